/*
 * Shows one mailbox folder's message list with a navigation drawer of folders, a filter popup and
 * a multi-select edit mode, and hands all data work to a MailListPresenter. onCreate first builds
 * the presenter, which also reads whether the screen was opened from a detail page, then binds
 * views and wires the toolbar, drawer, refresh layout and search bar. The presenter calls back
 * through the View methods (updateFilter, finishRefresh, selectNumChanged and others) to push
 * Realm message results and selection counts into the adapter and edit menu. The drawer is filled
 * from a presenter stream of folders, and its unread badges are kept current by a Realm change
 * listener on all folders. All subscriptions and listeners are released in onDestroy.
 */
package com.jallaza.email.ui.maillist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.TopBar;
import com.jallaza.email.R;
import com.jallaza.email.R2;
import com.jallaza.email.constant.Filter;
import com.jallaza.email.constant.util.MailCountlyStatistics;
import com.jallaza.email.data.model.EWSFolderModel;
import com.jallaza.email.http.userCase.MailUserCase;
import com.jallaza.email.ui.maillist.adapter.MailListAdapter;
import com.jallaza.email.ui.maillist.adapter.WrapcontentLinearLayoutManager;
import com.jallaza.email.ui.maillist.presenter.MailListPresenter;
import com.jallaza.email.ui.maillist.presenter.MailListPresenterImpl;
import com.jallaza.email.ui.maillist.view.MenuScrollView;
import com.jallaza.email.ui.searchEmail.SearchEmailActivity;
import com.jallaza.email.ui.sendmail.SendEmailActivity;
import com.jallaza.email.ui.sign.SignActivity;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.BaseDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.common.utils.ResourceUtils;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.popupwindow.CommonPopupWindow;
import com.briroza.platform.common.utils.Statistics;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollection;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view, as the click target, and as the builder callback that wires the
 * filter popup's radio buttons through getChildView.
 */
public class MailListActivity extends AppCompatActivity implements MailListPresenter.View, View.OnClickListener, CommonPopupWindow.ViewInterface {

    public static final String TAG = "MailListActivity";
    /**
     * Boolean extra; when true, the delete and junk folders and the signature entry are left out
     * of the drawer and the search hint changes.
     */
    private static final String EXTRA_FROM_DETAIL = "fromDetail";
    private static final String EXTRA_USERINFO = "userInfo";
    /**
     * Preference key that stays true until the first-run hint dialog has been shown once.
     */
    public static final String SHOW_HINT="email_hint";
    @BindView(2131493615)
    Toolbar toolbar;

    @BindView(2131493618)
    ConstraintLayout topBar;

    @BindView(R2.id.list_shade)
    TextView listShade;

    @BindView(R2.id.nohead_refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R2.id.mail_list)
    RecyclerView mailList;

    @BindView(R2.id.nevagation)
    ImageView nevagation;

    @BindView(R2.id.idLin)
    LinearLayout rootLayout;

    @BindView(R2.id.scroll_layout)
    MenuScrollView scrollLayout;

    @BindView(R2.id.search_shade)
    TextView searchShade;

    @BindView(R2.id.tv_search)
    TextView searchTv;

    @BindView(R2.id.edit_left)
    TextView editLeft;

    @BindView(R2.id.edit_right)
    TextView editRight;

    @BindView(R2.id.edit_menu)
    LinearLayout editMenu;

    /**
     * Views inside the edit popup; they stay null until showEditMenu has built that popup for the
     * first time.
     */
    private ImageView ivEditSetRead;
    private TextView tvEditSetRead;
    private LinearLayout llEditSetRead;
    private ImageView ivEditDelete;
    private TextView tvEditDelete;
    private LinearLayout llEditDelete;

    @BindView(R2.id.no_mail)
    LinearLayout noMail;

    @BindView(R2.id.no_mail_iv)
    ImageView noMailIv;

    @BindView(R2.id.no_mail_tv)
    TextView noMailTv;

    @BindView(R2.id.ll_search)
    LinearLayout search;

    @BindView(R2.id.search_et)
    EditText searchEt;

    private RealmResults<EWSFolderModel> allFolder;
    /**
     * Icons are picked by index in fillDrawer: 0 for folder type 1, 1 for type 3, 2 for type 4, 3
     * for type 2, 4 for type 5, and 5 for the signature entry.
     */
    private int[] folderIcon = {R.drawable.icon_inbox, R.drawable.icon_sent, R.drawable.icon_delete, R.drawable.icon_draft, R.drawable.icon_junk, R.drawable.icon_signature};
    /**
     * Drawer identifier of the signature entry, 1 << 30 = 1073741824; clicks on it open
     * SignActivity instead of a folder.
     */
    private final static int IDENTIFY_SING = 1 << 30;
    private int COMMON_ICON = R.drawable.icon_dir;
    /**
     * Identifier of the folder the list shows, so that reopening the drawer highlights it.
     */
    private long nowSelectionIdentify;//当前选中的文件夹标识

    private View mViewStatusBarPlace;
    MailListPresenter mPresenter;
    /**
     * Holds the drawer's folder subscriptions so onDestroy can cancel them together.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Drawer mDrawer;
    TopBar mTopBar;
    CommonPopupWindow mPopupWindow;
    private CommonPopupWindow mEditMenu;
    private CommonPopupWindow mIndictor;
    /**
     * Last chosen filter radio button, re-checked each time the filter popup is rebuilt.
     */
    int screenId = R.id.rb_all;
    private MailListAdapter mAdapter;
    /**
     * Insertion cursors for each fixed folder group in the drawer. Adding a group's subtree shifts
     * the cursors of every group placed below it by the number of rows added, which keeps the
     * order inbox, draft, sent, delete, junk no matter which folder arrives first.
     */
    int lastInboxPosition = 0;
    int lastDraftPosition = 0;
    int lastSentPosition = 0;
    int lastDeletePosition = 0;
    int lastJunkPosition = 0;
    /**
     * Ensures the navigation hint popup is built and shown at most once for this activity
     * instance.
     */
    private boolean indictorShowed = false;
    private boolean mFromDetail = false;
    /**
     * Set by updateFlagFilter and read when the star filter is tapped to decide between a full
     * presenter refresh and a plain list update.
     */
    private boolean firstLoadStar = false;//判断是否第一次请求星标邮件


    /**
     * Opens the full mail list with no extras, so the normal drawer and search hint are used.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MailListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the list in the mode used from a detail page and hands the user over as a serializable
     * extra, which initPresenter reads back.
     */
    public static void startFromDetail(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, MailListActivity.class);
        intent.putExtra(EXTRA_FROM_DETAIL, true);
        intent.putExtra(EXTRA_USERINFO, userInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email2_list);
        // The presenter must exist and mFromDetail must be read before binding and initView,
        // because initView, the drawer and the refresh listeners all call mPresenter and check
        // mFromDetail.
        registerPresenter();
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        initTopBar();
        // The list screen shows only the tappable search text; typing happens in
        // SearchEmailActivity.
        searchEt.setVisibility(View.GONE);
        searchTv.setVisibility(View.VISIBLE);
        if (mFromDetail){
            searchTv.setHint(R.string.search_subject);
        }
        setSupportActionBar(toolbar);
        setUpNevagation();
        hideStatus();
        setUpRefreshLayout();
        // The local reference lets the lambdas below reach the activity's members without relying
        // on the implicit outer instance.
        MailListActivity activity = this;
        search.setOnClickListener(v -> {
            // Below Lollipop search is refused with a toast; otherwise the presenter's current
            // sync page is passed to the search screen.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ToastUtils.showToastBottom(activity.getResources().getString(R.string.system_do_not_support));
            } else {
                SearchEmailActivity.start(activity, mPresenter.getSyncPage());
                MailCountlyStatistics.onCountEvent("mail_search");
            }
        });
        editLeft.setOnClickListener(v -> {
            // In a folder of type 4 the left edit button empties the whole folder; in any other
            // folder it marks all messages as seen.
            if (Filter.getFolderType(Filter.getFolderId()) == 4) {
                mPresenter.setAllDelete();
                MailCountlyStatistics.onCountEvent("mail_allread");
            } else {
                mPresenter.setAllSeen();
            }
        });
        editRight.setOnClickListener(v -> {
            enterEditSchema();
            MailCountlyStatistics.onCountEvent("mail_edit");
        });
        // Opens folder id "0" on start, before the drawer's folder stream has been read.
        mPresenter.showFolder("0", "收件箱");
        showHintDialog();
    }

    /**
     * On first run shows the hint dialog and clears the hint and folder preference flags so it
     * never appears again; on later runs the presenter's folder loading dialog is shown instead.
     */
    private void showHintDialog(){
        if(MFSPHelper.getBoolean(SHOW_HINT,true)){
            MFSPHelper.setBoolean(SHOW_HINT,false);
            MFSPHelper.setBoolean("clearfoldernew",false);
            CommonDialogUtil.createConfirmDialog(this,
                    R.string.email_hint_title,
                    R.string.email_hint_content,R.string.confirm,IDialog::dismiss);
        }else {
            mPresenter.showFolderLoadDialog();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initIndictor();
    }

    /**
     * Builds the top bar with the title and drop-down arrow that open the filter popup, a back
     * button, and the select-all and cancel actions used by edit mode, and hides some of its
     * elements until edit mode shows them.
     */
    private void initTopBar() {
        mTopBar = TopBar.inflate(this);
        MailListActivity activity = this;
        mTopBar.titleWithRightImg(R.string.inbox, R.drawable.iv_drop_down, v -> {
            activity.showScreeningPopupWindow();
            MailCountlyStatistics.onCountEvent("mail_to_type");
        })
                .textTypeface(4, Typeface.defaultFromStyle(Typeface.BOLD))
                .leftImg(R.drawable.iv_back, v -> activity.finish())
                .leftText(R.string.select_all, v -> activity.select())
                .rightImg(R.drawable.iv_write, v -> {
                    MailCountlyStatistics.onCountEvent("mail_newmail");
                    SendEmailActivity.startActivity(activity);
                })
                .rightText(R.string.select_cancel, v -> activity.quitEditSchema())
                .hide(8).hide(2)
                .hide(10);
    }
    //收件箱有未读邮件时显示导航提示，5秒后自动消失
    private void initIndictor() {
        // Only shown when the inbox has unread mail. The popup is not focusable so it does not
        // take input from the list.
        if (!indictorShowed && mPresenter.getInboxUnreadCnt() > 0) {
            indictorShowed = true;
            mIndictor = new CommonPopupWindow.Builder(this).setView(R.layout.drawer_indictor).setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).setOutsideTouchable(true).create();
            mIndictor.setFocusable(false);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Moves the popup up by 20 dp; for example with density 3.0, -20 * 3.0 + 0.5 = -59.5
            // and the int cast truncates it to -59 pixels.
            mIndictor.showAsDropDown(nevagation, 0, (int) (-20 * dm.density + 0.5f));
            Handler handler = new Handler();
            MailListActivity activity = this;
            Runnable runnable = () -> {
                if (activity.mIndictor.isShowing()) {
                    activity.mIndictor.dismiss();
                }
            };
            handler.postDelayed(runnable, 5000);
            // Dismissing the popup early, for example by an outside touch, removes the pending
            // auto-dismiss so it never fires later.
            mIndictor.setOnDismissListener(() -> handler.removeCallbacks(runnable));
        }
    }

    private void setUpRefreshLayout() {
        MailListActivity activity = this;
        refreshLayout.setOnRefreshListener(refresh -> {
            // With an empty list, the loading gif takes the place of the empty-state view while
            // the presenter refreshes.
            if(activity.mAdapter!=null&&activity.mAdapter.getItemCount()==0){
                showLoadingMail();
            }
            mPresenter.referesh();
        });
        refreshLayout.setOnLoadMoreListener(loadmore -> {
            if(activity.mAdapter!=null&&activity.mAdapter.getItemCount()==0){
                showLoadingMail();
            }
            mPresenter.loadMore();
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                if(mAdapter!=null&&mAdapter.getItemCount()==0){
                    hideLoadingMail();
                }
                mailList.smoothScrollToPosition(0);
                scrollLayout.hideMenuSmooth(400);
            }
        });
    }

    /**
     * Builds the drawer first so the navigation click can always reach it.
     */
    private void setUpNevagation() {
        initDrawer();
        MailListActivity activity = this;
        nevagation.setOnClickListener(v -> {
            // Highlights the current folder without firing the item listener, so reopening the
            // drawer does not reload the folder.
            activity.mDrawer.setSelection(activity.nowSelectionIdentify, false);
            activity.mDrawer.openDrawer();
            MailCountlyStatistics.onCountEvent("mail_navigation");
        });
    }

    /**
     * Builds the drawer once; later calls return at once. The drawer starts with only the title
     * section, and folders are added by fillDrawer.
     */
    private synchronized void initDrawer() {
        if (mDrawer != null) {
            return;
        }
        MailListActivity activity = this;
        mDrawer = new DrawerBuilder()
                .withActivity(this)
                .withTranslucentStatusBar(true)
                .withActionBarDrawerToggle(false)
                .withToolbar(toolbar)
                .addDrawerItems(
                        new SectionDrawerItem().withName(R.string.nevagation_title).withDivider(false)
                ).withSelectedItemByPosition(2)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    MailCountlyStatistics.onCountEvent("mail_choose_files");
                    if (drawerItem != null) {
                        // Negative identifiers are ignored, and no folder is switched for them.
                        if (drawerItem.getIdentifier() < 0) {
                            return false;
                        }
                        // Any refresh or load-more still running for the old folder is ended
                        // before switching.
                        activity.refreshLayout.finishRefresh();
                        activity.refreshLayout.finishLoadMore();
                        if (drawerItem.getIdentifier() == IDENTIFY_SING) {
                            SignActivity.start(activity);
                            return false;
                        }
                        // The folder is looked up asynchronously; the selection, list, scroll menu
                        // and top bar title change only when the lookup emits, and a failure is
                        // only logged.
                        Disposable disposable = activity.mPresenter.getFolderByIdentifier(drawerItem.getIdentifier()).subscribe(folder -> {
                            activity.nowSelectionIdentify = drawerItem.getIdentifier();
                            activity.mPresenter.showFolder(folder.getId(), folder.getDisplayName());
                            // The scroll menu is turned off for folders of type 2, and the left
                            // edit button reads "clear" only for type 4.
                            activity.scrollLayout.setMenuValidity(folder.getFolderType() != 2);
                            activity.editLeft.setText(folder.getFolderType() == 4 ? R.string.edit_clear : R.string.edit_menu_flag_all_seen);
                            activity.mTopBar.title(((BaseDrawerItem) drawerItem).getName().getText().toString(), v -> {
                                activity.showScreeningPopupWindow();
                                MailCountlyStatistics.onCountEvent("mail_to_type");
                            });
                        }, e -> {
                            XLog.e(e);
                        });
                        activity.mCompositeDisposable.add(disposable);
                    }
                    // Each branch returns false, leaving the drawer's own click handling in
                    // effect.
                    return false;
                })
                .build();
        fillDrawer();
    }

    private void fillDrawer() {
        MailListActivity activity = this;
        // Each emission of the folder stream either adds missing folders to the drawer or, for
        // folders already present, only refreshes their unread badge; a count of 0 passes null,
        // which removes the badge.
        mCompositeDisposable.add(mPresenter.getFolders(1).subscribe(folders -> {
            for (EWSFolderModel folder : folders) {
                IDrawerItem item = activity.mDrawer.getDrawerItem(folder.getIdentifier());
                if (item != null) {
                    activity.mDrawer.updateBadge(folder.getIdentifier(), new StringHolder(folder.getUnreadCount() == 0 ? null : String.valueOf(folder.getUnreadCount())));
                    continue;
                }
                // Types 1 to 5 each have a fixed insertion cursor; any other type is appended to
                // the end of the drawer with its own badge.
                switch (folder.getFolderType()) {
                    case 1:
                        PrimaryDrawerItem inboxItem = new PrimaryDrawerItem().withName(folder.getDisplayName()).withIcon(activity.folderIcon[0])
                                .withIdentifier(folder.getIdentifier());
                        // Example: with lastInboxPosition 0 the inbox is inserted at 1. If its two
                        // subfolders land at 2 and 3, the recursion returns 3, the offset is 3 - 1
                        // + 1 = 3, and the draft, sent, delete and junk cursors each move down
                        // three rows.
                        activity.mDrawer.addItemAtPosition(inboxItem, ++activity.lastInboxPosition);
                        // Inbox subfolders get unread badges; subfolders of the other fixed
                        // folders do not.
                        int lastInboxPosition = activity.recursionAddSubFolder(folder, activity.mDrawer.getPosition(folder.getIdentifier()), true);
                        int inboxOffset = lastInboxPosition - activity.lastInboxPosition + 1;
                        activity.lastInboxPosition = lastInboxPosition;
                        activity.lastDraftPosition = activity.lastDraftPosition + inboxOffset;
                        activity.lastSentPosition = activity.lastSentPosition + inboxOffset;
                        activity.lastDeletePosition = activity.lastDeletePosition + inboxOffset;
                        activity.lastJunkPosition = activity.lastJunkPosition + inboxOffset;
                        // The inbox becomes the selected drawer entry, matching the folder opened
                        // in initView.
                        activity.nowSelectionIdentify = folder.getIdentifier();
                        break;
                    case 3:
                        PrimaryDrawerItem sendItem = new PrimaryDrawerItem().withName(folder.getDisplayName()).withIcon(activity.folderIcon[1])
                                .withIdentifier(folder.getIdentifier());
                        activity.mDrawer.addItemAtPosition(sendItem, ++activity.lastSentPosition);
                        int lastSentPosition = activity.recursionAddSubFolder(folder, activity.mDrawer.getPosition(folder.getIdentifier()), false);
                        int sendOffset = lastSentPosition - activity.lastSentPosition + 1;
                        activity.lastSentPosition = lastSentPosition;
                        activity.lastDeletePosition = activity.lastDeletePosition + sendOffset;
                        activity.lastJunkPosition = activity.lastJunkPosition + sendOffset;
                        break;
                    case 2:
                        PrimaryDrawerItem draftItem = new PrimaryDrawerItem().withName(folder.getDisplayName()).withIcon(activity.folderIcon[3])
                                .withIdentifier(folder.getIdentifier());
                        activity.mDrawer.addItemAtPosition(draftItem, ++activity.lastDraftPosition);
                        int lastDraftPosition = activity.recursionAddSubFolder(folder, activity.mDrawer.getPosition(folder.getIdentifier()), false);
                        int draftOffset = lastDraftPosition - activity.lastDraftPosition + 1;
                        activity.lastDraftPosition = lastDraftPosition;
                        activity.lastSentPosition = activity.lastSentPosition + draftOffset;
                        activity.lastDeletePosition = activity.lastDeletePosition + draftOffset;
                        activity.lastJunkPosition = activity.lastJunkPosition + draftOffset;
                        break;
                    case 4:
                        // In detail mode folders of types 4 and 5 are skipped entirely, so neither
                        // they nor their subfolders are added.
                        if (activity.mFromDetail) {
                            continue;
                        }
                        PrimaryDrawerItem deleteItem = new PrimaryDrawerItem().withName(folder.getDisplayName()).withIcon(activity.folderIcon[2])
                                .withIdentifier(folder.getIdentifier());
                        activity.mDrawer.addItemAtPosition(deleteItem, ++activity.lastDeletePosition);
                        int lastDeletePosition = activity.recursionAddSubFolder(folder, activity.mDrawer.getPosition(folder.getIdentifier()), false);
                        int deleteOffset = lastDeletePosition - activity.lastDeletePosition + 1;
                        activity.lastDeletePosition = lastDeletePosition;
                        activity.lastJunkPosition = activity.lastJunkPosition + deleteOffset;
                        break;
                    case 5:
                        if (activity.mFromDetail) {
                            continue;
                        }
                        PrimaryDrawerItem junkItem = new PrimaryDrawerItem().withName(folder.getDisplayName()).withIcon(activity.folderIcon[4])
                                .withIdentifier(folder.getIdentifier());
                        activity.mDrawer.addItemAtPosition(junkItem, ++activity.lastJunkPosition);
                        // Junk is the last fixed group, so there is no later cursor to shift and
                        // the returned position is stored directly.
                        activity.lastJunkPosition = activity.recursionAddSubFolder(folder, activity.mDrawer.getPosition(folder.getIdentifier()), false);
                        break;
                    default:
                        PrimaryDrawerItem item1 = new PrimaryDrawerItem().withName(folder.getDisplayName()).withIcon(activity.COMMON_ICON)
                                .withIdentifier(folder.getIdentifier()).withBadge(new StringHolder(folder.getUnreadCount() == 0 ? null : String.valueOf(folder.getUnreadCount())));
                        activity.mDrawer.addItem(item1);
                        activity.recursionAddSubFolder(folder, activity.mDrawer.getPosition(folder.getIdentifier()), true);
                        break;
                }
            }
            // The signature entry is appended once after the folders, and never in detail mode.
            if (activity.mDrawer.getDrawerItem(IDENTIFY_SING) == null && !activity.mFromDetail) {
                PrimaryDrawerItem signItem = new PrimaryDrawerItem().withName(activity.getResources().getString(R.string.email_sign)).withIcon(activity.folderIcon[5]).withIdentifier(IDENTIFY_SING);
                activity.mDrawer.addItem(signItem);
            }

        }));
        // Any listener from an earlier call is removed before a new result set is taken, so badge
        // updates are not applied twice.
        if (allFolder != null) {
            allFolder.removeAllChangeListeners();
        }
        allFolder = mPresenter.getAllFolders();
        allFolder.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<EWSFolderModel>>() {
            @Override
            public void onChange(RealmResults<EWSFolderModel> realmResults, OrderedCollectionChangeSet changeSet) {
                // Only changed rows are walked, and only folders of type 0 or 1 that already have
                // a drawer item get a badge update here.
                for (OrderedCollectionChangeSet.Range range : changeSet.getChangeRanges()) {
                    for (int i = range.startIndex; i < range.startIndex + range.length; i++) {
                        EWSFolderModel obj = allFolder.get(i);
                        IDrawerItem item = mDrawer.getDrawerItem(obj.getIdentifier());
                        if (item != null && (obj.getFolderType() == 0 || obj.getFolderType() == 1)) {
                            mDrawer.updateBadge(obj.getIdentifier(), new StringHolder(obj.getUnreadCount() == 0 ? null : String.valueOf(obj.getUnreadCount())));
                        }
                    }
                }
            }
        });
    }

    /**
     * Walks the folder tree depth-first, inserting each child directly below its parent so the
     * rows appear in pre-order. It records every visited folder's type in Filter, including the
     * top folder, and returns the position of the last row inserted, or currentPosition unchanged
     * when there are no children.
     */
    private int recursionAddSubFolder(EWSFolderModel folder, int currentPosition, boolean needBadge) {
        Filter.addFolderType(folder.getId(), folder.getFolderType());
        if (folder.getChildFolders().size() > 0) {
            for (EWSFolderModel model : folder.getChildFolders()) {
                SecondaryDrawerItem item2 = new SecondaryDrawerItem().withName(model.getDisplayName()).withIcon(COMMON_ICON)
                        .withIdentifier(model.getIdentifier()).withLevel(model.getLevel());
                if (needBadge && model.getUnreadCount() > 0) {
                    item2.withBadge(new StringHolder(model.getUnreadCount() == 0 ? null : String.valueOf(model.getUnreadCount())));
                }
                mDrawer.addItemAtPosition(item2, ++currentPosition);
                // The returned position is the last row of the child's subtree, so the next
                // sibling goes below that whole subtree.
                currentPosition = recursionAddSubFolder(model, currentPosition, needBadge);
            }
        }
        return currentPosition;
    }

    /**
     * Enters multi-select mode: shows the bottom edit menu, swaps the top bar to its select-all
     * and cancel actions, and turns off refresh, load-more, the scroll menu, the drawer button and
     * search until quitEditSchema.
     */
    private void enterEditSchema() {
        showEditMenu();
        mTopBar.enable(4, false);
        mTopBar.enable(5, false);
        mTopBar.hide(0);
        mTopBar.hide(6);
        mTopBar.show(2);
        mTopBar.show(8);
        MailListActivity activity = this;
        mTopBar.leftText(R.string.select_all, v -> activity.select());
        searchShade.setVisibility(View.VISIBLE);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        scrollLayout.setMenuValidity(false);
        nevagation.setVisibility(View.GONE);
        search.setClickable(false);
        // The adapter is told last so the list switches to selection only after the surrounding
        // controls are locked.
        mAdapter.enterEditSchema();
    }

    /**
     * Undoes every change made by enterEditSchema. It expects showEditMenu to have built mEditMenu
     * already, which enterEditSchema always does first.
     */
    private void quitEditSchema() {
        mEditMenu.dismiss();
        mTopBar.enable(4, true);
        mTopBar.enable(5, true);
        mTopBar.show(0);
        mTopBar.show(6);
        mTopBar.hide(2);
        mTopBar.hide(8);
        searchShade.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Re-applies the rule that folders of type 2 have no scroll menu, using the folder
        // currently held in Filter.
        scrollLayout.setMenuValidity(Filter.getFolderType(Filter.getFolderId()) != 2);
        nevagation.setVisibility(View.VISIBLE);
        search.setClickable(true);
        mAdapter.quitEditSchema();
    }

    @Override
    public void quitSelectAll() {
        MailListActivity activity = this;
        mTopBar.leftText(R.string.select_all, v -> activity.select());
    }

    /**
     * Toggles between selecting everything and nothing. The event is counted only when moving to
     * select-all, and the label shows the action the next tap will take.
     */
    private void select() {
        if (!mAdapter.isSelectAll()) {
            MailCountlyStatistics.onCountEvent("mail_edit_setall");
        }
        mAdapter.select(!mAdapter.isSelectAll());
        mTopBar.leftText(mAdapter.isSelectAll() ? R.string.unselect_all : R.string.select_all, v -> select());
    }

    /**
     * Leaves edit mode on the top bar and in the adapter without touching the refresh or search
     * controls; it runs before the filter popup opens.
     */
    private void reset() {
        if (mEditMenu != null && mEditMenu.isShowing()) {
            mEditMenu.dismiss();
        }
        mTopBar.show(0);
        mTopBar.show(6);
        mTopBar.hide(2);
        mTopBar.hide(8);
        mAdapter.reset();
    }

    /**
     * Does nothing while the filter popup is already visible. Otherwise a new popup is built each
     * time, and building it calls getChildView to wire the radio buttons.
     */
    final void showScreeningPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return;
        }
        reset();
        mPopupWindow = new CommonPopupWindow.Builder(this).setView(R.layout.mail_filter_popupwindow).setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setOutsideTouchable
                (true).setViewOnclickListener(this).create();
        MailListActivity activity = this;
        // The list shade is shown with the popup and hidden whenever the popup closes, including
        // by an outside touch.
        mPopupWindow.setOnDismissListener(() -> activity.listShade.setVisibility(View.GONE));
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(topBar);
            listShade.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the edit popup only once and keeps its row views in fields for selectNumChanged; both
     * actions apply to the selected messages and then leave edit mode.
     */
    private synchronized void showEditMenu() {
        if (mEditMenu == null) {
            MailListActivity activity = this;
            mEditMenu = new CommonPopupWindow.Builder(this).setView(R.layout.mail_edit_popupwindow).setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setOutsideTouchable
                    (false).setAnimationStyle(R.style.PopupListAnimDown)
                    .setViewOnclickListener((CommonPopupWindow.ViewInterface) (view, layoutResId) -> {
                        activity.llEditSetRead = view.findViewById(R.id.set_read);
                        activity.ivEditSetRead = view.findViewById(R.id.set_read_icon);
                        activity.tvEditSetRead = view.findViewById(R.id.set_read_title);
                        activity.llEditDelete = view.findViewById(R.id.set_delete);
                        activity.ivEditDelete = view.findViewById(R.id.set_delete_icon);
                        activity.tvEditDelete = view.findViewById(R.id.set_delete_title);
                        activity.llEditSetRead.setOnClickListener(v -> {
                            activity.mAdapter.setStateSeen();
                            activity.quitEditSchema();
                            MailCountlyStatistics.onCountEvent("mail_set_read");
                        });
                        activity.llEditDelete.setOnClickListener(v -> {
                            activity.mAdapter.deleteMessages();
                            activity.quitEditSchema();
                            MailCountlyStatistics.onCountEvent("mail_delete_all");
                        });
                    }).create();
        }
        if (mEditMenu.isShowing()) {
            return;
        }
        // Anchored at the bottom of the root layout; the popup is not outside-touchable, so it
        // stays until edit mode ends.
        mEditMenu.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void selectNumChanged(int readCount, int unreadCount) {
        if (mEditMenu != null) {
            int ableColor = getResources().getColor(R.color.edit_able);
            int disableColor = getResources().getColor(R.color.edit_disable);
            boolean setRead;
            // Mark read or unread is allowed only when the selection is all read or all unread.
            // For example, 2 read and 0 unread enables it with the "set unread" label, while 1
            // read and 1 unread disables it.
            setRead = readCount > 0 && unreadCount == 0 || readCount == 0 && unreadCount > 0;
            llEditSetRead.setClickable(setRead);
            ivEditSetRead.setImageResource(setRead ? R.drawable.read_able : R.drawable.read_disable);
            tvEditSetRead.setText(unreadCount > 0 ? R.string.edit_set_read : R.string.edit_set_unread);
            tvEditSetRead.setTextColor(setRead ? ableColor : disableColor);
            // Delete is enabled as soon as any message is selected, whatever its read state.
            boolean delete = (readCount + unreadCount > 0);
            llEditDelete.setClickable(delete);
            ivEditDelete.setImageResource(delete ? R.drawable.delete_able : R.drawable.delete_disable);
            tvEditDelete.setTextColor(delete ? ableColor : disableColor);
        }
    }

    @Override
    public void update() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void finishRefresh(boolean success) {
        // An empty list switches from the loading gif back to the empty-state image before the
        // refresh indicator closes.
        if(mAdapter!=null&&mAdapter.getItemCount()==0){
            hideLoadingMail();
        }
        refreshLayout.finishRefresh(success);
    }

    @Override
    public void finishLoad(boolean success) {
        if(mAdapter!=null&&mAdapter.getItemCount()==0){
            hideLoadingMail();
        }
        refreshLayout.finishLoadMore(success);
    }

    @Override
    public void updateFilter(boolean headerRefresh) {
        // The adapter and layout manager are created lazily on the first presenter update; the
        // item animator is turned off so Realm-driven list changes are not animated.
        if (mAdapter == null) {
            mAdapter = new MailListAdapter(mPresenter);
            mailList.setLayoutManager(new WrapcontentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mailList.setItemAnimator(null);
            mailList.setAdapter(mAdapter);
        }
        // A header refresh shows the scroll menu and starts a refresh with no delay.
        if(headerRefresh){
            scrollLayout.showMenu();
            refreshLayout.autoRefresh(0);
        }
        OrderedRealmCollection realmResults = mPresenter.getMessages();
        if (realmResults != null) {
            XLog.d(TAG, "updateFilter==messages===" + realmResults.size());
            mAdapter.updateData(realmResults);
        }

    }
    @Override
    public void showNumChange(int num){
        // The empty-state view appears only when the presenter reports zero messages.
        noMail.setVisibility(num>0?View.GONE:View.VISIBLE);
    }
    @Override
    public void updateFlagFilter(boolean isFirstLoadStar) {
        firstLoadStar = isFirstLoadStar;
        if (mAdapter == null) {
            mAdapter = new MailListAdapter(mPresenter);
            mailList.setLayoutManager(new WrapcontentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mailList.setItemAnimator(null);
            mailList.setAdapter(mAdapter);
        }

        OrderedRealmCollection realmResults = mPresenter.getMessages();
        if (realmResults != null) {
            XLog.d(TAG, "updateFlagFilter==messages===" + realmResults.size());
            mAdapter.updateData(realmResults);
        }
    }

    /**
     * Shows the animated placeholder with its text hidden while mail is being fetched for an empty
     * list.
     */
    private void showLoadingMail(){
        noMail.setVisibility(View.VISIBLE);
        MFImageHelper.setGifImageView(R.drawable.search_mai_empty, noMailIv);
        noMailTv.setVisibility(View.GONE);
    }

    /**
     * Shows the static empty image with its text once loading has ended.
     */
    private void hideLoadingMail(){
        noMail.setVisibility(View.VISIBLE);
        MFImageHelper.setImageView(R.drawable.email_empty,noMailIv);
        noMailTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String message) {

    }

    /**
     * Reads the detail-mode flag and user from the launching intent and builds the presenter with
     * them.
     */
    protected MailListPresenter initPresenter() {
        mFromDetail = getIntent().getBooleanExtra(EXTRA_FROM_DETAIL, false);
        mPresenter = new MailListPresenterImpl(this, mFromDetail, (UserInfo) getIntent().getSerializableExtra(EXTRA_USERINFO));
        return mPresenter;
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void getChildView(View view, int layoutResId) {
        RadioGroup group = view.findViewById(R.id.rg_screening);
        RadioButton all = view.findViewById(R.id.rb_all);
        RadioButton unread = view.findViewById(R.id.rb_unread);
        RadioButton inside = view.findViewById(R.id.rb_inside);
        RadioButton outside = view.findViewById(R.id.rb_outside);
        RadioButton attachment = view.findViewById(R.id.rb_attachment);
        RadioButton star = view.findViewById(R.id.rb_star);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                all.setSelected(false);
                unread.setSelected(false);
                inside.setSelected(false);
                outside.setSelected(false);
                attachment.setSelected(false);
                star.setSelected(false);
                screenId = checkedId;
                String title = "";
                // Falls back to showing all mail if the checked id matches none of the buttons.
                Filter.FilterFlag f = Filter.FilterFlag.FLAG_FILTER_ALL;
                if (checkedId == R.id.rb_all) {
                    all.setSelected(true);
                    f = Filter.FilterFlag.FLAG_FILTER_ALL;
                    title = all.getText().toString();
                } else if (checkedId == R.id.rb_unread) {
                    unread.setSelected(true);
                    f = Filter.FilterFlag.FLAG_FILTER_UNREAD;
                    Statistics.onCountEvent(MailListActivity.this, "mail_home_box", "weidu");
                    title = unread.getText().toString();
                } else if (checkedId == R.id.rb_inside) {
                    inside.setSelected(true);
                    f = Filter.FilterFlag.FLAG_FILTER_INSIDE;
                    Statistics.onCountEvent(MailListActivity.this, "mail_home_box", "neibu");
                    title = inside.getText().toString();
                } else if (checkedId == R.id.rb_outside) {
                    outside.setSelected(true);
                    f = Filter.FilterFlag.FLAG_FILTER_OUTSIDE;
                    Statistics.onCountEvent(MailListActivity.this, "mail_home_box", "waibu");
                    title = outside.getText().toString();
                } else if (checkedId == R.id.rb_attachment) {
                    attachment.setSelected(true);
                    f = Filter.FilterFlag.FLAG_FILTER_ATTACHMENT;
                    Statistics.onCountEvent(MailListActivity.this, "mail_home_box", "youfujian");
                    title = attachment.getText().toString();
                } else if (checkedId == R.id.rb_star) {
                    star.setSelected(true);
                    f = Filter.FilterFlag.FLAG_FILTER_STAR;
                    title = star.getText().toString();
                }
                // The "all" filter shows the current folder name as the title; any other filter
                // shows its own button text.
                mTopBar.title(checkedId == R.id.rb_all ? Filter.getFolderName() : title, v -> showScreeningPopupWindow());
                mPresenter.setFilter(f);
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
            }
        });
        MailListActivity activity = this;
        // Before the first star load a full presenter refresh is needed; afterwards the list only
        // re-reads the presenter's current messages.
        star.setOnClickListener(v -> {
            if (!firstLoadStar) {
                activity.mPresenter.referesh();
            } else {
                updateFilter(false);
            }

        });
        attachment.setOnClickListener(v -> updateFilter(false));
        outside.setOnClickListener(v -> updateFilter(false));
        inside.setOnClickListener(v -> updateFilter(false));
        unread.setOnClickListener(v -> updateFilter(false));
        all.setOnClickListener(v -> updateFilter(false));
        // Re-checks the filter chosen last so the rebuilt popup opens with it marked.
        group.check(screenId);
    }

    /**
     * Registers the activity as the presenter's view right after the presenter is built.
     */
    private void registerPresenter() {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: syncs the unread count, closes both popups, unregisters from
        // EventBus and the presenter, cancels drawer subscriptions, drops the Realm listeners and
        // closes any common dialog owned by this activity.
        super.onDestroy();
        MailUserCase.syncUnreadEmailCnt(true);
        if (mEditMenu != null) {
            mEditMenu.dismiss();
        }
        if (mIndictor != null && mIndictor.isShowing()) {
            mIndictor.dismiss();
        }
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.unregister(this);
        }
        mCompositeDisposable.clear();
        if (allFolder != null) {
            allFolder.removeAllChangeListeners();
        }
        CommonDialogUtil.closeCommonDialog(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup of the activity goes through the context returned by
        // ResourceUtils.configWrap.
        super.attachBaseContext(ResourceUtils.configWrap(newBase));
    }

    /**
     * From API 23 and on API 19 to 20 the status bar placeholder is collapsed and the layout is
     * drawn under a translucent bar; on API 21 and 22 the bar is only painted grey and the
     * placeholder keeps its height.
     */
    private void hideStatus() {
        mViewStatusBarPlace = findViewById(com.briroza.platform.common.R.id.view_status_bar_place);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initStatus0();
            setImmersiveStatusBar(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initStatus0();
            setImmersiveStatusBar(true);
        }
    }

    /**
     * 将状态栏占位高度置为0
     */
    public void initStatus0() {
        mViewStatusBarPlace = findViewById(com.briroza.platform.common.R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
        layoutParams.height = 0;
        mViewStatusBarPlace.setLayoutParams(layoutParams);
    }

    /**
     * Gives the placeholder the real status bar height, the counterpart of initStatus0.
     */
    public void initStatus() {
        mViewStatusBarPlace = findViewById(com.briroza.platform.common.R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        mViewStatusBarPlace.setLayoutParams(layoutParams);
    }

    /**
     * 获取状态栏高度
     * @return 状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Reads the system dimension by name; when it does not exist the id is 0 and the height
        // stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected void setImmersiveStatusBar(boolean dark){
        setTranslucentStatus();
        if (dark) {
            // Dark status bar icons are possible on API 23 and above, on MIUI and on Flyme;
            // elsewhere the placeholder behind the bar is coloured instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M||DeviceUtil.isMIUI()||DeviceUtil.isFlyme()){
                setStatusBarFontIconDark(true);
            }else{
                setStatusBarPlaceColor(com.briroza.platform.common.R.color.black_0);
            }
        }
    }
    /**
     * Does nothing if the placeholder view is missing from the layout.
     */
    private void setStatusBarPlaceColor(int colorId) {
        if (mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(getResources().getColor(colorId));
        }
    }
    //设置沉侵式状态栏
    private void setTranslucentStatus() {
        // From Lollipop the content is laid out behind a transparent status bar that the window
        // draws itself; on KitKat only the translucent status flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * 设置状态栏图标为深色（小米、魅族及Android 6.0+）
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     */
    private void setStatusBarFontIconDark(boolean dark) {
        // 小米MIUI
        try {
            Window window = getWindow();
            Class clazz = getWindow().getClass();
            @SuppressLint("PrivateApi") Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag value is read at run time from the MIUI class; setExtraFlags takes the
            // value to set and the mask, so passing 0 with the mask clears it.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
        }

        // 魅族Flyme
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The dark icon bit is read from a static field and then set in or cleared from the
            // window's meizuFlags, and the attributes are applied again so the change takes
            // effect.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
        //android6.0+系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && dark) {
            // This call replaces the whole flag set, so the full-screen layout flag is passed
            // again next to the light status bar flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }


    }
}
