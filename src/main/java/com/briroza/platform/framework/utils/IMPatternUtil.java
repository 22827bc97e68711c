/*
 * Finds web URLs and phone numbers in text and turns each match into a clickable span that reports
 * its type and matched text to a callback. setUrlAndPhoneSpan wraps the work in an RxJava Single.
 * On subscription, the Single marks URLs first and then phone numbers on the same SpannableString,
 * and emits it. isUrl and hasUrl are standalone checks built on the platform URL helpers.
 */
package com.briroza.platform.framework.utils;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Single;

import java.util.regex.Matcher;

public class IMPatternUtil {

    public static final int TYPE_URL = 0;
    public static final int TYPE_PHONE = 1;

    @NonNull
    public static Single<SpannableString> setUrlAndPhoneSpan(CharSequence content, final int color, final ClickUrlCallback callback) {
        // Null or empty input becomes an empty SpannableString before the other overload runs.
        SpannableString spannableString = SpannableString.valueOf(TextUtils.isEmpty(content) ? "" : content);
        return setUrlAndPhoneSpan(spannableString, color, callback);
    }

    @NonNull
    public static Single<SpannableString> setUrlAndPhoneSpan(SpannableString content, final int color, final ClickUrlCallback callback) {

        SpannableString spannableString;
        if (TextUtils.isEmpty(content)) {
            spannableString = SpannableString.valueOf("");
        } else {
            // The caller's own object is used, so spans are added to it, and each subscription
            // adds another set of spans.
            spannableString = content;
        }
        // Nothing is scanned until subscription, and the work runs on whatever thread subscribes.
        return Single.create(emitter -> {
            setUrlSpan(spannableString, color, callback);
            // Phone matching runs over the same text after URL matching, so digits inside a URL
            // can also get a phone span on an overlapping range.
            setPhoneSpan(spannableString, color, callback);
            emitter.onSuccess(spannableString);
        });
    }

    private static void setUrlSpan(SpannableString spannableString, final int color, final ClickUrlCallback callback) {
        Matcher matcher = Patterns.WEB_URL.matcher(spannableString.toString());
        while (matcher.find()) {
            UrlClick click = new UrlClick(
                    matcher.group(),
                    TYPE_URL,
                    color,
                    callback
            );
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match outside the
            // link.
            spannableString.setSpan(click, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void setPhoneSpan(SpannableString spannableString, final int color, final ClickUrlCallback callback) {
        Matcher matcher = Patterns.PHONE.matcher(spannableString.toString());
        while (matcher.find()) {
            UrlClick click = new UrlClick(
                    matcher.group(),
                    TYPE_PHONE,
                    color,
                    callback
            );
            spannableString.setSpan(click, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public interface ClickUrlCallback {
        void onClick(int type, String data);
    }

    /**
     * mCallback is called without a null check, so callers must pass a non-null callback if the
     * links can be tapped.
     */
    private static class UrlClick extends ClickableSpan {
        private String mUrl;
        private int mType;
        private int mColor;
        private ClickUrlCallback mCallback;

        UrlClick(String url, int type, int color, ClickUrlCallback callback) {
            mUrl = url;
            mType = type;
            mColor = color;
            mCallback = callback;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            mCallback.onClick(mType, mUrl);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // A color of 0 keeps ClickableSpan's default link drawing. Any other value sets that
            // color and an underline.
            if (mColor == 0) {
                super.updateDrawState(ds);
            } else {
                ds.setColor(mColor);
                ds.setUnderlineText(true);
            }
        }
    }

    public static boolean isUrl(String content){
        if (!TextUtils.isEmpty(content) && URLUtil.isNetworkUrl(content.trim())){
            return true;
        }
        return false;
    }

    /**
     * Unlike isUrl, this looks for a URL anywhere in the text, including bare domains that WEB_URL
     * matches. A null argument makes matcher throw.
     */
    public static boolean hasUrl(String contents) {
        Matcher matcher = Patterns.WEB_URL.matcher(contents);
        return matcher.find();
    }

}
