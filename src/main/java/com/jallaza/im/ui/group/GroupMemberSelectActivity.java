/*
 * Lets the user pick members of one group from an alphabetically indexed list with search, and
 * returns their user ids to the caller. The caller launches it through startForRequest with a
 * group id, a total limit, already-chosen ids and a result key, and initData hands these to the
 * presenter. The list is filled through setUserInfos, which builds mContactList. refreshView then
 * filters and sorts it into mContacts for the adapter, index bar and suspension decoration, and
 * onSelectCntChged shows the selection count. The selection lives in GroupSelectorUsercase, which
 * is initialised in onCreate, released in onDestroy and read back when the confirm button finishes
 * the screen.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.base.indexbar.suspension.SuspensionDecoration;
import com.jallaza.base.indexbar.widget.IndexBar;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.ui.group.adapter.GroupMemberSelectAdapter;
import com.jallaza.im.ui.group.model.Contact;
import com.jallaza.im.ui.group.presenter.GroupMemberSelectPresenter;
import com.jallaza.im.ui.group.presenter.GroupMemberSelectPresenterImpl;
import com.jallaza.im.ui.group.usercase.GroupSelectorUsercase;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupMemberSelectActivity extends BaseActivity<GroupMemberSelectPresenter> implements GroupMemberSelectPresenter.GroupMemberSelectView {

    private static final String TAG = "GroupMemberSelectActivity";
    private static final String INDEX_STRING_TOP = "#";
    private static final String GROUP_ID = "groupId";
    private static final String SELECTED_USER_IDS = "selectedUserIds";
    private static final String LIMIT_SIZE = "limit_size";
    /**
     * Static, so the key given to the latest startForRequest call is the one setDataAndFinish uses
     * for the result extra, shared by every instance.
     */
    private static String REQUEST_KEY = null;

    @BindView(R.id.search_content)
    EditText mSearchTv;
    @BindView(R.id.search_content_clear)
    ImageView mSearchClear;
    @BindView(R.id.rv_member)
    RecyclerView mMemberList;
    @BindView(R.id.index_bar)
    IndexBar mIndexBar;
    @BindView(R.id.tv_side_bar_hint)
    TextView mSideBarHint;
    @BindView(R.id.select_num)
    TextView mSelectNum;
    @BindView(R.id.select_action)
    Button mSelectAction;
    @BindView(R.id.group_multi_at_chin)
    RelativeLayout mMultiSelectLayout;

    /**
     * Full member list built by setUserInfos with the owner first; doFilter reads it and the
     * decoration is created with it.
     */
    private List<Contact> mContactList = new ArrayList<>();
    /**
     * Filtered, sorted list actually shown; refreshView refills this same object instead of
     * replacing it.
     */
    private List<Contact> mContacts = new ArrayList<>();
    private SuspensionDecoration mDecoration;
    private String mSearch;
    private GroupMemberSelectPresenter mPresenter;
    private GroupMemberSelectAdapter mAdapter;

    /**
     * limitSize is the total the caller allows; the ids come back to the caller's onActivityResult
     * for requestCode, under requestKey.
     */
    public static void startForRequest(Activity activity, String groupId, Integer limitSize, ArrayList<String> selectedUserIds, String requestKey, Integer requestCode) {
        REQUEST_KEY = requestKey;
        Intent intent = new Intent(activity, GroupMemberSelectActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(LIMIT_SIZE, limitSize);
        intent.putStringArrayListExtra(SELECTED_USER_IDS, selectedUserIds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        ButterKnife.bind(this);
        // The shared selection store is set up before initData hands preselected ids to the
        // presenter, and onDestroy releases it.
        GroupSelectorUsercase.init();
        initData();
        initView();
    }


    @Override
    protected GroupMemberSelectPresenter initPresenter(){
        // Kept in mPresenter because initData, the adapter and onSelectCntChged use this field
        // directly.
        mPresenter = new GroupMemberSelectPresenterImpl(this);
        return mPresenter;
    }

    private void initView(){
        final Activity activity = GroupMemberSelectActivity.this;
        initTopBar(activity);
        mMemberList.setLayoutManager(new LinearLayoutManager(GroupMemberSelectActivity.this));
        mMemberList.setHasFixedSize(true);
        // The decoration draws floating section headers over the rows and passes the current
        // section tag to the index bar so its highlight follows scrolling.
        mMemberList.addItemDecoration(mDecoration = new SuspensionDecoration(this, mContactList, s -> mIndexBar.selectCurrentIndex(s)));
        mMemberList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        ((DefaultItemAnimator)mMemberList.getItemAnimator()).setSupportsChangeAnimations(false);

        // indexBar
        mIndexBar.setmPressedShowTextView(mSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager((LinearLayoutManager) mMemberList.getLayoutManager());


        // init search bar
        mSearchTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so whitespace-only input counts as no search; every change refilters
                // through refreshView.
                mSearch = s.toString().trim();
                if(!TextUtils.isEmpty(mSearch))
                mSearchClear.setVisibility(View.VISIBLE);
                else mSearchClear.setVisibility(View.INVISIBLE);
                refreshView();
            }
        });

        // init search clear
        mSearchClear.setOnClickListener(v -> {
            // Clearing the text fires afterTextChanged, which hides this button and restores the
            // full list.
            mSearchTv.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mMultiSelectLayout.setVisibility(View.VISIBLE);
        mSelectAction.setOnClickListener(view -> {
            dealSelect();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initTopBar(Activity activity){
        TopBar.inflate(activity)
                .title(getResources().getString(R.string.group_member_select))
                .leftImg(R.drawable.top_back_blue, view -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .hide(View.GONE);
    }

    private void initData(){

        // 获取传入数据
        Intent intent = getIntent();
        String groupId = intent.getStringExtra(GROUP_ID);
        // Defaults to 0 when the caller passed no limit.
        int limitSize = intent.getIntExtra(LIMIT_SIZE, 0);
        List<String> selectedUserIds = intent.getStringArrayListExtra(SELECTED_USER_IDS);

        // The presenter gets only the remaining room: a limit of 10 with 3 ids already chosen
        // leaves 7. selectedUserIds must be non-null here.
        mPresenter.setLimitSize(limitSize - selectedUserIds.size());
        mPresenter.setSelectedUsers(selectedUserIds);
        mPresenter.syncGroupMemberRx(groupId);
        // The view callback that fills the list is setUserInfos.
        mPresenter.getGroupMember(groupId);


    }

    @Override
    protected void onResume() {
        // The adapter is null until the first refreshView; rows and counters are redrawn on every
        // return, so a selection changed while this screen was hidden shows up.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        onSelectCntChged();
        super.onResume();
    }

    @OnClick({R.id.select_num})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_num:
                // Only reachable when the count is above zero, because onSelectCntChged disables
                // this view otherwise.
                GroupSelectListActivity.start(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showError(String msg) {
        // Empty messages are dropped without a toast.
        if(TextUtils.isEmpty(msg)) return;
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setUserInfos(Map<String, UserInfo> userInfoSet, List<GroupMember> groupMembers) {
        // Cleared even when groupMembers is null, so a null result leaves an empty list without
        // refreshing the view.
        mContactList.clear();
        if(groupMembers == null) return;
        for (int i = 0; i < groupMembers.size(); i++) {
            GroupMember groupMember = groupMembers.get(i);
            // Roles are stored 1-based: 1 maps to the first ECGroupMember.Role constant, so the
            // value must lie between 1 and the number of roles.
            ECGroupMember.Role role = ECGroupMember.Role.values()[groupMember.getRole() - 1];
            // Members with no UserInfo under their employee id are left out of the list.
            UserInfo userInfo = userInfoSet.get(UserTypeUtil.toEmpId(groupMember.getAccount()));
            if (userInfo != null) {
                Contact member = new Contact();
                member.setAccount(userInfo.getEmpId());
                member.setRole(role);
                member.setUserId(userInfo.getId());
                member.setAdName(userInfo.getEmpAdname());
                member.setDisplayName(userInfo.getDisplayName());
                member.setAvatar(userInfo.getAvatar());
                member.setUpdateDate(userInfo.getUpdateDate());
                // Owner and managers share the manager header text and the "#" index tag and are
                // flagged top; the owner is inserted at index 0, and managers are appended in
                // arrival order.
                if (role == ECGroupMember.Role.OWNER) {
                    member.setTop(true);
                    member.setSuspensionTag(getString(R.string.group_member_manager));
                    member.setBaseIndexTag(INDEX_STRING_TOP);
                    mContactList.add(0, member);
                } else if (role == ECGroupMember.Role.MANAGER) {
                    member.setTop(true);
                    member.setSuspensionTag(getString(R.string.group_member_manager));
                    member.setBaseIndexTag(INDEX_STRING_TOP);
                    mContactList.add(member);
                } else {
                    mContactList.add(member);
                }
            }
        }
        // 移除已被移除群员
        for(Iterator<Contact> iter = GroupSelectorUsercase.getSelectes().iterator();iter.hasNext();){
            Contact contact = iter.next();
            if(!mContactList.contains(contact)){
                iter.remove();
            }
        }


        // Null or blank names get a placeholder, which keeps every name non-null for the substring
        // test in doFilter.
        for (Contact contact : mContactList) {
            if (contact != null && TextUtils.isEmpty(contact.getDisplayName())) {
                contact.setDisplayName(getResources().getString(R.string.im_unknown_user));
            }
        }

        onSelectCntChged();
        refreshView();

    }

    public void refreshView() {
        // Refilled rather than replaced, so the same list object is the one given to the adapter,
        // index bar and decoration.
        mContacts.clear();
        mContacts.addAll(doFilter());
        // Sorting runs after filtering, so search results keep index order.
        mIndexBar.getDataHelper().sortSourceDatas(mContacts);

        if (mAdapter == null) {
            // Created on the first call only; mDecoration must already exist, since it is used
            // right below.
            mAdapter = new GroupMemberSelectAdapter(this, mContacts, mPresenter);
            mAdapter.setMultiSelect(true);
            // need notify manually as we cannot bind different adapters.
            mDecoration.setHeaderViewCount(mAdapter.getHeaderViewsNum());
            mMemberList.setAdapter(mAdapter);
            // set datas
            mIndexBar.setmSourceDatas(mContacts);      //设置数据
        } else {
            mAdapter.setData(mContacts);
            // need notify manually as we cannot bind different adapters.
            mDecoration.setHeaderViewCount(mAdapter.getHeaderViewsNum());
            mAdapter.notifyDataSetChanged();
        }
        // Header rows shift adapter positions, so the index bar gets the same header count as the
        // decoration.
        mIndexBar.setHeaderViewCount(mAdapter.getHeaderViewsNum());
        // set datas
        mDecoration.setmDatas(mContacts);
    }

    public void onSelectCntChged() {
        int slctNum = GroupSelectorUsercase.getSlctNum();
        // With nothing selected, both the count label and the confirm button are disabled.
        if (slctNum <= 0) {
            mSelectNum.setText(getString(R.string.select_none));
            mSelectNum.setEnabled(false);
            mSelectAction.setText(R.string.select_sure);
            mSelectAction.setEnabled(false);
        } else {
            mSelectNum.setText(String.format(getString(R.string.select_count), slctNum));
            mSelectNum.setEnabled(true);
            // For example, 2 selected with a remaining limit of 7 formats the confirm label from
            // the sure text, 2 and 7.
            mSelectAction.setText(String.format(getString(R.string.select_sure_action), getString(R.string.select_sure), slctNum, mPresenter.getLimitSize()));
            mSelectAction.setEnabled(true);
        }
    }

    private List<Contact> doFilter() {
        // With no search the full list itself is returned, not a copy; refreshView copies it into
        // mContacts.
        if (TextUtils.isEmpty(mSearch)) {
            return mContactList;
        }
        List<Contact> result = new ArrayList<>();
        for (Contact member : mContactList) {
            // Case-sensitive substring match: "Ann" matches "Annabel" but not "annabel".
            if (member.getDisplayName().contains(mSearch)) {
                result.add(member);
            }
        }
        return result;
    }


    private void dealSelect() {
        List<String> userIds = getUserIds();
        // The cast holds because getUserIds always builds an ArrayList.
        setDataAndFinish((ArrayList<String>)userIds);
    }

    private void setDataAndFinish(ArrayList<String> userIds){
        // The launching intent is reused as the result, so its original extras travel back along
        // with the ids.
        Intent intent = getIntent();
        intent.putStringArrayListExtra(REQUEST_KEY, userIds);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private List<String> getUserIds() {
        // Null contacts and contacts without a user id are skipped, so the result can be shorter
        // than the selection count.
        List<Contact> selectes = GroupSelectorUsercase.getSelectes();
        List<String> userIds = new ArrayList<>();
        if (selectes != null) {
            for (int i = 0; i < selectes.size(); i++) {
                Contact contact = selectes.get(i);
                if (contact != null && !TextUtils.isEmpty(contact.getUserId())) {
                    userIds.add(contact.getUserId());
                }
            }
        }
        return userIds;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the selection store after the base teardown, ending the state set up in onCreate.
        GroupSelectorUsercase.release();
    }
}
