/*
 * Checks whether the device has an active, usable network and gates a caller's action on it.
 * checkNetwork first asks isNetworkAvailable, then isWifi. On Wi-Fi it calls the listener's goOn
 * directly. On any other active network it asks the user through a confirm dialog, which maps to
 * goOn or cancel. With no usable network it calls cancel and shows a short toast. A null listener
 * is allowed on every path.
 */
package com.briroza.platform.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.briroza.platform.common.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.view.dialog.ConfirmDialog;

public class NetworkUtil {


    public static boolean isNetworkAvailable(Context context) {

        // The application context is used for the service lookup, so any Context, including an
        // Activity, gives the same result.
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()

                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing ConnectivityManager is treated the same as having no active network, so the
        // method returns false.
        NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;

        if (info != null) {

            if (info.isAvailable()) {

                return true;

            }

        }

        return false;

    }

    /**

     * 判断WIFI是否打开

     */

    public static boolean isWifi(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context

                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;

        // Only the active network's type is checked, so this is false whenever there is no active
        // network or it is not TYPE_WIFI.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;

    }


    public static void checkNetwork(Activity activity, final String content, final NetworkStatusListener listener){

        if (isNetworkAvailable(activity)){
            // Mobile and other non-Wi-Fi connections reach this branch, so the user must confirm
            // before goOn runs.
            if (!isWifi(activity)) {
                DialogUtils.getInstants().showConfirmDialog(activity, content, new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onSure() {
                        if (listener != null){
                            listener.goOn();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if(listener != null){
                            listener.cancel();
                        }
                    }
                });
            } else {
                if (listener != null){
                    listener.goOn();
                }
            }
        } else {
            // cancel is delivered before the toast is shown, so the listener runs even if the
            // toast fails to appear.
            if(listener != null){
                listener.cancel();
            }
            Toast.makeText(BaseApplication.getInstance(), R.string.network_available, Toast.LENGTH_SHORT).show();
        }
    }

}
