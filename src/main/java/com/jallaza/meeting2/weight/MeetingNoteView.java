/*
 * Hosts a message web view that renders meeting-note HTML. After inflation it finds and configures
 * the child web view. Each display call then enables JavaScript, installs a link handler bound to
 * the room id, clears the cache and loads the given HTML. Displaying works only after inflation
 * from a layout, since the web view field is filled in onFinishInflate.
 */
package com.jallaza.meeting2.weight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.jallaza.meeting2.R;
import com.briroza.platform.common.webview.MessageWebView;

public class MeetingNoteView extends FrameLayout implements View.OnCreateContextMenuListener {

    /**
     * Set in onFinishInflate; stays null when the view is built in code without inflating that
     * layout child.
     */
    private MessageWebView mMessageContentView;

    public MeetingNoteView(@NonNull Context context) {
        super(context);
    }

    public MeetingNoteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeetingNoteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must hold a MessageWebView with this id; a missing child or a different view
        // type fails here.
        mMessageContentView = (MessageWebView) findViewById(
                R.id.meeting_note_content);
        mMessageContentView.configure();
    }

    /**
     * 渲染内容
     */
    public void displayMessageViewContainer(String messageText,
                                            boolean canBeBrokenIntoTextAndAttachments, String roomId) {

        mMessageContentView.getSettings().setJavaScriptEnabled(true);
        // A new client is made on each call and carries this room id, so meeting links tapped in
        // this content open the meeting for that room.
        WebViewClient webViewClient = MeetingWebviewClient.newInstance(roomId);
        mMessageContentView.setWebViewClient(webViewClient );
        mMessageContentView.clearCache(true);
        mMessageContentView.blockNetworkData(false);
        mMessageContentView.setHtmlContent(messageText, canBeBrokenIntoTextAndAttachments);
        mMessageContentView.setHorizontalScrollBarEnabled(false);
        mMessageContentView.setVerticalScrollBarEnabled(false);
    }
}
