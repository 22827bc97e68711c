/*
 * Calls the finishMeeting endpoint through a MeetingHttpService built by ServiceFactory, running
 * the request on the io scheduler and delivering the response on the Android main thread, so
 * subscribers may update views directly.
 */
package com.jallaza.meeting2.ui.play;

import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MeetingUserCase implements MeetingHttpService {

    @Override
    public Single<BaseResponse<String>> finishMeeting(Map<String, String> params) {
        return ServiceFactory.create(MeetingHttpService.class).finishMeeting(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
