/*
 * Shows the user's common and request work entries in one four-column grid. It offers an edit mode
 * for adding, removing and reordering common entries, then saves the result. Entries come from
 * WorkHelper; type "4" entries whose package is not installed go to the third-party lists, so they
 * stay out of the grid but are still saved. Edits change only the newCommonDatas/newRequestDatas
 * working copies, while commonDatas/requestDatas keep the last committed state that cancel
 * restores. On finish, checkData caps the common list and syncs isDefault flags, saveData persists
 * both lists, and a GridRefreshEvent is posted.
 */
package com.ixvenor.eop.module.workbench.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.module.work.NewWorkEntity;
import com.briroza.platform.common.module.work.WorkHelper;
import com.briroza.platform.common.utils.PackageUtil;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.VibratorUtil;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.recyclerview.DefaultItemTouchHelpCallback;
import com.briroza.platform.framework.view.recyclerview.OnRecyclerItemClickListener;
import com.ixvenor.eop.module.home.data.GridRefreshEvent;
import com.ixvenor.eop.module.workbench.adapter.WorkAdapter;
import com.ixvenor.eop.utils.KickOffUtil;
import com.ixvenor.eop.utils.LeftAndRightTagDecoration;
import com.tencent.android.tpush.XGPushManager;

import commondialog.CommonDialogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 工作台列表拖拽界面
 */
public class WokTableDragListActivity extends BaseActivity {
    private RecyclerView rvWork;
    private WorkAdapter adapter;
    /**
     * commonDatas and requestDatas hold cloned snapshots of the committed state; the new* lists
     * below are the working copies that edit actions change.
     */
    List<NewWorkEntity> commonDatas = new ArrayList<>(); //常用数据集合
    List<NewWorkEntity> requestDatas = new ArrayList<>(); //申请数据集合
    List<NewWorkEntity> thirdCommonDatas = new ArrayList<>(); //未安装的第三方常用数据集合
    List<NewWorkEntity> thirdRequestDatas = new ArrayList<>(); //未安装的第三方申请数据集合
    List<NewWorkEntity> newCommonDatas = new ArrayList<>(); //记录用户操作后的常用数据集合
    List<NewWorkEntity> newRequestDatas = new ArrayList<>(); //记录用户操作后的申请数据集合
    /**
     * The adapter is built on this list object, so it is cleared and refilled rather than
     * replaced: common entries come first, request entries follow.
     */
    List<NewWorkEntity> allDatas = new ArrayList<>(); //全部数据集合，用于列表展示
    /**
     * When true, back press finishes the edit instead of leaving, and a long press starts a drag
     * instead of entering edit mode.
     */
    boolean isEdit; //标识编辑页面
    private ItemTouchHelper touchHelper;
    private RelativeLayout notice;
    private ImageView close;

    private TopBar mTopBar;//标题栏
    private static final int RESULT_CODE = 777;
    /**
     * Caps entries added through the add button; MAXCOMMONSIZE below (also 12) is the cap applied
     * by checkData and setCancel.
     */
    private static final int LIMIT_COUNT = 12; //常用应用上限数量
    private static final int DEFAULT_MAGIN = 16;
    private static final int ITEM_COUNT = 4; //显示条目数量
    /**
     * Passed to VibratorUtil.Vibrate on each long press that enters edit mode or starts a drag.
     */
    private static final int SECONDS = 70;//震动时间
    /**
     * Seconds the first-run notice stays visible before timerStart hides it.
     */
    private static final int TIME = 15;
    private CompositeDisposable mCompositeDisposable;

    private static final int MAXCOMMONSIZE = 12;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worktable_list);
        // A restored instance or a stopped app goes to the splash screen and returns before
        // mCompositeDisposable is created, which is why onDestroy checks it for null.
        if (savedInstanceState != null || !Global.isRunning()) {
            KickOffUtil.toSplash(this);
            return;
        }
        // Must exist before initView, because timerStart adds its disposable to it.
        mCompositeDisposable = new CompositeDisposable();
        initTopBar();
        initView();
        initData();
    }

    private void initTopBar() {
        mTopBar = TopBar.inflate(this);
        mTopBar.title(R.string.work_module_center, null)
                .leftImg(com.jallaza.email.R.drawable.top_back_blue, v -> dealBack())
                .rightText(R.string.work_edit, v -> setEdit());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            // Disposes a pending notice timer so it cannot touch the view after destroy.
            mCompositeDisposable.clear();
        }
    }

    //初始化view
    private void initView() {
        rvWork = (RecyclerView) findViewById(R.id.rv_work);
        notice = (RelativeLayout) findViewById(R.id.worklist_notice);
        close = (ImageView) findViewById(R.id.close_img);
        // The preference defaults to true and is set to false at once, so the notice appears only
        // until the first visit stores the flag.
        if (MFSPHelper.getBoolean("FIRSTNOTICE", true)) {
            MFSPHelper.setBoolean("FIRSTNOTICE", false);
            timerStart();
            notice.setVisibility(View.VISIBLE);
        } else {
            notice.setVisibility(View.GONE);
        }
        close.setOnClickListener(v -> notice.setVisibility(View.GONE));
    }

    //倒计时关闭文字提示框
    private void timerStart() {
        MFSPHelper.setBoolean("FIRSTNOTICE", false);
        // Emits once after TIME seconds; the result is observed on the main thread because it
        // changes view visibility.
        Disposable mDisposable = Observable.timer(TIME, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> notice.setVisibility(View.GONE));
        mCompositeDisposable.add(mDisposable);
    }

    @Override
    public void showError(String msg) {
        XLog.e(msg);
    }

    //操作返回重置
    private void dealBack() {
        setResult(RESULT_CODE);
        finish();
    }

    //完成编辑，跟新界面，数据处理保存
    private void dealFinish() {
        // The refresh event below is posted even when setFinish only opens the dialog and saves
        // nothing.
        setFinish();//处理数据，在保存
        EventBus.getDefault().post(new GridRefreshEvent()); //项数据源发送刷新消息
    }

    //拖拽操作后界面更新和数据处理
    private void setFinish() {
        int comonCount = newCommonDatas.size();
        // A common list of size 0 or 1 (any header entry included) asks for confirmation;
        // confirming saves and leaves the page, while cancelling stays in edit mode.
        if (comonCount <= 1) { //当没有可显示应用时
            showDialog();
            return;
        }
        commonDatas.clear();
        requestDatas.clear();
        // Cloning keeps later edits to the working lists from changing the snapshot that setCancel
        // restores.
        for (NewWorkEntity entity : newCommonDatas) {
            commonDatas.add(entity.clone());
        }
        for (NewWorkEntity entity : newRequestDatas) {
            requestDatas.add(entity.clone());
        }
        setViewShow();
        setDataChange();
        // The display is rebuilt first, so the cap applied here affects what is saved, not the
        // grid already shown.
        checkData(); //编辑完成后，处理异常情况
        saveData();
    }

    //编辑完成后，处理异常情况
    private void checkData() {
        List<String> commonIds = new ArrayList<>();
        int commonCount = newCommonDatas.size();
        if (commonCount > MAXCOMMONSIZE) { //保证最大只能保存MAXCOMMONSIZE个常用应用
            // subList returns a view; for example, 14 entries leave the field pointing at the
            // first 12.
            newCommonDatas = newCommonDatas.subList(0, MAXCOMMONSIZE);
        }
        for (NewWorkEntity commonEntity : newCommonDatas) {
            if (!commonEntity.isHeader()) {
                commonIds.add(commonEntity.getId());
            }
        }
        // Each request entry is flagged "0" if a non-header common entry has its id, otherwise
        // "1"; for example, common ids {a, b} flag request a as "0" and request c as "1".
        for (NewWorkEntity requestEntity : newRequestDatas) {
            if (!requestEntity.isHeader()) {
                if (commonIds.contains(requestEntity.getId())) {
                    requestEntity.setIsDefault("0"); //默认为常用
                } else {
                    requestEntity.setIsDefault("1"); //默认为申请
                }
            }
        }
    }


    //保存数据在工具类里面
    private void saveData() {
        List<NewWorkEntity> newRequests = new ArrayList<>();
        // Hidden third-party entries are added after the visible ones so they survive the save;
        // each list is written as JSON to preferences and also handed to WorkHelper.
        newRequests.addAll(newRequestDatas);
        newRequests.addAll(thirdRequestDatas);
        MFSPHelper.setString("SP_WORK_REQUEST", JSONArray.toJSONString(newRequests));
        WorkHelper.setWorkEntities(newRequests);

        List<NewWorkEntity> newCommons = new ArrayList<>();
        newCommons.addAll(newCommonDatas);
        newCommons.addAll(thirdCommonDatas);
        MFSPHelper.setString("SP_WORK_COMMON", JSONArray.toJSONString(newCommons));
        WorkHelper.setCommonEntities(newCommons);
    }

    //取消编辑，数据清空，从之前的集合中重新绑定数据
    private void setCancel() {
        newCommonDatas.clear();
        newRequestDatas.clear();
        for (NewWorkEntity entity : commonDatas) {
            newCommonDatas.add(entity.clone());
        }
        // The cap is applied here as well, so a snapshot longer than 12 is trimmed when edits are
        // discarded.
        if (newCommonDatas.size() > MAXCOMMONSIZE) {
            newCommonDatas = newCommonDatas.subList(0, MAXCOMMONSIZE);
        }
        for (NewWorkEntity entity : requestDatas) {
            newRequestDatas.add(entity.clone());
        }
        setViewShow();
        setDataChange();
    }

    //常用应用不足时弹出确认框
    private void showDialog() {
        CommonDialogUtil.createTitleDialog(this, com.jallaza.im.R.string.application_center,
                R.string.confirm, (dialog) -> {
                    dialog.dismiss();
                    dealConfirm();
                }, R.string.cancle, (dialog) -> {
                    dialog.dismiss();
                });
    }

    //确定编辑  保存数据  返回
    private void dealConfirm() {
        // Unlike setFinish, nothing is copied into the snapshot lists, because the page closes
        // right after saving through dealBack.
        setViewShow();
        setDataChange();
        checkData();//编辑完成后，处理发生的异常情况
        saveData();
        EventBus.getDefault().post(new GridRefreshEvent()); //项数据源发送刷新消息
        dealBack();
    }

    //刷新页面展示
    private void setViewShow() {
        //改变标示
        isEdit = false;
        //改变布局
        mTopBar.hide(2)
                .rightText(R.string.work_edit, view -> setEdit()).show(0);
        adapter.setEditStatus(false);
    }

    //刷新数据集合展示
    private void setDataChange() {
        allDatas.clear();
        allDatas.addAll(newCommonDatas);
        allDatas.addAll(newRequestDatas);
        // The divider position equals the common count; for example, 3 common and 5 request
        // entries put commons at 0–2, requests at 3–7 and the divider at 3.
        adapter.setDiverPosition(newCommonDatas.size()); //更新标题显示状态
        adapter.setNewData(allDatas);
    }

    //点击编辑  同时长按事件
    private void setEdit() {
        //改变标示
        isEdit = true;
        //改变布局
        mTopBar.hide(0).show(2).leftText(com.jallaza.email.R.string.cancel,
                v -> setCancel()).show(8).rightText(R.string.work_finish,
                v -> dealFinish());
        // Refreshing the divider here keeps the section boundary in step with newCommonDatas when
        // edit mode starts.
        adapter.setDiverPosition(newCommonDatas.size());
        adapter.setEditStatus(true);
    }

    //系统返回按钮，编辑状态时完成编辑，否则正常返回
    @Override
    public void onBackPressed() {
        if (isEdit) {
            dealFinish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    //初始化数据
    private void initData() {
        for (NewWorkEntity entity : WorkHelper.getCommonEntities()) {
            // A type "4" entry counts as installed when the package named by getAndroidAccessUrl
            // is present; if it is missing, the entry is stored only in the third-party list.
            if ("4".equals(entity.getType())) {//第三方应用未安装时单独存放
                if (!PackageUtil.checkPackageInstalled(this, entity.getAndroidAccessUrl())) {
                    thirdCommonDatas.add(entity.clone());
                    continue;
                }
            }
            // Each kept entity is cloned twice, so the snapshot and the working copy are separate
            // objects.
            commonDatas.add(entity.clone());
            newCommonDatas.add(entity.clone());
        }
        for (NewWorkEntity entity : WorkHelper.getWorkEntities()) {
            if ("4".equals(entity.getType())) {//第三方应用未安装时单独存放
                if (!PackageUtil.checkPackageInstalled(this, entity.getAndroidAccessUrl())) {
                    thirdRequestDatas.add(entity.clone());
                    continue;
                }
            }
            requestDatas.add(entity.clone());
            newRequestDatas.add(entity.clone());
        }
        // Applying the cap and flags before allDatas is built makes the first display match what
        // would be saved.
        checkData();//处理数据，防止异常情况发生、包括常有里面的正常情况，和申请常用对应情况
        allDatas.addAll(newCommonDatas);
        allDatas.addAll(newRequestDatas);
        setAllAdapter();
    }

    //设置全部数据的adapter
    private void setAllAdapter() {
        TextView dragTv = (TextView) findViewById(R.id.no_drag);
        // With no entries, the no_drag text is shown and the top bar buttons are hidden.
        if (allDatas.size() <= 0) {
            dragTv.setVisibility(View.VISIBLE);
            mTopBar.hide(6); //没有数据时隐藏标题栏按钮
        }
        if (adapter == null) {
            adapter = new WorkAdapter(this, allDatas);
            //传递位移参数
            adapter.setDiverPosition(newCommonDatas.size());   //下移标签的元素的位置
            rvWork.setLayoutManager(new GridLayoutManager(this, ITEM_COUNT));
            rvWork.setAdapter(adapter);
            adapter.onAttachedToRecyclerView(rvWork);
            rvWork.addItemDecoration(new LeftAndRightTagDecoration(this, DEFAULT_MAGIN));
            addRvAllListener();
            //添加单项事件
            addWorkListener(); //将申请的变为常用的监听时间
            deleteWorkListener();//删除图标的时间
            setSwapDataListener();
        } else {
            adapter.notifyDataSetChanged();
        }
        // The callback is driven by the adapter; drags begin only through touchHelper.startDrag in
        // the long-press listener.
        touchHelper = new ItemTouchHelper(new DefaultItemTouchHelpCallback(adapter));
        touchHelper.attachToRecyclerView(rvWork);
    }

    //rv长按事件
    private void addRvAllListener() {
        rvWork.addOnItemTouchListener(new OnRecyclerItemClickListener(rvWork) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // Outside edit mode, a long press on any non-header cell enters edit mode; inside
                // it, a drag is allowed only within the common section and only while more than
                // one common entry exists.
                if (!isEdit && !allDatas.get(vh.getLayoutPosition()).isHeader()) {//长按触发编辑
                    VibratorUtil.Vibrate(WokTableDragListActivity.this, SECONDS);
                    setEdit();
                } else if (isEdit && newCommonDatas.size() > 1 //编辑状态保证常用工作不少于一个
                        && vh.getLayoutPosition() < newCommonDatas.size() //常用工作的范围内
                        && !allDatas.get(vh.getAdapterPosition()).isHeader()) {  //不是标题
                    touchHelper.startDrag(vh);
                    VibratorUtil.Vibrate(WokTableDragListActivity.this, SECONDS);
                }
            }
        });
    }

    //添加常用监听
    private void addWorkListener() {
        adapter.setAddWorkListener(position -> {
                    //改变标识，加入常用
                    if (newCommonDatas.size() < LIMIT_COUNT) {
                        allDatas.get(position).setIsDefault("0");
                        newCommonDatas.add(allDatas.get(position));
                        setDataChange();
                    } else {
                        ToastUtils.showToastLong(getString(R.string.work_limit));
                    }
                }
        );
    }

    //移出常用监听
    private void deleteWorkListener() {
        adapter.setDeleteWorkListener(position -> {
            // Every non-header common entry with this id is removed, and request entries with the
            // same id are reset to "1", so the entry falls back into the request section.
            String id = allDatas.get(position).getId();
            //常用集合中清除
            Iterator<NewWorkEntity> it = newCommonDatas.iterator();
            while (it.hasNext()) {
                NewWorkEntity work = it.next();
                if (!work.isHeader() && work.getId().equals(id)) {
                    it.remove();
                }
            }
            //申请集合中变更标识
            for (NewWorkEntity work : newRequestDatas) {
                if (!work.isHeader() && work.getId().equals(id)) {
                    work.setIsDefault("1"); //设置为申请
                }
            }
            setDataChange();
        });
    }

    //交换监听
    private void setSwapDataListener() {
        adapter.setSwapListener((fromPosition, toPosition) -> {
            //当前正在拖拽的的位置小于目标位置
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(newCommonDatas, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(newCommonDatas, i, i - 1);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Start and stop reports to XGPushManager are paired with onResume and onPause.
        XGPushManager.onActivityStarted(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }
}
