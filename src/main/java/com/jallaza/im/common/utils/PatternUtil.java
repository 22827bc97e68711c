package com.jallaza.im.common.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtil {
    // 非法字符：emoji 及 " * / : < > ? \ |
    private static Pattern pattern = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff\\ud83d\\udc00-\\ud83d\\udfff\\u2600-\\u27ff\\u0022\\u002A\\u002F\\u003A\\u003C\\u003E\\u003F\\u005C\\u007C]+");

    /**
     * 检查非法字符
     * @param content
     * @return
     */
    public static boolean isIllegalContent(String content) {
        return pattern.matcher(content).find();
    }

    public static final int MIN_NUMBER = 6;

    /**
     * 字符串长度不小于6且全部为数字时返回true
     *
     * @param content
     * @return
     */
    public static boolean isSearchFromNet(String content) {
        if (content.length() < MIN_NUMBER) {
            return false;
        }
        String regExpFormat = "[0-9]+";
        return content.matches(regExpFormat);
    }

    public static boolean isIllegalCharSequence(CharSequence content) {
        return pattern.matcher(content).find();
    }

    /**
     * 获取字符串中的指定字符的前景色为另外一个颜色
     *
     * @param content
     * @return
     */
    public static SpannableString getSpannableColorString(String content, String notifyString, String reportColor) {
        SpannableString spannableContent = new SpannableString(content);
        return getSpannableColorString(spannableContent, notifyString, reportColor);
    }

    public static SpannableString getSpannableColorString(SpannableString spannableContent, String notifyString, String reportColor) {
        if (TextUtils.isEmpty(notifyString)) {
            return spannableContent;
        }

        Pattern p = Pattern.compile(Pattern.quote(notifyString), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(spannableContent);

        while (m.find()) {
            spannableContent.setSpan(new ForegroundColorSpan(Color.parseColor(reportColor)), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableContent;
    }

    public static SpannableString getSpannableBgColor(String content, String notifyString, String reportColor) {
        SpannableString spannableContent = new SpannableString(content);
        return getSpannableBgColor(spannableContent, notifyString, reportColor);
    }

    public static SpannableString getSpannableBgColor(SpannableString spannableContent, String notifyString, String reportColor) {
        if (TextUtils.isEmpty(notifyString)) {
            return spannableContent;
        }
        Pattern p = Pattern.compile(Pattern.quote(notifyString), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(spannableContent);

        while (m.find()) {
            spannableContent.setSpan(new BackgroundColorSpan(Color.parseColor(reportColor)), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableContent;
    }
}
