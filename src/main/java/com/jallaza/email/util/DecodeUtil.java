/*
 * Decodes attachment file names and address display names that arrive MIME-encoded, using
 * JavaMail's MimeUtility. It also handles percent-encoded names that start with "UTF-8''".
 * Decoding errors are logged.
 */
package com.jallaza.email.util;

import com.briroza.platform.framework.utils.XLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;

public class DecodeUtil {
    private static final String TAG = "DecodeUtil";
    private static final String PERSON_NAME_PREFIX = "=?";
    private static final String PERSON_NAME_SUFFIX = "?=";
    private static final String PREFIX = "UTF-8''";

    /**
     * Returns "" for null input or when decodeText throws UnsupportedEncodingException; names with
     * the "UTF-8''" prefix skip MimeUtility and are URL-decoded instead.
     */
    public static String decodePartFileName(String response){
        String fileName = "";
        if(response != null) {
            try {
                if(response.startsWith(PREFIX)){
                    return split(response);
                }
                fileName = MimeUtility.decodeText(response);
            } catch (UnsupportedEncodingException e) {
                XLog.e(TAG, e);
            }
        }
        return fileName;
    }

    /**
     * "UTF-8''a%20b" splits into ["", "a%20b"] and decodes to "a b". A literal "+" is kept
     * as is.
     */
    private static String split(String s){
        // The last piece after the prefix is decoded, so any text before "UTF-8''" is dropped.
        String [] subStr = s.split(PREFIX);
        if(subStr.length > 0){
            try {
                String dst = subStr[subStr.length - 1];
                return URLDecoder.decode(dst.replace("+", "%2B"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                XLog.e(TAG, "=split="+e);
                return s;
            }
        }else {
            return s;
        }
    }

    /**
     * 解析收件人名称
     */
    public static String decodeAddressName(String address) {
        // The span from the first "=?" to the last "?=" is decoded as a single encoded word, and
        // text outside it, such as a trailing "<a@b>", is dropped. Input without both markers
        // comes back unchanged, while a decoding failure yields "".
        int office = address.indexOf(PERSON_NAME_PREFIX);
        int end = address.lastIndexOf(PERSON_NAME_SUFFIX);
        if (office != -1 && end != -1) {
            end += PERSON_NAME_SUFFIX.length();
            String ss = address.substring(office, end);
            try {
                return MimeUtility.decodeWord(ss);
            } catch (ParseException e) {
                XLog.e("decodeAddressName", "===ParseException=");
            } catch (UnsupportedEncodingException e) {
                XLog.e("decodeAddressName", "===UnsupportedEncodingException=");
            }
            return "";
        } else {
            return address;
        }
    }
}
