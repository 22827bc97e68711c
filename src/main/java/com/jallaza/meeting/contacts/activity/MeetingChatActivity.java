/*
 * Shows a conversation's chat history in a RecyclerView and sends typed messages through the
 * conversation's chat service. The conversation arrives through a static field set by start();
 * without it the activity finishes at once. The history list comes from the conversation's history
 * service. A layout listener and a scroll listener keep the list at the newest item unless the
 * user is dragging. Touches on the list hide the keyboard, and onDestroy releases the adapter.
 */
package com.jallaza.meeting.contacts.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.meeting.R;
import com.jallaza.meeting.contacts.adapter.MeetingChatAdapter;
import com.microsoft.office.sfb.appsdk.Conversation;
import com.microsoft.office.sfb.appsdk.ConversationActivityItem;
import com.microsoft.office.sfb.appsdk.ObservableList;
import com.microsoft.office.sfb.appsdk.SFBException;
import com.briroza.platform.common.utils.KeyboardUtils;
import com.briroza.platform.common.utils.ResourceUtils;
import com.briroza.platform.framework.utils.XLog;

public class MeetingChatActivity extends Activity {

    private static final String TAG = "MeetingChatActivity";

    /**
     * Updated in onScrolled and compared against the last history index.
     */
    private int lastVisibleItemPosition;
    /**
     * True from the start of a drag until the scroll goes idle; SETTLING leaves it unchanged, so a
     * fling that follows a drag still counts as dragging.
     */
    private boolean isDraging;
    private ObservableList<ConversationActivityItem> conversationActivityItems;
    private EditText messageEditText;
    private TextView sendButton;
    /**
     * Static so start() can hand the conversation to the instance created later; it keeps its
     * value after the activity ends, until start() replaces it.
     */
    static private Conversation conversation = null;
    private Conversation chatConversation;
    private RecyclerView mListView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no conversation there is nothing to show, so the activity closes before inflating
        // its layout.
        if (conversation == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_meeting_chat);
        // Order matters: initData needs sendButton from findView, and initView and
        // initRecyclerView use the history list that initData loads.
        findView();
        initData();
        initView();
        initRecyclerView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initView() {
        // Runs on every layout pass of the input's view tree, for example when the keyboard opens
        // and the window shrinks, and scrolls toward the end of the history.
        messageEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Posting runs the scroll after the current layout pass has finished.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mListView.smoothScrollToPosition(conversationActivityItems.size());
                    }
                });
                XLog.e(TAG, "onGlobalLayout");
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils.hideKeyboard(MeetingChatActivity.this, v.getWindowToken());
                }
                // Returning false leaves the touch to the RecyclerView, so scrolling still works.
                return false;
            }
        });
    }

    private void initRecyclerView() {
        // The adapter is built from the static conversation, the same one initData read.
        MeetingChatAdapter adapter = new MeetingChatAdapter(conversation, MeetingChatActivity.this);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(manager);
        // Tells RecyclerView that changes to its content do not change its own size.
        mListView.setHasFixedSize(true);
        mListView.setAdapter(adapter);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                XLog.e(TAG, "onScrollStateChanged");
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isDraging = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isDraging = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                XLog.e(TAG, "onScrolled");
                lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                // Example: with 10 items and item 7 the last visible, 7 < 9, so the list is
                // scrolled back to the end unless a drag is in progress; scrolls the user starts
                // by dragging are left alone.
                if (lastVisibleItemPosition < conversationActivityItems.size() - 1) {
                    if (!isDraging) {
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mListView.smoothScrollToPosition(conversationActivityItems.size());
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Launching is asynchronous, so when this is called on the main thread, setting conversation
     * after startActivity still comes before the new instance's onCreate.
     */
    public static void start(Conversation con, Context context) {
        Intent intent = new Intent(context, MeetingChatActivity.class);
        context.startActivity(intent);
        conversation = con;
        XLog.e(TAG, String.valueOf(conversation));
    }

    private void initData() {
        // chatConversation keeps this instance's own reference for sending, so a later start()
        // that replaces the static field does not redirect messages sent from this screen.
        chatConversation = conversation;
        conversationActivityItems = conversation.getHistoryService().getConversationActivityItems();
        // The send button's state is read once from canSendMessage here; nothing in this class
        // updates it later.
        sendButton.setEnabled(conversation.getChatService().canSendMessage());
    }


    private void findView() {
        mListView = (RecyclerView) findViewById(R.id.recyclerView);
        messageEditText = (EditText) findViewById(R.id.et_send_content);
        sendButton = (TextView) findViewById(R.id.sendButtonId);
        ImageView ivTopLeft = (ImageView) findViewById(R.id.common_top_left);
        messageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSendButtonClicked();
                }
                // Returning true consumes every editor action, not only IME_ACTION_SEND.
                return true;

            }
        });
        ivTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    public void onSendClick(View view) {
        onSendButtonClicked();
    }

    public void onSendButtonClicked() {
        String message = messageEditText.getText().toString();
        // Empty text is ignored; the field is cleared only after sendMessage returns without
        // throwing, so after an SFBException the text stays for another try.
        if (!message.isEmpty()) {
            try {
                chatConversation.getChatService().sendMessage(message);
                messageEditText.setText("");
            } catch (SFBException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is not set up when onCreate finished for want of a conversation.
        if (mListView != null) {
            ((MeetingChatAdapter) mListView.getAdapter()).release();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context returned by
        // ResourceUtils.configWrap.
        super.attachBaseContext(ResourceUtils.configWrap(newBase));
    }
}
