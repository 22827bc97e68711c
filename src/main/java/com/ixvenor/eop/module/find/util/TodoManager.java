/*
 * Asks the server for to-do information, sending the stored times of the two section clicks, the
 * caller's source and the logged-in user's employee id, and passes a non-empty result list to the
 * listener on the main thread. Unsuccessful responses and errors are only logged, and the listener
 * is not called. The caller owns the returned Disposable and must dispose it to drop a late
 * callback.
 */
package com.ixvenor.eop.module.find.util;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.CommunityResult;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.login.LoginService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodoManager {
  public interface TodoListener {
    void getTodoInfo(List<CommunityResult> results);
  }

  public static  Disposable getRedCountRX(String source,TodoListener mListener) {
    long DTLastQuitTimeSP = MFSPHelper.getTime("DTCLICKED");
    long LTLastQuitTimeSP = MFSPHelper.getTime("LTCLICKED");

    Map<String, String> params = new HashMap<>();
    // Both times go out as decimal strings, under the lastQuitTimeDt and lastQuitTimeQz keys.
    params.put("lastQuitTimeDt", Long.toString(DTLastQuitTimeSP));
    params.put("lastQuitTimeQz", Long.toString(LTLastQuitTimeSP));
    params.put("source", source);
    params.put("userCode", CommonHelper.getLoginConfig().getmUserInfo().getEmpId());

    return ServiceFactory.create(LoginService.class)
        .queryToDoInfo(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          if (response.isSussess()) {
            List<CommunityResult> results = response.getData();
            // Null or empty results are ignored silently, so the listener only ever sees at least
            // one entry.
            if (results != null && results.size()>0) {
              mListener.getTodoInfo(results);
            }
          } else {
            XLog.e(response.getMessage());
          }
        }, e -> {
          XLog.e(e);
        });
  }
}
