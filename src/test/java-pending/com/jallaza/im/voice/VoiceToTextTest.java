package com.jallaza.im.voice;

import android.os.Environment;

import com.jallaza.im.ImTestSupport;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.group.usercase.ImMessageUserCase;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** I9: a voice message turned into text by the speech service, and a text message translated. */
@RunWith(RobolectricTestRunner.class)
public class VoiceToTextTest {

    private static Message voice(String content) throws Exception {
        File file = File.createTempFile("voice", ".amr");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        Message message = new Message();
        message.setMsgType(2);
        message.setLocalPath(file.getAbsolutePath());
        return message;
    }

    private static final class Result implements VoiceRecognitionUtil.VoiceRecognitionListener {
        volatile String text;
        volatile boolean failed;

        @Override
        public void onSuccess(String result) {
            text = result;
        }

        @Override
        public void onFail() {
            failed = true;
        }

        @Override
        public void onProgress(String result) {
        }
    }

    @Test
    public void aKnownRecordingIsTurnedIntoTextAndAnUnknownOneFails() throws Exception {
        ImTestSupport.zhangSanOnline();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VoiceRecognitionUtil util = VoiceRecognitionUtil.getInstance(BaseApplication.getInstance());
        Result known = new Result();
        Result unknown = new Result();
        util.voiceRecognition(voice("standin-voice-hello"), known);
        util.voiceRecognition(voice("just noise"), unknown);
        ImTestSupport.waitUntil(() -> known.text != null && unknown.failed);
        assertEquals("Hello, the meeting starts at ten", known.text);
        assertFalse(known.failed);
        util.release();
    }

    @Test
    public void aTextMessageIsTranslatedByTheServer() throws Exception {
        ImTestSupport.zhangSanOnline();
        BaseResponse<String> answer = new ImMessageUserCase().imTranslate("谢谢").blockingFirst();
        assertTrue(answer.isSussess());
        assertEquals("Thank you", answer.getData());
    }
}
