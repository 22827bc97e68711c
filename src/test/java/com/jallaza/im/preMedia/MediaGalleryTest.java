/*
 * Writes three rows for one session straight into the message table: a picture (type 4), a text
 * (type 1) and a video (type 3). It then opens PreMediaActivity through its start helper and waits
 * until the list holds only the two media rows, with the empty view hidden. The list is laid out
 * at 1080×1920 so that its rows exist as children. A tap is followed into PrePictureActivity, and
 * the test polls until its picture view has decoded an image.
 */
package com.jallaza.im.preMedia;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.ContactTestSupport;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.persistence.MessageDao;
import com.jallaza.im.preview.PrePictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A chat's media gallery lists its pictures and videos (not its texts) and opens one in the viewer, which shows the picture. */
@RunWith(RobolectricTestRunner.class)
public class MediaGalleryTest {

    /**
     * Builds a received message (box type 1) whose session and recipient are the same id. Every
     * message gets a URL under the local /files path. Type 4 also gets a big-image URL, and type 3
     * gets both a local thumbnail path and a thumbnail URL.
     */
    private static Message message(String id, String session, int type, long time) {
        Message message = new Message();
        message.setMessageId(id);
        message.setSessionId(session);
        message.setTo(session);
        message.setMsgType(type);
        message.setBoxType(1);
        message.setCreateTime(time);
        message.setUrl("http://127.0.0.1:38080/files/" + id);
        if (type == 4) {
            message.setBigImgPath("http://127.0.0.1:38080/static/avatar/91002.png");
        }
        if (type == 3) {
            // a received video comes with its first frame as thumbnail
            message.setThumbImgPath("/sdcard/im/thumb_" + id + ".jpg");
            message.setBigImgPath("http://127.0.0.1:38080/files/thumb_" + id);
        }
        return message;
    }

    @Test
    public void listsThePicturesAndVideosOfTheChatAndOpensOne() throws Exception {
        ImTestSupport.signIn(ImTestSupport.ZHANGSAN, "zhangsan", "张三");
        String session = ImTestSupport.LISI;
        MessageDao dao = IMDatabase.getInstance(BaseApplication.getInstance()).messageDao();
        // Create times 1000, 2000 and 3000 give the rows a fixed order. The text at 2000 must be
        // filtered out, which leaves the count of 2 awaited below.
        dao.insertMessage(message("p1", session, 4, 1000));
        dao.insertMessage(message("t1", session, 1, 2000));
        dao.insertMessage(message("v1", session, 3, 3000));

        // A bare Activity acts as the launching context, so the Intent that PreMediaActivity.start
        // fires can be taken from its shadow and replayed.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        PreMediaActivity.start(chat, session);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        PreMediaActivity gallery = Robolectric.buildActivity(PreMediaActivity.class, intent).setup().get();
        RecyclerView list = gallery.findViewById(R.id.pre_media_list);
        ImTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, gallery.findViewById(R.id.pre_media_empty).getVisibility());

        // RecyclerView creates child views only after measure and layout. Without these two calls,
        // getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the video's tile shows its duration
        View video = list.getChildAt(list.getChildAt(0).findViewById(R.id.video_layout).getVisibility() == View.VISIBLE ? 0 : 1);
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_duration).getVisibility());
        list.getChildAt(1).performClick();
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PrePictureActivity.class.getName(), viewer.getComponent().getClassName());

        // the viewer's picture page decodes the chat's picture
        PrePictureActivity pictures = Robolectric.buildActivity(PrePictureActivity.class, viewer).setup().get();
        // The view is looked up inside the condition because the picture page may attach it after
        // setup. Polling continues until ContactTestSupport.decoded returns true.
        ImTestSupport.waitUntil(() -> {
            SubsamplingScaleImageView picture = pictures.findViewById(R.id.photoView);
            return picture != null && ContactTestSupport.decoded(picture);
        });
    }
}
