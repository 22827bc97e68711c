package quamelio.webrtcsdk.jni.http;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import quamelio.webrtcsdk.jni.util.MD5Util;

/**
 * Asks the platform to validate the app (params: sign, account id, user id). Only an answer that the
 * SDK's authentication check accepts is kept under "pengauth"; errors and refusals store nothing, so
 * validateApp keeps failing.
 */
public class ValidateTask extends AsyncTask<String, Void, String> {

    private Context application;

    public ValidateTask(Context application) {
        this.application = application;
    }

    @Override
    protected String doInBackground(String... params) {
        return HttpHandle.validateSecret(params[0], params[1], params[2]);
    }

    @Override
    protected void onPostExecute(String rsp) {
        if (rsp == null || rsp.startsWith("false") || rsp.startsWith("Exception")) {
            return;
        }
        String auth = rsp.trim();
        if (MD5Util.doAuthentication(auth)) {
            PreferenceManager.getDefaultSharedPreferences(application).edit()
                    .putString("pengauth", auth).commit();
        }
    }
}
