/*
 * Loads a user's details from the local database and adds or removes an attention entry for the
 * logged-in user through server calls. Every outcome is reported as an EventBus event rather than
 * a return value. The constructor takes the current user's id and attention list from the shared
 * login config, building that config first if it is still null. The add and delete calls share one
 * busy flag, so at most one of them is in flight. Each result path clears the flag, updates the
 * local list only on success and posts a success or failure event.
 */
package com.briroza.platform.common.module.user.domain;

import android.content.Context;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.module.user.events.AddAttentionEvent;
import com.briroza.platform.common.module.user.events.DelAttentionEvent;
import com.briroza.platform.common.module.user.events.UserInfoEvent;
import com.briroza.platform.framework.core.okhttp.OkHttpUtils;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;
import com.briroza.platform.framework.utils.XLog;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailUseCase {
    private static final String TAG = "UserDetailUseCase";
    /**
     * True while an add or delete request is pending; calls made meanwhile return at once and post
     * no event.
     */
    private boolean mAttentionRun = false;
    /**
     * Ids the logged-in user has attention on. It is never null after construction, because a null
     * list from the user info is replaced by an empty one.
     */
    private List<String> mAttentions;
    private String mUserId;
    public UserDetailUseCase(Context context) {
        // The login config is static and shared, so it is read from storage only when no earlier
        // code has set it.
        if (CommConstants.loginConfig == null) {
            CommConstants.loginConfig = new CommonHelper(context).getLoginConfig();
        }
        UserInfo userInfo = CommConstants.loginConfig.getmUserInfo();
        mAttentions = userInfo.getAttentionPO();
        if (mAttentions == null) {
            mAttentions = new ArrayList<>();
        }
        mUserId = userInfo.getId();
    }

    /**
     * Runs the query on a new thread so the caller's thread is not blocked, then posts a
     * UserInfoEvent; subscribers must take the result from that event.
     */
    public void getUserInfo(@NotNull final String userId) {
        final UserDao dao= UserDao.getInstance(BaseApplication.getInstance().getBaseContext());
        Thread userDetail=new Thread(new Runnable()  {
            @Override
            public void run() {
                long start=System.currentTimeMillis();
                List<UserInfo> userInfos = dao.getUsersById(userId);
                XLog.i(TAG,"sql execute time:"+(System.currentTimeMillis()-start));
                UserInfoEvent event = new UserInfoEvent();
                // A null or empty result counts as failure, and the event then carries no user
                // list.
                if (userInfos == null||userInfos.size()==0) {
                    XLog.i(TAG,"userid:"+userId);
                    event.setSuccess(false);

                } else {
                    event.setSuccess(true);
                    event.setUserInfos(userInfos);
                }
                EventBus.getDefault().post(event);
            }
        });
        userDetail.start();
    }

    /**
     * Answers from the local list only. It reflects successful add and delete calls made through
     * this instance and makes no server request.
     */
    public boolean isAttention(String attentionId) {
        return mAttentions.contains(attentionId);
    }


    public void addAttention(final String attentionId) {
        if (!mAttentionRun) {
            mAttentionRun = true;
            // Request body holds the logged-in user's id under userid and the target id under
            // attentionid.
            JSONObject object = new JSONObject();
            try {
                object.put("userid", mUserId);
                object.put("attentionid", attentionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpUtils.postStringWithToken().url(CommConstants.URL_ADD_ATTENTION)
                    .content(object.toString()).mediaType(JSON).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    resolveAddAttentionFailed();
                }

                @Override
                public void onResponse(String response) throws JSONException {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // Success requires an "ok" key whose boolean value is true. A missing key,
                        // a false value or an unparsable body all take the failure path.
                        if (jsonObject.has("ok")) {
                            boolean ok = jsonObject.getBoolean("ok");
                            if (ok) {
                                resolveAddAttentionSuccess(attentionId);
                            } else {
                                resolveAddAttentionFailed();
                            }
                        } else {
                            resolveAddAttentionFailed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        resolveAddAttentionFailed();
                    }
                }
            });

        }
    }

    private void resolveAddAttentionSuccess(String attentionId) {
        mAttentionRun = false;
        // Checked before adding so that a repeated success does not put a duplicate id in the
        // list.
        if (!mAttentions.contains(attentionId)) {
            mAttentions.add(attentionId);
        }
        AddAttentionEvent addAttentionEvent = new AddAttentionEvent();
        addAttentionEvent.setSuccess(true);
        EventBus.getDefault().post(addAttentionEvent);
    }

    private void resolveAddAttentionFailed() {
        mAttentionRun = false;
        AddAttentionEvent addAttentionEvent = new AddAttentionEvent();
        addAttentionEvent.setSuccess(false);
        EventBus.getDefault().post(addAttentionEvent);
    }


    /**
     * Mirrors addAttention against the delete URL and shares its busy flag, so an add and a delete
     * cannot overlap either.
     */
    public void delAttention(final String attentionId) {
        if (!mAttentionRun) {
            mAttentionRun = true;
            JSONObject object = new JSONObject();
            try {
                object.put("userid", mUserId);
                object.put("attentionid", attentionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpUtils.postStringWithToken().url(CommConstants.URL_DEL_ATTENTION)
                    .content(object.toString()).mediaType(JSON).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    resolveDelAttentionFailed();
                }

                @Override
                public void onResponse(String response) throws JSONException {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("ok")) {
                            boolean ok = jsonObject.getBoolean("ok");
                            if (ok) {
                                resolveDelAttentionSuccess(attentionId);
                            } else {
                                resolveDelAttentionFailed();
                            }
                        } else {
                            resolveDelAttentionFailed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        resolveDelAttentionFailed();
                    }
                }
            });
        }
    }

    private void resolveDelAttentionFailed() {
        mAttentionRun = false;
        DelAttentionEvent delAttentionEvent = new DelAttentionEvent();
        delAttentionEvent.setSuccess(false);
        EventBus.getDefault().post(delAttentionEvent);
    }

    private void resolveDelAttentionSuccess(String attention) {
        mAttentionRun = false;
        // List.remove drops only the first match; the contains check turns an id that is not in
        // the list into a no-op.
        if (mAttentions.contains(attention)) {
            mAttentions.remove(attention);
        }
        DelAttentionEvent delAttentionEvent = new DelAttentionEvent();
        delAttentionEvent.setSuccess(true);
        EventBus.getDefault().post(delAttentionEvent);
    }

}
