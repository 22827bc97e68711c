/*
 * Opens the chat screen through a subclass that inherits all ChattingActivity behaviour, passing
 * the session id, a message, a title and the search key as extras.
 */
package com.jallaza.im.ui.chatting;

import android.app.Activity;
import android.content.Intent;

import com.jallaza.im.data.persistence.Message;

public class Chatting2Activity extends ChattingActivity {

    public static void startForSearch(Activity activity, String sessionId, Message message,
                                      String title, String searchKey) {
        Intent intent = new Intent(activity, Chatting2Activity.class);
        intent.putExtra(SESSION, sessionId);
        intent.putExtra(MESSAGE, message);
        intent.putExtra(TITLE, title);
        intent.putExtra(SEARCHKEY, searchKey);
        activity.startActivity(intent);
    }
}
