/* Stand-in for the Tencent X5 (TBS) browser SDK, which no registry serves: built on android.webkit. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The X5 document reader. The stand-in reads text documents (plain text, csv, log, json, xml, html source)
 * and shows their text; other document types are not supported (preOpen answers false).
 */
public class TbsReaderView extends FrameLayout {
    public static final String KEY_FILE_PATH = "filePath";
    public static final String KEY_TEMP_PATH = "tempPath";
    private static final List<String> TEXT_TYPES = Arrays.asList("txt", "csv", "log", "json", "xml", "html", "htm", "md");

    /** Told of the reader's actions. */
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback callback;
    private final TextView textView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
        ScrollView scroll = new ScrollView(context);
        textView = new TextView(context);
        scroll.addView(textView);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether a document of this type (file extension) can be shown. */
    public boolean preOpen(String type, boolean download) {
        return type != null && TEXT_TYPES.contains(type.toLowerCase(Locale.ENGLISH));
    }

    public void openFile(Bundle bundle) {
        String path = bundle.getString(KEY_FILE_PATH);
        try {
            textView.setText(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            textView.setText("");
            if (callback != null) {
                callback.onCallBackAction(-1, path, e.toString());
            }
        }
    }

    /** The text shown. */
    public CharSequence getText() {
        return textView.getText();
    }

    public void onStop() {
        textView.setText("");
    }
}
