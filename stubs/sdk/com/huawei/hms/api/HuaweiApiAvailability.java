// Stand-in for the Huawei HMS SDK (com.huawei.hms.api), which no registry serves: checks whether
// HMS Core is usable and offers the user the fix (install or update). Only the members the app
// calls.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Missing or outdated HMS Core can be fixed by the user from the app market. */
    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }

    /** Opens the market page of HMS Core; its outcome comes back to the activity's onActivityResult. */
    public void resolveError(Activity activity, int errorCode, int requestCode) {
        if (activity == null || !isUserResolvableError(errorCode)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.huawei.hwid"));
        activity.startActivityForResult(intent, requestCode);
    }
}
