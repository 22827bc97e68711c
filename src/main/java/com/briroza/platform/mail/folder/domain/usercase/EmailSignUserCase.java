/*
 * Saves and reads a signature string under one key in a private preferences file. saveSign commits
 * synchronously and returns whether the write succeeded, while readSign returns an empty string
 * when nothing has been saved yet.
 */
package com.briroza.platform.mail.folder.domain.usercase;

import android.content.Context;
import android.content.SharedPreferences;

public class EmailSignUserCase {
    private static final String SP_NAME = "email_cont";
    public static final String SIGN_KEY = "sign_key";

    public boolean saveSign(Context context, String sign){
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SIGN_KEY, sign);
        return editor.commit();
    }

    public String readSign(Context context){
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(SIGN_KEY, "");
    }
}
