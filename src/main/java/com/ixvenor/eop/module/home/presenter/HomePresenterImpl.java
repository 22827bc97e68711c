/*
 * Drives the home screen: it filters the local work-app list, fetches home info and
 * recommendations and caches them through HomeHelper, and shows the week's calendar from an async
 * Realm query that the server later refreshes. register must run first, because it stores the view
 * and opens the ScheduleRepository the calendar query uses. Calendar data flows getCalendarInfo →
 * Realm query → mQueryListener → requestSchedule → rewrite of local rows → listener again. Entries
 * therefore reach the view from the local store, while the network callback only reports an empty
 * week or an error.
 */
package com.ixvenor.eop.module.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallaza.email.R;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.work.NewWorkEntity;
import com.briroza.platform.common.module.work.WorkHelper;
import com.briroza.platform.common.utils.PackageUtil;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.home.data.HomeBean;
import com.ixvenor.eop.module.home.data.RecommendBean;
import com.ixvenor.eop.module.home.domain.usercase.HomeHelper;
import com.ixvenor.eop.module.push.domain.OaappService;
import com.ixvenor.eop.module.schedule.model.ScheduleRepository;
import com.ixvenor.eop.module.schedule.model.ScheduleService;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.module.schedule.realmmodel.ScheduleResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.ixvenor.eop.module.login.LoginConstants.DEFAULT_COMMEND_TITLE_C;
import static com.ixvenor.eop.module.login.LoginConstants.DEFAULT_COMMEND_TITLE_E;

public class HomePresenterImpl implements HomePresenter{
    private static final String TAG="HomePresenterImpl";
    private HomePresenterView mView;
    private Context mContext;
    /**
     * Upper bound on apps returned by getAppList; e.g. 15 eligible entries are cut to the first
     * 11.
     */
    private static final int MAXPWORKSIZE = 11;
    private ScheduleRepository repository;
    private static final int DEFAULTPAGER = 1;
    private static final int PAGESIZE = 5;
    /**
     * Live result of the current calendar query, kept so its listener can be detached before a new
     * query or on unregister.
     */
    private RealmResults<CalendarViewPOListBean> beanResults=null;
    /**
     * On the first callback after getCalendarInfo, an empty local result is not pushed, so cached
     * entries show at once but an empty cache waits for the server. That first callback also
     * starts requestSchedule once. Later callbacks, such as the one fired after requestSchedule
     * rewrites the rows, always refresh the view with an unmanaged copy.
     */
    private RealmChangeListener<RealmResults<CalendarViewPOListBean>> mQueryListener =
            new RealmChangeListener<RealmResults<CalendarViewPOListBean>>(){

                @Override
                public void onChange(RealmResults<CalendarViewPOListBean> results) {
                    if(!isFirstReq||!results.isEmpty()){
                        mView.refreshCalendarInfo(repository.getRealm().copyFromRealm(results), false);
                    }
                    if(isFirstReq){
                        // Cleared before requestSchedule so the change caused by the network write
                        // does not start another request.
                        isFirstReq=false;
                        requestSchedule();
                    }

                }
            };

    /**
     * Request body for the calendar call, filled by getCalendarInfo and read by requestSchedule,
     * whose Long start and end also bound the local delete.
     */
    private Map<String, Object> scheduleMap=null;
    private boolean isFirstReq=false;
    private CompositeDisposable compositeDisposable=new CompositeDisposable();

    public HomePresenterImpl(Context context){
        this.mContext=context;
    }
    @Override
    public List<NewWorkEntity> getAppList() {
        List<NewWorkEntity> entityList=new ArrayList<>();
        List<NewWorkEntity> mAllEntities = WorkHelper.getCommonEntities();
        for (NewWorkEntity entity:mAllEntities) {
            // Header entries are skipped. Entries of type "4" are kept only if the value of
            // getAndroidAccessUrl names an installed package; every other type is kept.
            if(entity.isHeader())continue;
            if("4".equals(entity.getType())){
                if(PackageUtil.checkPackageInstalled(mContext,entity.getAndroidAccessUrl())){
                    entityList.add(entity);
                }
            }else{
                entityList.add(entity);
            }

        }
        return entityList.size()>MAXPWORKSIZE? entityList.subList(0,MAXPWORKSIZE):entityList;
    }
    @Override
    public void getHomeInfo() {
        String language = "";
        // Locale strings such as "en_US" start with "en" and select English; every other locale
        // sends "cn".
        if (Global.getsLocale().toString().startsWith(Locale.ENGLISH.toString())) {
            language = "en";
        } else {
            language = "cn";
        }
        Map<String, String> params=new HashMap<>(3);
        params.put("userId",CommonHelper.getLoginConfig().getmUserInfo().getId());
        params.put("language", language);
        params.put("token", CommonHelper.getToken());

        Disposable disposable=ServiceFactory
                .create(OaappService.class)
                .getHomeInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean->{
                    // Only a successful response with data is shown and cached through HomeHelper,
                    // where getLocalHomeInfo reads it back; otherwise the server message is shown.
                    if(bean.isSussess()&&bean.getData()!=null){
                        mView.refreshHomeInfo(bean.getData());
                        HomeHelper.setHomeInfoSP(bean.getData());
                    }else{
                        mView.showErrorStatus();
                        mView.showError(bean.getMessage());
                    }
                },e->{
                    mView.showError(mView.getContext().getString(R.string.error_tv));
                    mView.showErrorStatus();
                    XLog.e(TAG,e);
                });
        compositeDisposable.add(disposable);


    }

    @Override
    public void getCalendarInfo() {
        // Marks the next listener callback as the first for this query, which decides whether an
        // empty cache is shown and whether the network refresh starts.
        isFirstReq=true;
        if (beanResults!=null){
            beanResults.removeChangeListener(mQueryListener);
            beanResults=null;
        }
        if(scheduleMap==null){
            scheduleMap = new HashMap<>(4);
        }
        // Window start: DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and stepping back
        // that many days lands on the Saturday before today. For example, Wednesday (4) steps back
        // four days to the previous Saturday, then is set to 00:00:00.000.
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        for(int i = 0; i < day; i++){
            c.add(Calendar.DATE, -1);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        // Window end: seven days after start, hour 24 rolls to the next midnight and millisecond
        // -1 steps back one, giving that Saturday at 23:59:59.999 in the lenient calendar.
        c.add(Calendar.DATE, 7);
        c.set(Calendar.HOUR_OF_DAY, 24);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, -1);
        long end = c.getTimeInMillis();
        scheduleMap.put("loginName", CommonHelper.getLoginConfig().getmUserInfo().getEmpAdname());
        scheduleMap.put("startDate",start);
        scheduleMap.put("endDate",end);
        scheduleMap.put("displayName",CommonHelper.getLoginConfig().getmUserInfo().getDisplayName());
        beanResults=repository.queryScheduleInPeroidAsync(start,end,"self");
        beanResults.addChangeListener(mQueryListener);
    }

    @Override
    public void requestSchedule() {
        // Needs scheduleMap from getCalendarInfo. The map step runs after observeOn, so the delete
        // and insert happen on the main thread. Rows in the window tagged "self" are replaced with
        // the server list through a separate repository, released afterwards, and that write fires
        // mQueryListener.
        Disposable disposable=ServiceFactory
                .create(ScheduleService.class)
                .getCalendarViewNew(scheduleMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(result->{
                    if(result!=null&&result.isSussess()) {
                        List<? extends ScheduleResponse.DataBean> data = result.getData();
                        if (data != null&&!data.isEmpty()){
                            List<CalendarViewPOListBean> list =data.get(0).getCalendarViewPOList();
                            ScheduleRepository mScheduleRepository = new ScheduleRepository();
                            mScheduleRepository.deleteScheduleInPeriodSync((long) scheduleMap.get("startDate"),
                                    (long) scheduleMap.get("endDate"),"self");
                            if (list!=null){
                                mScheduleRepository.insertSchedule(list);
                            }
                            mScheduleRepository.release();
                        }
                    }
                    return result;
                })
                .subscribe(bean->{
                    if(bean!=null&&bean.isSussess()){
                        List<? extends ScheduleResponse.DataBean> data = bean.getData();
                        // Non-empty results already reached the view through the Realm listener,
                        // so only an empty week is reported here, with isnull true.
                        if(data==null||data.isEmpty()||data.get(0).getCalendarViewPOList()==null||data.get(0).getCalendarViewPOList().isEmpty()) {
                            mView.refreshCalendarInfo(null,true);
                        }
                    }else{
                        // A null or unsuccessful response skipped the rewrite in map, so local
                        // entries stay as they were.
                        mView.showCalendarError();
                    }
                },e->{
                    mView.showCalendarError();
                    XLog.e(TAG,e);
                });
        compositeDisposable.add(disposable);


    }

    @Override
    public HomeBean getLocalHomeInfo() {
        return HomeHelper.getHomeInfo();
    }

    @Override
    public List<RecommendBean.LabelContentBean> getCommendLocal() {
        return HomeHelper.getCommend();
    }

    @Override
    public void getNextCommends() {
        String language = "";
        if (Global.getsLocale().toString().startsWith(Locale.ENGLISH.toString())) {
            language = "en";
        } else {
            language = "cn";
        }

        // Always asks for page 1 with five items, authenticating with the OpenFire token rather
        // than the token getHomeInfo sends.
        Map<String,String> request=new HashMap<>(4);
        request.put("pageNo",DEFAULTPAGER+"");
        request.put("pageSize",PAGESIZE+"");
        request.put("language",language);
        request.put("token", CommonHelper.getLoginConfig().getmUserInfo().getOpenFireToken());
        Disposable disposable=ServiceFactory.create(OaappService.class)
                .getNextCommends(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean ->{
                    if (bean.isSussess()){
                        List<RecommendBean> list=bean.getData();
                        if (list!=null&&list.size()>0){
                            // Only the first label group is used; its items go to the view and to
                            // the HomeHelper cache that getCommendLocal reads.
                            List<RecommendBean.LabelContentBean> commendList=list.get(0).getLabelContent();
                            if(mView!=null&&commendList!=null&&commendList.size()>0){
                                mView.loadCommends(commendList);
                                HomeHelper.setCommendSP(commendList);
                            }
                            RecommendBean recommend = list.get(0);
                            String label_name = recommend.getLabelName();
                            String label_engname = recommend.getLabelEnName();
                            // Titles are stored only when both are non-empty, so a partial
                            // response keeps the previous pair.
                            if(!TextUtils.isEmpty(label_name)&&!TextUtils.isEmpty(label_engname)){
                                MFSPHelper.setString(DEFAULT_COMMEND_TITLE_C,label_name);
                                MFSPHelper.setString(DEFAULT_COMMEND_TITLE_E,label_engname);
                                mView.setCommendTitle();
                            }
                        }

                    }else{
                        XLog.e(TAG,bean.getMessage());
                        mView.showCommendErrorStatus();
                    }
                },e->{
                    XLog.e(TAG,e);
                    mView.showCommendErrorStatus();
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void register(HomePresenterView view) {
       // A new ScheduleRepository is opened on each registration; getCalendarInfo depends on it.
       mView=view;
       repository=new ScheduleRepository();
    }

    @Override
    public void unregister(HomePresenterView view) {
        // clear cancels pending requests but keeps the container usable, so the presenter can be
        // registered again.
        compositeDisposable.clear();
        if (beanResults!=null){
            beanResults.removeChangeListener(mQueryListener);
            beanResults=null;
        }
        if (repository!=null){
            repository.release();
        }
    }
}
