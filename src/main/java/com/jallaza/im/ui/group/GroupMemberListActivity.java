/*
 * Shows one chat group's members in a list with a letter index bar, a search filter and a pinned
 * section for the owner and managers. The same screen serves several modes, chosen by the type
 * extra: opening profiles, picking a new owner, @-mentioning members, browsing history by member,
 * promoting managers in bulk and removing members in bulk. onCreate resolves the logged-in user
 * and starts the shared selection store. doDataResolve then either reuses a cached member list
 * from Contants or asks the presenter to load one, and the presenter answers through
 * setMemberData, then setUserInfos, then refreshView. In the multi-select modes the picks live in
 * GroupSelectorUsercase, which onDestroy releases, and finished choices go back to the caller
 * through setResult.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.base.indexbar.suspension.SuspensionDecoration;
import com.jallaza.base.indexbar.widget.IndexBar;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.ui.group.adapter.MemberListAdapter;
import com.jallaza.im.ui.group.model.Contact;
import com.jallaza.im.ui.group.presenter.GroupMemberPresenter;
import com.jallaza.im.ui.group.presenter.GroupMemberPresenterImpl;
import com.jallaza.im.ui.group.usercase.GroupSelectorUsercase;
import com.jallaza.im.ui.historymsg.MemberHistoryMsgListActivity;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 群成员列表
 */
public class GroupMemberListActivity extends BaseActivity<GroupMemberPresenter> implements GroupMemberPresenter.GroupMemberView{

    /**
     * Mode codes carried in the type extra. mType is compared against them to choose the data
     * source, the title, which top-bar items show and what a row tap does.
     */
    public static final int AT= 4;
    public static final int VIEW= 3;
    public static final int DELETE = 7;
    public static final int SET_MANAGER = 5;

    public static final int HISTORY_MESSAGE = 6;

    /**
     * Base index tag given to the owner and manager contacts in setUserInfos, so they share one
     * index-bar entry instead of being filed under their name letters.
     */
    private static final String INDEX_STRING_TOP = "#";

    private TopBar mTopBar;
    private RecyclerView rvMember;
    private MemberListAdapter mAdapter;

    /**
     * Owner-transfer modes; TRANSFER_QUIT only changes the wording of the confirmation dialog.
     */
    public static final int TRANSFER =1;
    public static final int TRANSFER_QUIT =2;


    private GroupMemberPresenter mPresenter;

    /**
     * Extra key under which dealAt and dealAtAll put the list of chosen UserInfo objects in the
     * result intent.
     */
    public static final String USER_INFO = "userInfo";
    private static final String TYPE = "type";
    private static final String GROUP_ID = "groupId";
    private static final String LIMIT_SIZE = "limit_size";
    private String mGroupId;
    //标识操作（转让群等）
    private int mType;

    //保存群成员权限的Role
    private ECGroupMember.Role mRole = ECGroupMember.Role.MEMBER;

    private RelativeLayout rlChin;
    private Button vSelectAction;
    private TextView vSelectNum;

    /**
     * Key of the caller's role value, which initData reads only in DELETE mode.
     */
    private static final String ROLE = "role";
    private String mAccount;
    /**
     * Role value passed to getGroupLowerRoleMembersRx in DELETE mode; it stays 3 when the launcher
     * sent no role extra.
     */
    private int mRoleInt = 3;

    /**
     * Filtered and sorted rows that the adapter and index bar display. The adapter gets this same
     * list object, so refreshView clears and refills it rather than replacing it.
     */
    private List<Contact> mContacts = new ArrayList<>();

    //系统场景选择已选择的选择成员
    private List<String> selectMembers = new ArrayList<>();
    /**
     * Login names paired with selectMembers by position, both filled from the member picker's
     * result.
     */
    private List<String> loginNames = new ArrayList<>();
    /**
     * Request code of the member picker opened by addMember; onActivityResult acts only on this
     * code.
     */
    private static final int ADD_MEMBER_REQUEST_CODE = 88;

    private IndexBar indexBar;
    private EditText etContent;
    private ImageView ivClear;
    private SuspensionDecoration mDecoration;

    //所有联系人
    private List<Contact> mContactList = new ArrayList<>();
    //搜索词
    private String mSearch;

    private String myEmpId;

    /**
     * One SelectUser per current member, holding only the emp id, rebuilt on every setMemberData.
     * addMember uses it to size the invite limit and to block existing members from being picked
     * again.
     */
    private HashSet<SelectUser> users = new HashSet<>();


    /**
     * Launch for a result without a role extra; in DELETE mode the role then falls back to 3.
     */
    public static void startForRequest(Activity activity ,String groupId ,int type ,int requestCode){
        Intent intent = new Intent(activity ,GroupMemberListActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(TYPE ,type);
        activity.startActivityForResult(intent ,requestCode );
    }

    /**
     * Launch for a result with a role value, which is read only when type is DELETE.
     */
    public static void startForRequest(Activity activity ,String groupId ,int type ,int role ,int requestCode){
        Intent intent = new Intent(activity ,GroupMemberListActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(TYPE ,type);
        intent.putExtra(ROLE ,role);
        activity.startActivityForResult(intent ,requestCode );
    }

    /**
     * Launch without a result, passing the manager limit that is read only when type is
     * SET_MANAGER.
     */
    public static void startActivity(Activity activity ,String groupId ,int type ,int limitSize){
        Intent intent = new Intent(activity ,GroupMemberListActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(TYPE ,type);
        intent.putExtra(LIMIT_SIZE ,limitSize);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        // The emp id must be set before initData, because setMemberData compares each member with
        // it to find the user's own role.
        myEmpId = CommonHelper.getLoginConfig().getmUserInfo().getEmpId();
        // IM-side id of the logged-in user, passed as the operator or excluded target in presenter
        // calls.
        mAccount =UserTypeUtil.toImId(myEmpId , 1);
        // Selection store is started before any view can read or change it. initView must run
        // before initData, because doDataResolve writes to mTopBar and rlChin.
        GroupSelectorUsercase.init();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // While the selection bar is visible, the shared selection may have changed on another
        // screen, such as the one opened from the count label. The rows' check states and the
        // counter are redrawn on every return.
        if ((mType == SET_MANAGER || mType == AT ||mType == DELETE) && rlChin.getVisibility() == View.VISIBLE) {
            if (mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
            onSelectCntChged();
        }
        super.onResume();
    }

    @Override
    protected GroupMemberPresenter initPresenter() {
        mPresenter = new GroupMemberPresenterImpl();
        return mPresenter;
    }

    private void initView() {
        initTopBar(this);
        rlChin = findViewById(R.id.group_multi_at_chin);
        vSelectNum =findViewById(R.id.select_num);
        vSelectNum.setOnClickListener(v -> {
            GroupSelectListActivity.start(this);
        });
        vSelectAction = findViewById(R.id.select_action);
        vSelectAction.setText(R.string.select_sure);
        vSelectAction.setOnClickListener(v -> {
            dealSelect();
        });
        rvMember = findViewById(R.id.rv_member);

        indexBar = findViewById(R.id.index_bar);
        TextView mTvSideBarHint = findViewById(R.id.tv_side_bar_hint);
        rvMember.setLayoutManager(new LinearLayoutManager(this));
        rvMember.setHasFixedSize(true);
        //修饰条目的悬浮标签
        rvMember.addItemDecoration(mDecoration = new SuspensionDecoration(this, mContactList, letter -> indexBar.selectCurrentIndex(letter)));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider));
        rvMember.addItemDecoration(dividerItemDecoration);
        ((DefaultItemAnimator) rvMember.getItemAnimator()).setSupportsChangeAnimations(false);
        // The index bar scrolls the list through this layout manager and shows the pressed letter
        // in the hint view.
        indexBar.setmPressedShowTextView(mTvSideBarHint).setNeedRealIndex(true).setmLayoutManager((LinearLayoutManager) rvMember.getLayoutManager());
        etContent = findViewById(R.id.search_content);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters through refreshView(false). That also recomputes whether
                // the @all row shows, because the row needs an unfiltered list.
                mSearch = s.toString().trim();
                if (!TextUtils.isEmpty(mSearch)) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }
                refreshView(false);
            }
        });
        // Clearing the text fires the watcher above, which hides this icon and restores the full
        // list.
        ivClear = findViewById(R.id.search_content_clear);
        ivClear.setOnClickListener(v -> {
            etContent.setText("");
        });
    }

    private void initTopBar(Activity activity) {
        mTopBar = TopBar.inflate(activity);
        mTopBar.leftImg(R.drawable.top_back_blue, v -> {
            finish();
        }).title(R.string.chatting_detail_title)
                .rightImg(R.drawable.add_member_blue, v -> {
                    addMember();
                })
                .rightText(R.string.group_member_at_more, v -> {
                    mTopBar.hide(8);
                    rlChin.setVisibility(View.VISIBLE);
                    onSelectCntChged();
                    if (mAdapter != null) {
                        mAdapter.setMultiSelect(true);
                        mAdapter.setShowAtAll(false);
                        refreshView(true);
                    }
                })
                .hide(8);
    }

    private void initData(){
        Intent intent = getIntent();
        mGroupId = intent.getStringExtra(GROUP_ID);
        // A missing type gives 0, which matches no case in doDataResolve, so nothing loads.
        mType = intent.getIntExtra(TYPE ,0);
        if (mType == SET_MANAGER){
            mLimit = intent.getIntExtra(LIMIT_SIZE ,0);
        }else if (mType == DELETE){
            mRoleInt = intent.getIntExtra(ROLE ,3);
        }
        doDataResolve(mType);
    }

    /**
     * Cached lists from Contants count only if their first member belongs to this group; otherwise
     * the presenter fetches, and the result comes back through setMemberData. TRANSFER and AT use
     * the list without the current user, while VIEW and HISTORY_MESSAGE use every member.
     * SET_MANAGER and DELETE always fetch a filtered list, normal members or members below
     * mRoleInt.
     */
    private void doDataResolve(int type){
        List<GroupMember> exceptSelfMember = Contants.getExceptSelfMember();
        List<GroupMember> totalMember = Contants.getTotalMember();
        switch (type){
            case TRANSFER:
            case TRANSFER_QUIT:
                mTopBar.title(R.string.group_member_transfer_title);
                mTopBar.hide(6);
                if (!exceptSelfMember.isEmpty() && mGroupId.equals(exceptSelfMember.get(0).getGroupId())) {
                    setMemberData(exceptSelfMember);
                } else {
                    mPresenter.getGroupMembersByIdExceptTarget(mAccount, mGroupId);
                }
                break;
            case SET_MANAGER:
                mTopBar.title(R.string.setup_manager_add_tip);
                mTopBar.hide(6);
                // In the bulk modes, confirming a selection is the only action, so the selection
                // bar shows from the start.
                rlChin.setVisibility(View.VISIBLE);
                mPresenter.getGroupNormalMembersByIdRx(mGroupId);
                break;
            case VIEW:
                if (!totalMember.isEmpty() && mGroupId.equals(totalMember.get(0).getGroupId())) {
                    setMemberData(totalMember);
                } else {
                    mPresenter.getGroupMember(mGroupId);
                }
                mTopBar.title(R.string.group_member_title);
                // If data is still loading, mRole is still MEMBER here and the add button stays
                // hidden. setMemberData calls showAddBtn again once the user's real role is known.
                showAddBtn();
                break;
            case HISTORY_MESSAGE:
                if (!totalMember.isEmpty() && mGroupId.equals(totalMember.get(0).getGroupId())) {
                    setMemberData(totalMember);
                } else {
                    mPresenter.getGroupMember(mGroupId);
                }
                mTopBar.title(R.string.search_by_member);
                mTopBar.hide(6);
                break;
            case AT:
                if (!exceptSelfMember.isEmpty() && mGroupId.equals(exceptSelfMember.get(0).getGroupId())) {
                    setMemberData(exceptSelfMember);
                } else {
                    mPresenter.getGroupMembersByIdExceptTarget(mAccount, mGroupId);
                }
                mTopBar.title(R.string.group_member_title_at);
                mTopBar.hide(6);
                mTopBar.show(8);
                break;
            case DELETE:
                mTopBar.title(R.string.group_member_delete_title);
                mTopBar.hide(6);
                rlChin.setVisibility(View.VISIBLE);
                mPresenter.getGroupLowerRoleMembersRx(mGroupId, mRoleInt);
                break;
        }
    }

    /**
     * Only VIEW mode offers inviting, and only to the owner or a manager.
     */
    private void showAddBtn() {
        if (mType == VIEW) {
            if (isCreateOrManager()) {
                mTopBar.show(6);
            } else {
                mTopBar.hide(6);
            }
        }
    }

    private boolean isCreateOrManager() {
        return mRole == ECGroupMember.Role.OWNER || isManager(mRole);
    }

    private boolean isCreate() {
        return mRole == ECGroupMember.Role.OWNER;
    }

    private boolean isManager(ECGroupMember.Role role) {
        return role == ECGroupMember.Role.MANAGER;
    }

    /**
     * 邀请成员入群
     */
    private void addMember() {
        // Invite quota is the room left in the group, capped at 50. For example, a maximum of 500
        // with 480 members gives 20, and 100 members gives 400, which is cut to 50. A full group
        // gives 0 or less, which is passed on unchanged.
        int maxCount = Contants.getMaxGroupMembers() - users.size();
        if (maxCount >= 50){
            maxCount = 50;
        }
        //已在群内的成员不可再被选中
        SelectManager.addNotSelects(users);
        new Selector.Builder()
                .setTitle(getString(R.string.chatting_detail_add_member))
                .allowOutsider(false)
                .canSelectMe(false)
                .setMaxMembers(maxCount)
                .build().select(this, ADD_MEMBER_REQUEST_CODE);
    }

    @Override
    public void onRcycleViewItemTouch(int position) {
        // position indexes mContacts. SET_MANAGER and DELETE taps do nothing here, because their
        // selection is handled by the adapter and the bar.
        if (mType == VIEW) {
            Contact contact = mContacts.get(position);
            skipUserDetailActivity(contact.getDisplayName(), contact.getUserId());
        } else if (mType == TRANSFER || mType == TRANSFER_QUIT) {
            showTransferOwnerAlert(mContacts.get(position));
        } else if (mType == AT) {
            // In single-select AT mode with the @all row showing, position 0 means the whole
            // group; any other tap returns whatever the shared selection holds.
            if (!mAdapter.isMultiSelect() && mAdapter.isShowAtAll() && position == 0) {
                dealAtAll();
            } else {
                dealAt();
            }
        } else if (mType == HISTORY_MESSAGE){
            String account = mContacts.get(position).getAccount();
            // Member rows hold emp ids, and the history screen needs the IM id, so the id is
            // converted back.
            String imId = UserTypeUtil.toImId(account, 1);
            MemberHistoryMsgListActivity.start(this ,mGroupId ,imId);
        }
    }

    @Override
    public int getType() {
        return mType;
    }

    /**
     * Maximum number of managers, read only in SET_MANAGER mode. It is shown in the action label
     * and returned by getLimitSize.
     */
    private int mLimit;

    @Override
    public int getLimitSize() {
        return mLimit;
    }

    @Override
    public void successMulti() {
        finish();
    }

    @Override
    public void showError(String errMsg) {
        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setGroupInfo(Group group) {
        // Closes the screen when data for this group arrives with a joined value of 0. Data for
        // other groups is ignored.
        if (mGroupId.equals(group.getGroupId()) && group.getJoined().intValue() == 0){
                finish();
        }
    }

    @Override
    public void setMemberData(List<GroupMember> members) {
        // Drops empty lists and lists for another group, so a late response for a different group
        // cannot overwrite this one.
        if (members.isEmpty() || !mGroupId.equals(members.get(0).getGroupId())) {
            return;
        }
        users.clear();
        List<String> empIds = new ArrayList<>();
        String account;
        for (GroupMember member : members) {
            account = UserTypeUtil.toEmpId(member.getAccount());
            SelectUser user = new SelectUser();
            user.setEmpId(account);
            users.add(user);
            if (myEmpId.equals(account)) {
                // A role code n selects Role.values()[n - 1], so role codes start at 1. Only the
                // current user's own row sets mRole.
                mRole = ECGroupMember.Role.values()[member.getRole() - 1];
                // In AT mode the current user's profile is not requested, since nobody @-mentions
                // themselves.
                if ( mType ==AT){
                    continue;
                }
            }
            empIds.add(account);
        }
        showAddBtn();
        // The presenter resolves profiles for these emp ids and hands the untouched member list
        // back to setUserInfos.
        mPresenter.getUserInfos(empIds, members);
    }

    @Override
    public void setUserInfos(Map<String, UserInfo> infoMap, List<GroupMember> members) {
        // Builds mContactList from the member list. The owner is put at the head and managers are
        // appended with the top flag and shared tag; the final order comes from sortSourceDatas in
        // refreshView. A member with no profile gets the unknown-user name and no user id, so
        // tapping them in VIEW mode shows the user-not-found toast.
        mContactList.clear();
        Contact contact;
        GroupMember member;
        ECGroupMember.Role role;
        String account;
        UserInfo userInfo;
        for (int i = 0; i < members.size(); i++) {
            member = members.get(i);
            role = ECGroupMember.Role.values()[member.getRole() - 1];
            account = UserTypeUtil.toEmpId(member.getAccount());
            userInfo = infoMap.get(account);
            contact = new Contact();
            contact.setRole(role);
            if (userInfo != null) {
                contact.setAccount(userInfo.getEmpId());
                contact.setUserId(userInfo.getId());
                contact.setAdName(userInfo.getEmpAdname());
                contact.setDisplayName(userInfo.getDisplayName());
                contact.setUpdateDate(userInfo.getUpdateDate());
                contact.setAvatar(userInfo.getAvatar());
            } else {
                contact.setDisplayName(getResources().getString(R.string.im_unknown_user));
                contact.setAccount(account);
            }
            if (role == ECGroupMember.Role.OWNER) {
                contact.setTop(true);
                contact.setSuspensionTag(getString(R.string.group_member_manager));
                contact.setBaseIndexTag(INDEX_STRING_TOP);
                mContactList.add(0, contact);
            } else if (isManager(role)) {
                contact.setTop(true);
                // In DELETE and transfer modes managers get a different section label from the
                // owner; elsewhere both share one label.
                if (mType == DELETE || mType == TRANSFER || mType == TRANSFER_QUIT){
                    contact.setSuspensionTag(getString(R.string.group_member_manager2));
                }else {
                    contact.setSuspensionTag(getString(R.string.group_member_manager));
                }
                contact.setBaseIndexTag(INDEX_STRING_TOP);
                mContactList.add(contact);
            } else {
                mContactList.add(contact);
            }
        }
        // Removes selections whose contact is gone from the new list, comparing with Contact
        // equality. This keeps the count and the bulk actions to current members.
        Iterator<Contact> it = GroupSelectorUsercase.getSelectes().iterator();
        while (it.hasNext()){
            if (!mContactList.contains(it.next())){
                it.remove();
            }
        }
        // Blank names are filled in because doFilter calls contains on every display name, and a
        // null name would throw there.
        for (Contact ct : mContactList) {
            if (ct != null
                    && TextUtils.isEmpty(ct.getDisplayName())) {
                ct.setDisplayName(getResources().getString(R.string.im_unknown_user));
            }
        }
        onSelectCntChged();
        refreshView(false);
    }

    @Override
    public void refreshView(boolean isFromSelect) {
        // Rebuilds mContacts from the filter and sorts it in place with the index bar's helper.
        // The first call creates the adapter and turns on multi-select for SET_MANAGER and DELETE;
        // later calls only swap the data.
        mContacts.clear();
        List<Contact> contacts =doFilter();
        mContacts.addAll(contacts);
        indexBar.getDataHelper().sortSourceDatas(mContacts);
        if (mAdapter == null) {
            mAdapter = new MemberListAdapter(this, myEmpId , mContacts, mPresenter);
            mAdapter.setMultiSelect(mType == SET_MANAGER || mType == DELETE);
            if (isFromSelect) {
                // @all shows only in AT mode while no search narrows the list. For example, 3 hits
                // out of 20 members hides it. From the multi-select switch it must also already be
                // showing, and since the switch just turned it off, it stays off.
                mAdapter.setShowAtAll((mType == AT && mContacts.size() == mContactList.size() && isAt() && mAdapter.isShowAtAll()));
            } else {
                mAdapter.setShowAtAll((mType == AT && mContacts.size() == mContactList.size() && isAt()));
            }
            // The @all row counts as a header, so the header count is read after setShowAtAll. The
            // decoration and index bar offset row positions by it.
            mDecoration.setHeaderViewCount(mAdapter.getHeaderViewsNum());
            rvMember.setAdapter(mAdapter);
            indexBar.setmSourceDatas(mContacts);//设置数据
        } else {
            mAdapter.setData(mContacts);
            if (isFromSelect) {
                mAdapter.setShowAtAll((mType == AT && mContacts.size() == mContactList.size() && isAt() && mAdapter.isShowAtAll()));
            } else {
                mAdapter.setShowAtAll((mType == AT && mContacts.size() == mContactList.size() && isAt()));
            }
            mDecoration.setHeaderViewCount(mAdapter.getHeaderViewsNum());
            mAdapter.notifyDataSetChanged();
        }
        indexBar.setHeaderViewCount(mAdapter.getHeaderViewsNum());
        // The decoration follows the filtered list so its floating labels match the rows on
        // screen.
        mDecoration.setmDatas(mContacts);
    }

    private boolean isAt(){
        return mType == AT;
    }

    @Override
    public void onSelectCntChged() {
        // With nothing selected, both the count label and the action button are disabled. In
        // SET_MANAGER mode the label is formatted with the confirm text, the count and mLimit; for
        // example, 2 picks with a limit of 5 passes (confirm, 2, 5).
        int cnt = GroupSelectorUsercase.getSlctNum();
        if (cnt <= 0) {
            vSelectNum.setText(String.format(getString(R.string.select_none)));
            vSelectNum.setEnabled(false);
            if (mType == SET_MANAGER){
                vSelectAction.setText(R.string.select_sure);
            }
            vSelectAction.setEnabled(false);

        } else {
            vSelectNum.setText(String.format(getString(R.string.select_count), cnt));
            vSelectNum.setEnabled(true);
            if (mType ==SET_MANAGER) {
                vSelectAction.setText(
                        String.format(
                                getString(R.string.select_sure_action)
                                , getString(R.string.select_sure)
                                , cnt, mLimit));
            }
            vSelectAction.setEnabled(true);
        }
    }

    private List<Contact> doFilter() {
        // An empty search returns mContactList itself rather than a copy; refreshView only copies
        // from it. Otherwise the match is a case-sensitive substring test on the display name, so
        // "an" matches "Dan" but not "Andy".
        if (TextUtils.isEmpty(mSearch)){
            return mContactList;
        }
       List<Contact> contacts = new ArrayList<>();
       String name = null;
       for (Contact contact : mContactList){
           name = contact.getDisplayName();
           if (name.contains(mSearch)){
               contacts.add(contact);
           }
       }
       return contacts;
    }

    @Override
    public void skipUserDetailActivity(String name, String id) {
        // A contact without a user id (no profile found) cannot open a detail page, so a toast
        // naming them is shown instead.
        if (id == null || id.isEmpty()) {
            Toast.makeText(this, String.format(getString(R.string.user_not_exist), name), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(GroupMemberListActivity.this, UserDetailActivity.class);
        intent.putExtra("userId", id);
        startActivity(intent);
    }

    @Override
    public void successMultiDelete() {
        // Returns OK with the launching intent so the caller can refresh after a bulk removal.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    private void showTransferOwnerAlert(Contact contact) {
        String name = contact.getDisplayName();
        // Contacts store emp ids, and the role change needs the IM id, so the id is converted. On
        // confirm, ownership is moved from mAccount to this member.
        String account = UserTypeUtil.toImId(contact.getAccount(), 1);
        String content = "";
        if (mType == TRANSFER_QUIT) {
            content = getString(R.string.group_member_transfer_quit_alert, name);
        } else if (mType == TRANSFER) {
            content = getString(R.string.group_member_transfer_alert, name);
        }

        CommonDialogUtil.createTitleDialog(this, content, R.string.confirm, (dialog) -> {
            dialog.dismiss();
            mPresenter.setGroupMemberRole(mGroupId, mAccount, account, ECGroupManager.ECGroupMemberRole.TRANSFER);
        }, R.string.cancle, IDialog::dismiss);
    }

    /**
     * Action-button dispatch by mode; other modes do nothing.
     */
    private void dealSelect(){
        if (mType == AT) {
            dealAt();
            return;
        }
        if (mType == SET_MANAGER){
            dealSetManager();
            return;
        }
        if (mType == DELETE) {
            showMultiDeleteAlter();
            return;
        }
    }

    private void showMultiDeleteAlter(){
        // Removal waits for a confirmation dialog; cancel only dismisses it.
        CommonDialogUtil.createTitleDialog(this,R.string.group_member_multi_remove_alert, R.string.confirm,(dialog)->{
            dialog.dismiss();
            dealDelete();
        },R.string.cancle, IDialog::dismiss);
    }

    private void dealAt(){
        // Each picked contact is looked up in the local user store, and picks not found there are
        // left out of the result. With no picks, the screen closes without setting a result.
        if (GroupSelectorUsercase.getSlctNum() > 0) {
            List<UserInfo> userInfos = new ArrayList<>();
            String empId;
            for (Contact contact : GroupSelectorUsercase.getSelectes()) {
                empId = contact.getAccount();
                UserInfo userInfo = UserDao.getInstance(this).getUserInfoByEmpid(empId);
                if (userInfo != null) {
                    userInfos.add(userInfo);
                }
            }
            Intent intent = getIntent();
            intent.putExtra(USER_INFO, (Serializable) userInfos);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void dealAtAll() {
        // @all is sent as a single UserInfo whose emp id is the group id and whose name is the
        // "all members" text, so the caller receives the same list shape as for individual picks.
        UserInfo userInfo = new UserInfo();
        userInfo.setEmpId(mGroupId);
        userInfo.setDisplayName(getResources().getString(R.string.group_member_all));
        List<UserInfo> userInfos = new ArrayList<>();
        userInfos.add(userInfo);
        Intent intent = getIntent();
        intent.putExtra(USER_INFO, (Serializable) userInfos);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void dealDelete(){
        // The presenter gets the selected contacts; its success callback, successMultiDelete,
        // closes the screen.
        mPresenter.multiDeleteGroupMember(mGroupId, GroupSelectorUsercase.getSelectes());
    }

    private void dealSetManager(){
        List<String> userIds = new ArrayList<>();
        for (Contact contact : GroupSelectorUsercase.getSelectes()) {
            // Selected emp ids are converted to IM ids before all of them are promoted in one
            // presenter call.
            userIds.add(UserTypeUtil.toImId(contact.getAccount(), 1));
        }
        mPresenter.setMultiGroupMemberRole(mGroupId, userIds, ECGroupManager.ECGroupMemberRole.MANAGER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the member picker is used. Picks with no emp id are skipped, so
        // selectMembers and loginNames stay aligned by index. The picker's shared state is
        // released after the invite is sent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_MEMBER_REQUEST_CODE) {
                selectMembers.clear();
                loginNames.clear();
                for (SelectUser user : SelectManager.getSelects()) {
                    if (user.getEmpId() != null) {
                        selectMembers.add(user.getEmpId());
                        loginNames.add(user.getAdName());
                    }
                }
                mPresenter.inviteJoinGroup(mGroupId, loginNames, selectMembers, mAccount);
                SelectManager.release();
            }
        }
    }

    @Override
    public void successTransfer() {
        Toast.makeText(this, R.string.group_member_transfer_success, Toast.LENGTH_SHORT).show();
        // Returns OK without data; the caller only learns that ownership moved.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void dismiss() {
        CommonDialogUtil.closeCommonDialog(this);
    }

    @Override
    public void success(String content) {
        Toast.makeText(this ,content ,Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared selection so the next use of this screen starts with nothing picked,
        // and closes any dialog still open for this activity.
        GroupSelectorUsercase.release();
        CommonDialogUtil.closeCommonDialog(this);
    }

    @Override
    public Context getAppContext() {
        return this;
    }

}
