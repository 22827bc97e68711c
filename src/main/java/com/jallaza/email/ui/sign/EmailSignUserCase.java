/*
 * Keeps a single email signature string in the private SharedPreferences file "email_cont" under
 * SIGN_KEY. saveSign writes synchronously with commit and reports whether the write succeeded;
 * readSign returns "" when nothing has been saved.
 */
package com.jallaza.email.ui.sign;

import android.content.Context;
import android.content.SharedPreferences;

public class EmailSignUserCase {
    private static final String SP_NAME = "email_cont";
    public static final String SIGN_KEY = "sign_key";

    public static boolean saveSign(Context context, String s) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SIGN_KEY, s);
        return editor.commit();
    }

    public static String readSign(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(EmailSignUserCase.SIGN_KEY, "");
    }
}
