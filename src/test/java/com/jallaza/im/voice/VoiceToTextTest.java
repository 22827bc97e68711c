/*
 * Covers two server-backed text services with Zhang San online. For speech, voice creates a
 * one-byte .amr file and registers its path with Robolectric's MediaExtractor shadow, along with
 * an AMR-WB track whose samples are the given string's UTF-8 bytes. The recognition util reads
 * that track and reports to a listener that records the text or a failure. Two requests share one
 * util instance, and the second runs only after time passes on the main looper. Translation calls
 * the message use case and checks the reply for the locale that was set.
 */
package com.jallaza.im.voice;

import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;

import com.jallaza.im.ImTestSupport;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.group.usercase.ImMessageUserCase;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A voice message turned into text by the speech service, and a text message translated. */
@RunWith(RobolectricTestRunner.class)
public class VoiceToTextTest {

    /** A received voice message whose recording decodes to the given samples. */
    private static Message voice(String samples) throws Exception {
        File file = File.createTempFile("voice", ".amr");
        // The file must exist at the path the message stores; the track data are keyed by that
        // same path in the shadow.
        Files.write(file.toPath(), new byte[]{0});
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()),
                MediaFormat.createAudioFormat("audio/amr-wb", 16000, 1), samples.getBytes(StandardCharsets.UTF_8));
        Message message = new Message();
        message.setMsgType(2);
        message.setLocalPath(file.getAbsolutePath());
        return message;
    }

    private static final class Result implements VoiceRecognitionUtil.VoiceRecognitionListener {
        /**
         * Volatile because the listener may be called off the test thread while waitUntil polls
         * these fields.
         */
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
        // Both requests go to the same instance, and the second waits behind the first.
        util.voiceRecognition(voice("standin-voice-hello!"), known);
        util.voiceRecognition(voice("only some noise"), unknown);
        ImTestSupport.waitUntil(() -> known.text != null);
        assertEquals("Hello, the meeting starts at ten", known.text);
        assertFalse(known.failed);
        // the queued one starts a second after the first has ended
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImTestSupport.waitUntil(() -> unknown.failed);
        assertNull(unknown.text);
        // Released at the end because getInstance hands out a shared instance.
        util.release();
    }

    @Test
    public void aTextMessageIsTranslatedIntoTheAppsLanguage() throws Exception {
        ImTestSupport.zhangSanOnline();
        // Set before the request, since the translation is expected in this global locale's
        // language.
        Global.setsLocale(Locale.SIMPLIFIED_CHINESE);
        // blockingFirst waits for the first response and throws if the call errors.
        BaseResponse<String> answer = new ImMessageUserCase().imTranslate("thank you").blockingFirst();
        assertTrue(answer.isSussess());
        assertEquals("谢谢", answer.getData());
    }
}
