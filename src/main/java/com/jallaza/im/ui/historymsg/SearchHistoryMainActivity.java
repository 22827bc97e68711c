/*
 * Searches the messages of one group or one-to-one chat by keyword and offers shortcuts to browse
 * the same history by member, date, photos and videos, or links. start passes the chat id and
 * whether it is a group. onCreate reads these before initView, because initView relabels the
 * shortcut tags for one-to-one chats. Each text change runs a search through the presenter, and
 * updateViewForSearchResult switches among the three states set by showCategoryLayout,
 * showNoMsgLayout and showMsgLayout. mSearchContent holds the last cleaned keyword, used for
 * highlighting in the adapter and handed to the chat screen when a result is tapped.
 */
package com.jallaza.im.ui.historymsg;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.PatternUtil;
import com.jallaza.im.preMedia.PreMediaActivity;
import com.jallaza.im.ui.chatting.Chatting2Activity;
import com.jallaza.im.ui.group.GroupMemberListActivity;
import com.jallaza.im.ui.group.bean.P2PGroupMessageBean;
import com.jallaza.im.ui.historymsg.adapter.MemberHistoryMsgAdapter;
import com.jallaza.im.ui.historymsg.presenter.SearchHistoryPreseneter;
import com.jallaza.im.ui.historymsg.presenter.SearchHistoryPreseneterImpl;
import com.jallaza.im.ui.search.bean.SearchResult;
import com.briroza.platform.common.utils.BaiduStatistics;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 聊天内容界面
 */
public class SearchHistoryMainActivity extends BaseActivity<SearchHistoryPreseneter> implements View.OnClickListener, SearchHistoryPreseneter.SearchHistoryView {

    private static final String PERSON_OR_GROUP_ID = "groupID";

    private static final String IS_GROUP = "search_group";
    /**
     * Defaults to true even when the extra is missing, so an intent without IS_GROUP gets the
     * group set of tags.
     */
    private boolean isFromGroup = true;//来源于群聊为true 单聊为false

    private EditText mSearchEt;
    private ImageView mIvClear;
    private ConstraintLayout mCategoryLayout;

    private RelativeLayout mNoMsgLayout;
    private RecyclerView mRvHistory;//搜索到聊天记录

    private TextView mTvCountMsg;//显示多少聊天记录
    private MemberHistoryMsgAdapter mAdapter;

    private String mSessionId = "";//群聊id 单聊imId
    private String mSearchContent = "";//搜索关键字

    public static void start(Context context, String groupId, boolean isGroup) {
        Intent intent = new Intent(context, SearchHistoryMainActivity.class);
        intent.putExtra(PERSON_OR_GROUP_ID, groupId);
        intent.putExtra(IS_GROUP, isGroup);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history_main);
        Intent intent = getIntent();
        if (intent != null) {
            isFromGroup = intent.getBooleanExtra(IS_GROUP, true);
            mSessionId = intent.getStringExtra(PERSON_OR_GROUP_ID);
        }
        initView();

    }


    private void initView() {
        mSearchEt = findViewById(R.id.search_content);
        mIvClear = findViewById(R.id.search_content_clear);
        mCategoryLayout = findViewById(R.id.category_layout_history_msg);
        mTvCountMsg = findViewById(R.id.tv_count_history_msg);
        mNoMsgLayout = findViewById(R.id.no_history_msg_layout);

        mRvHistory = findViewById(R.id.rv_history_msg_main);

        mRvHistory.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.list_divider);
        decoration.setDrawable(drawable);
        mRvHistory.addItemDecoration(decoration);
        mAdapter = new MemberHistoryMsgAdapter(this);
        mRvHistory.setAdapter(mAdapter);
        // Same launch as on the member list screen, but mSearchContent goes in the last slot
        // instead of an empty string.
        mAdapter.setOnItemClickListener((position, result) -> {
            P2PGroupMessageBean messageBean = result.getMessageBean();
            Chatting2Activity.startForSearch(this, messageBean.getSessionId(),
                    messageBean.getMessage(), messageBean.getUserInfo().getDisplayName(), mSearchContent);
        });

        TextView cancelView = findViewById(R.id.search_cancel);
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(this);

        TextView tagView1 = findViewById(R.id.tv_tag_1);
        tagView1.setOnClickListener(this);

        TextView tagView2 = findViewById(R.id.tv_tag_2);
        tagView2.setOnClickListener(this);

        TextView tagView3 = findViewById(R.id.tv_tag_3);
        tagView3.setOnClickListener(this);

        TextView tagView4 = findViewById(R.id.tv_tag_4);
        tagView4.setOnClickListener(this);

        // For one-to-one chats the tags shift left by one: tag 1 becomes date, tag 2
        // photos/videos, tag 3 links, and tag 4 is hidden; onClick mirrors this mapping with its
        // isFromGroup checks.
        if (!isFromGroup) {//来自单聊
            tagView1.setText(getResources().getString(R.string.date));
            tagView2.setText(getResources().getString(R.string.photo_video));
            tagView3.setText(getResources().getString(R.string.chatting_link));
            tagView4.setVisibility(View.GONE);
        }

        mIvClear.setOnClickListener(v -> {
            // Clearing the text fires afterTextChanged with an empty string, which hides this icon
            // and restores the category layout.
            mSearchEt.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The empty check runs on the raw text, so whitespace-only input passes it, is
                // trimmed to an empty keyword, and is still searched.
                if (TextUtils.isEmpty(s.toString())) {
                    mIvClear.setVisibility(View.GONE);
                    showCategoryLayout();
                    return;
                }

                // Example: input " 50%_off's " trims to "50%_off's" and then becomes "50offs". The
                // stripped characters carry meaning in SQL quoting and LIKE patterns, where % and
                // _ are wildcards. Input made only of them, such as "%%", yields an empty keyword
                // that is still sent.
                String content = s.toString().trim();
                // 屏蔽部分特殊字符
                content = content.replace("'", "")
                        .replace("[", "")
                        .replace("%", "")
                        .replace("_", "");

                // Stored before the presenter call, so the highlight in updateViewForSearchResult
                // and the keyword given to the chat on a tap both use the cleaned text rather than
                // the raw input.
                mSearchContent = content;
                mIvClear.setVisibility(View.VISIBLE);
                mPresenter.searchHistoryMsg(mSessionId, mSearchContent);

            }
        });
    }

    /**
     * Each of the three show methods sets all four views, so after any call exactly one of these
     * is visible: the category tags, the no-result view, or the count together with the list.
     */
    private void showCategoryLayout() {
        mCategoryLayout.setVisibility(View.VISIBLE);
        mNoMsgLayout.setVisibility(View.GONE);
        mRvHistory.setVisibility(View.GONE);
        mTvCountMsg.setVisibility(View.GONE);
    }

    private void showNoMsgLayout() {
        mNoMsgLayout.setVisibility(View.VISIBLE);
        mCategoryLayout.setVisibility(View.GONE);
        mRvHistory.setVisibility(View.GONE);
        mTvCountMsg.setVisibility(View.GONE);
    }

    private void showMsgLayout() {
        mNoMsgLayout.setVisibility(View.GONE);
        mCategoryLayout.setVisibility(View.GONE);
        mTvCountMsg.setVisibility(View.VISIBLE);
        mRvHistory.setVisibility(View.VISIBLE);
    }

    @Override
    protected SearchHistoryPreseneter initPresenter() {
        mPresenter = new SearchHistoryPreseneterImpl(this);
        // Besides constructing the presenter, this registers the activity with it; initPresenter
        // returns the same instance it stores in mPresenter.
        mPresenter.register(this);
        return mPresenter;
    }

    @Override
    public void showError(String msg) {

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Branches compare view ids. The tag branches pick a screen from both the tag and
        // isFromGroup, so each screen is reached from tag n in a group chat and from tag n-1 in a
        // one-to-one chat, except members, which only groups reach.
        if (v.getId() == R.id.search_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_tag_1) {
            if (isFromGroup) {
                BaiduStatistics.onEvent(this, "chat_history_groupmembers", "消息_群聊_群设置_查找聊天内容_群成员");
                GroupMemberListActivity.startForRequest(this, mSessionId, 6, 0);
            } else {
                BaiduStatistics.onEvent(this, "chat_history_date", "消息_群聊_群设置_查找聊天内容_日期");
                CountlyStatistics.onCountEvent("chat_history_date");
                //日期
                HistoryDateActivity.start(this, mSessionId);
            }

        } else if (v.getId() == R.id.tv_tag_2) {
            if (isFromGroup) {
                BaiduStatistics.onEvent(this, "chat_history_date", "消息_群聊_群设置_查找聊天内容_日期");
                CountlyStatistics.onCountEvent("chat_history_date");
                //日期
                HistoryDateActivity.start(this, mSessionId);
            } else {
                BaiduStatistics.onEvent(this, "chat_history_photos_video", "消息_群聊_群设置_查找聊天内容_照片/视频");
                //照片/视频
                PreMediaActivity.start(this, mSessionId);
            }

        } else if (v.getId() == R.id.tv_tag_3) {
            if (isFromGroup) {
                BaiduStatistics.onEvent(this, "chat_history_photos_video", "消息_群聊_群设置_查找聊天内容_照片/视频");
                //照片/视频
                PreMediaActivity.start(this, mSessionId);
            } else {
                BaiduStatistics.onEvent(this, "chat_history_URLs", "消息_群聊_群设置_查找聊天内容_链接");
                //链接
                HistoryLinkActivity.start(this, mSessionId);
            }

        } else if (v.getId() == R.id.tv_tag_4) {
            BaiduStatistics.onEvent(this, "chat_history_URLs", "消息_群聊_群设置_查找聊天内容_链接");
            //链接
            HistoryLinkActivity.start(this, mSessionId);
        }
        // Runs after every branch, including after finish(), so each handled click is reported to
        // the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 搜索群或者单聊消息
     *
     * @param datas
     */
    @Override
    public void updateViewForSearchResult(List<SearchResult> datas) {
        // Null and empty input both show the no-result view. A non-empty list sets the count (3
        // results format R.string.total_msgs with 3) and then sets the keyword on the adapter
        // before the data.
        if (datas == null || datas.isEmpty()) {
            showNoMsgLayout();
        } else {
            showMsgLayout();
            mTvCountMsg.setText(getString(R.string.total_msgs, datas.size()));
            mAdapter.setKeyWord(mSearchContent);
            mAdapter.setData(datas);
        }
    }

    /**
     * 将文本中的关键字做高亮颜色处理
     *
     * @param textView
     * @param content
     */
    public static SpannableStringBuilder getSpannableStringBuilder(String textView, String content) {
        // Passes both strings and a fixed colour string to PatternUtil.getSpannableColorString and
        // wraps its result in a SpannableStringBuilder.
        return SpannableStringBuilder.valueOf(PatternUtil.getSpannableColorString(textView, content, "#58B2DC"));
    }

}
