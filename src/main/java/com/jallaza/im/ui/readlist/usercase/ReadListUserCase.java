package com.jallaza.im.ui.readlist.usercase;

import com.jallaza.im.http.GroupService;
import com.jallaza.im.ui.readlist.bean.UnReadOrReadResult;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群消息已读未读
 */
public class ReadListUserCase {
    private int mReadIndex = 1;
    private int mUnReadIndex = 1;
    private final int READ = 1;
    private final int UN_READ = 2;
    private final int PAGE_SIZE = 50;
    private CompositeDisposable mCompositeDisposable;

    public ReadListUserCase(){
        this.mCompositeDisposable = new CompositeDisposable();
    }
    public void initUnReadAndReadList(String userName, final String g_id, String version, final ReadListCallback cb){
        mUnReadIndex = 1;
        Observable<BaseResponse<UnReadOrReadResult>> unReadTask = getUnReadOrReadList(userName, g_id, UN_READ, version, mUnReadIndex);
        mReadIndex = 1;
        Observable<BaseResponse<UnReadOrReadResult>> readTask = getUnReadOrReadList(userName, g_id, READ, version, mReadIndex);
        Observable.concat(unReadTask, readTask)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<UnReadOrReadResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<UnReadOrReadResult> unReadOrReadListResponse) {
                        cb.onReadList(unReadOrReadListResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        XLog.e(e);
                    }

                    @Override
                    public void onComplete() {
                        cb.onComplete();
                    }
                });
    }
    public void initUnReadList(String userName, final String g_id, String version,final ReadListCallback cb){
        mUnReadIndex = 1;
        getUnReadList(userName, g_id, version, cb);
    }
    public void initReadList(String userName, final String g_id, String version, final ReadListCallback cb){
        mReadIndex = 1;
        getReadList(userName, g_id, version, cb);
    }
    public void addMoreUnReadList(String userName, final  String g_id, String version, final ReadListCallback cb){
        mUnReadIndex = mUnReadIndex+1;
        getUnReadList(userName, g_id, version, cb);
    }
    public void addMoreReadList(String userName, final String  g_id, String version, final ReadListCallback cb){
        mReadIndex = mReadIndex+1;
        getReadList(userName, g_id, version, cb);
    }
    public void clear(){
        mReadIndex = 1;
        mUnReadIndex = 1;
        this.mCompositeDisposable.clear();
    }

    private void getUnReadList(String userName, final String g_id, String version, final ReadListCallback cb){
        Observable<BaseResponse<UnReadOrReadResult>> task = getUnReadOrReadList(userName, g_id, UN_READ, version, mUnReadIndex);
        task.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<UnReadOrReadResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<UnReadOrReadResult> unReadOrReadListResponse) {
                        cb.onReadList(unReadOrReadListResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        XLog.e(e);
                    }

                    @Override
                    public void onComplete() {
                        cb.onComplete();
                    }
                });
    }

    private void getReadList(String userName, final String g_id, String version, final ReadListCallback cb){
        Observable<BaseResponse<UnReadOrReadResult>> task = getUnReadOrReadList(userName, g_id, READ, version, mReadIndex);
        task.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<UnReadOrReadResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<UnReadOrReadResult> unReadOrReadListResponse) {
                        cb.onReadList(unReadOrReadListResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        XLog.e(e);
                    }

                    @Override
                    public void onComplete() {
                        cb.onComplete();
                    }
                });
    }

    private Observable<BaseResponse<UnReadOrReadResult>>
    getUnReadOrReadList(String userName, String g_id, int type, String version, int pageNo){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", userName);
            jsonObject.put("msgId", g_id);
            jsonObject.put("type", type);
            jsonObject.put("version", version);
            jsonObject.put("pageSize", PAGE_SIZE);
            jsonObject.put("pageNo", pageNo);
        } catch (JSONException e) {
            XLog.e(e);
        }
        String jsonText = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonText);
        return ServiceFactory.create(GroupService.class).getReadList(body);
    }


    public interface ReadListCallback{
        void onReadList(BaseResponse<UnReadOrReadResult> resp);
        void onComplete();
    }
}
