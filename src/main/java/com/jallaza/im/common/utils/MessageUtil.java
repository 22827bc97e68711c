/*
 * Static helpers for chat messages. They find a message's image as a local file or URI, resolve a
 * sticker's image URI, and compress images through ImageCompressUtils or Luban. They also build
 * the conversation-list snippet for a message type and pull extra data out of parsed payloads.
 * Snippets go through getSnippetString, which picks a label or title by message type. TextRenderer
 * then renders the result, and emotion spans are added either way except in the WithOutMotion
 * variants. Nothing is shared between calls except constants, so the methods can be called in any
 * order.
 */
package com.jallaza.im.common.utils;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.render.TextRenderer;
import com.jallaza.im.data.business.ImDataConfig;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.ChannelInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.CustomNoticeInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.EmotionInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.GraphicInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.MediaToH5Bean;
import com.jallaza.im.ui.chatting.entities.javabean.MultiGraphicInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.NoticeInfoBean;
import com.jallaza.im.ui.chatting.entities.javabean.P2PVideoCallInfoBean;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.emoji.EmotionSpanUtil;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.GlideHelper;
import com.briroza.platform.common.utils.ImageCompressUtils;
import com.briroza.platform.common.utils.aes.MD5;
import com.briroza.platform.framework.utils.XLog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class MessageUtil {

    private static final String TAG = "MessageUtil";
    /**
     * Joins the image directory and a stored file key in getOldUri and getImageLocalPath; no other
     * separator is added between them.
     */
    public final static String FOREWARD_SLASH = "/";
    public final static String ANDROID_RESOURCE = "android.resource://";

    /**
     * Prefers the file at localPath when that path is non-empty and the file exists, and otherwise
     * asks the Glide cache for bigImgPath. The result can be null or a file that does not exist,
     * so callers such as getImagePath must check exists() themselves. A null message returns null.
     */
    public static File getImageDiskFile(Message message, Context context){
        if (message == null) {
            return null;
        }
        File file = null;
        String localPath = message.getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            file = new File(localPath);
        }

        String bigImgPath = message.getBigImgPath();
        // An empty localPath always leaves file null, so in effect this falls back whenever no
        // local file is present on disk.
        if (TextUtils.isEmpty(localPath) || file == null || !file.exists()) {
            file = GlideHelper.getInstance(context).getCacheFile(bigImgPath);
        }

        return file;
    }

    /**
     * 获取图片在本地的路径
     *
     * @param message
     * @return
     */
    public static String getImagePath(Message message, Context context) {
        File file = getImageDiskFile(message, context);

        // Gives "" rather than null when no readable file was found, so callers can test with
        // TextUtils.isEmpty.
        return file != null && file.exists() ? file.getAbsolutePath() : "";
    }

    /**
     * 获取大图uri
     *
     * @param message
     * @return
     */
    public static String getImageUri(Message message) {
        // The message must be non-null, because existInLocal reads it directly. Returns null when
        // there is neither a local file nor a bigImgPath.
        String uri = null;
        if (existInLocal(message)) {
            uri = "file://" + message.getLocalPath();

        }
        if (TextUtils.isEmpty(uri) && !TextUtils.isEmpty(message.getBigImgPath())) {
            if (isOldSaveFormat(message)) {
                uri = getOldUri(message);
            }else {
                uri = message.getBigImgPath();
            }
        }
        return uri;
    }

    /**
     * 获取表情的uri
     * @param msg
     * @return
     */
    public static Uri getEmotionUri(Message msg) {
        // Without customer data there is no payload to parse, so null is returned at once.
        if (TextUtils.isEmpty(msg.getCustomerData())) {
            return null;
        }
        try {
            EmotionInfoBean emotionInfoBean = EmotionInfoBean.fromMessage(msg);
            if (emotionInfoBean != null && emotionInfoBean.getData() != null) {
                // 优先使用表情的远程URL
                String remoteUrl = emotionInfoBean.getData().getRemoteUrl();
                if (!TextUtils.isEmpty(remoteUrl)) {
                    // The URL to URI round trip fails on a malformed URL. The exception is caught
                    // below, so a bad remote URL returns null and the gif and png lookups are
                    // never tried.
                    return Uri.parse(new URL(remoteUrl).toURI().toString());
                }

                // 次优使用gif
                String name = emotionInfoBean.getData().getEmotionName();
                // Both the gif and png lookups are keyed by emotion name, so without one there is
                // nothing left to try.
                if (TextUtils.isEmpty(name)) {
                    return null;
                }
                String gifUrl = EmotionSpanUtil.getInstance().getGifUrl(name);
                if (!TextUtils.isEmpty(gifUrl)) {
                    return Uri.parse(new URL(gifUrl).toURI().toString());
                }

                // 再使用自定义的png
                String customerUrl = EmotionSpanUtil.getInstance().getCustomerUrl(name);
                if (!TextUtils.isEmpty(customerUrl)) {
                    return Uri.parse(new URL(customerUrl).toURI().toString());
                }
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
        return null;
    }

    private static boolean existInLocal(Message message) {
        // A null localPath counts as not local; otherwise the file must exist on disk.
        return message.getLocalPath() != null && new File(message.getLocalPath()).exists();
    }

    private static boolean isOldSaveFormat(Message message) {
        // Precondition: bigImgPath is non-null; getImageUri only calls this after checking it is
        // non-empty.
        return !message.getBigImgPath().startsWith("http:") && !message.getBigImgPath().startsWith("https:");
    }

    private static String getOldUri(Message message) {
        return "file://" + FileAccessor.getImagePathName() + FOREWARD_SLASH + message.getBigImgPath();
    }

    /**
     * @param fileKey 从服务器返回的fileKey
     * @return 本地file路径
     */
    public static String getImageLocalPath(String fileKey) {
        return FileAccessor.getImagePathName() + FOREWARD_SLASH + fileKey;
    }

    /**
     * 通过图片路径获取尺寸
     *
     * @param path
     * @return
     */
    public static Pair<Float, Float> getImageSizePair(String path) {
        // Returns null for an empty path or a missing file, so BitmapUtil only ever sees an
        // existing file.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return BitmapUtil.getImageSizePair(path);
        }
        return null;
    }

    /**
     * 通过大图缓存路径获取缩略图路径和尺寸，如果找不到，返回null
     *
     * @param dataCache
     * @return
     */
    public static Pair<String, String> getImagePair(String dataCache, Context context) {
        // Same guard as getImageSizePair: an empty or missing cache file yields null instead of
        // calling BitmapUtil.
        if (!TextUtils.isEmpty(dataCache) && new File(dataCache).exists()) {
            return BitmapUtil.saveImage2sd(dataCache, context);
        }
        return null;
    }

    /**
     * 压缩图片
     *
     * @param imagePath 图片路径
     * @param bigImgPath 大图缓存路径
     * @param context Context对象
     * @return 压缩后缓存文件的文件名
     */
    public static String getCompressMD5(String imagePath, Context context, String bigImgPath) {
        // Each failure path returns "" rather than null: no input path, no context, or no
        // compressed file.
        if (TextUtils.isEmpty(imagePath) || context == null) {
            return "";
        }

        String path = ImageCompressUtils.getCompressImagePath(imagePath, bigImgPath, context);
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        // When the compressor hands back the input path itself, no new file was made, and the
        // original file's name is returned.
        if (path.equals(imagePath)) {
            return new File(imagePath).getName();
        }else{
            // The new name hashes the current time together with the compressed path, so two calls
            // on the same image give different names. The file is moved to bigImgPath + md5Name,
            // so bigImgPath must already end with a separator.
            String md5Name = MD5.md5(System.currentTimeMillis() + path);
            File f = new File(path);
            if(f.exists()){
                f.renameTo(new File(bigImgPath + md5Name));
            }else{
                // If the compressed file is not on disk, "" tells the caller that nothing was
                // cached.
                md5Name = "";
            }
            return md5Name;
        }
    }

    /**
     * 压缩图片
     * @param srcFiles
     * @param targetDir
     * @param context
     * @return
     */
    public static List<String> getCompressImagePathFromFile (List<File> srcFiles, String targetDir, Context context) {
        // Null or empty input returns an empty list without calling Luban.
        List<String> cacheFilePathList = new ArrayList<>();
        if (srcFiles != null && srcFiles.size() > 0) {
            try{
                // Luban's get() compresses synchronously into targetDir. Its results are only
                // added after it returns, so an IOException leaves the list empty rather than
                // partly filled.
                cacheFilePathList.addAll(MessageUtil.fileList2pathList(Luban.with(context).load(srcFiles).setTargetDir(targetDir).get()));
            } catch (IOException e) {
                XLog.e(TAG, e);
            }
        }
        return cacheFilePathList;
    }

    /**
     * File集合转路径string集合
     * @param files
     * @return
     */
    public static List<String> fileList2pathList(List<File> files) {
        // Null or empty input gives an empty list, never null; absolute paths keep the order of
        // the input files.
        List<String> list = new ArrayList<>();
        if (files != null && files.size() > 0) {
            for (File file : files) {
                list.add(file.getAbsolutePath());
            }
        }
        return list;
    }

    /**
     * 路径String集合转File集合
     * @param paths
     * @return
     */
    public static List<File> pathList2fileList(List<String> paths) {
        // Mirror of fileList2pathList: null or empty input gives an empty list, and each path is
        // wrapped as a File in order.
        List<File> list = new ArrayList<>();
        if (paths != null && paths.size() > 0) {
            for (String path : paths) {
                list.add(new File(path));
            }
        }
        return list;
    }

    /**
     * Same as getCompressImagePathFromFile but returns the compressed File objects; an IOException
     * is logged and yields an empty list.
     */
    public static List<File> getCompressImageFromFile ( List<File> srcFiles, String targetDir, Context context) {
        List<File> cacheList =  new ArrayList<>();
        if (srcFiles != null && srcFiles.size() > 0) {
            try{
                cacheList.addAll(Luban.with(context).load(srcFiles).setTargetDir(targetDir).get());
            } catch (IOException e) {
                XLog.e(TAG, e);
            }
        }
        return cacheList;
    }

    /**
     * Takes source paths instead of files and returns compressed paths; empty input or an
     * IOException yields an empty list.
     */
    public static List<String> getCompressImagePathFromPath (List<String> srcPaths, String targetDir, Context context) {
        List<String> cacheFilePathList = new ArrayList<>();
        if (srcPaths != null && srcPaths.size() > 0) {
            try{
                cacheFilePathList.addAll(fileList2pathList(Luban.with(context).load(srcPaths).setTargetDir(targetDir).get()));
            } catch (IOException e) {
                XLog.e(TAG, e);
            }
        }
        return cacheFilePathList;
    }

    /**
     * Path input, File output; empty input or an IOException gives an empty list.
     */
    public static List<File> getCompressImageFromPath ( List<String> srcPaths, String targetDir, Context context) {
        List<File> cacheList =  new ArrayList<>();
        if (srcPaths != null && srcPaths.size() > 0) {
            try{
                cacheList.addAll(Luban.with(context).load(srcPaths).setTargetDir(targetDir).get());
            } catch (IOException e) {
                XLog.e(TAG, e);
            }
        }
        return cacheList;
    }

    /**
     * 根据消息类型获取会话摘要文本
     *
     * @param context
     * @return
     */
    public static String getSnippetString(Context context, int msgType, int isSendMsg, CharSequence userName, String snippet, String customerData) {
        try {
            // isSendMsg equal to 0 selects chat_revoke_send_notice. Any other value formats
            // chat_revoke_receive_notice with userName.
            if (msgType == Contants.MSG_TYPE_REVOKE) {    //撤回
                if (isSendMsg == 0) {
                    snippet = context.getString(R.string.chat_revoke_send_notice);
                } else {
                    snippet = String.format(context.getString(R.string.chat_revoke_receive_notice), userName);
                }
            } else if (msgType == Contants.MSG_TYPE_NOTICE || msgType == Contants.MSG_TYPE_ALL_NOTICE) {
                // With no customer data, the passed-in snippet is kept if it is non-empty and ""
                // is returned otherwise. The same rule holds for the graphic and multi-graphic
                // branches.
                if (TextUtils.isEmpty(customerData)) {
                    if (TextUtils.isEmpty(snippet)) {
                        return "";
                    }
                } else {
                    // A payload that parses to no bean or no data gives "" rather than the
                    // passed-in snippet.
                    BaseBean<NoticeInfoBean> noticeInfoBean = BaseBean.fromMessage(customerData, NoticeInfoBean.class);
                    if (noticeInfoBean != null && noticeInfoBean.getData() != null) {
                        snippet = noticeInfoBean.getData().getTitle();
                        // 标题超过15个字时截断并加省略号
                        if (!TextUtils.isEmpty(snippet) && snippet.length() > 15) {
                            snippet = snippet.substring(0, 15);
                            snippet += "...";
                        }
                    } else
                        return "";
                }
            } else if (msgType == Contants.MSG_TYPE_GRAPHIC) {
                if (TextUtils.isEmpty(customerData)) {
                    if (TextUtils.isEmpty(snippet)) {
                        return "";
                    }
                } else {
                    // Unlike notices, graphic payloads are parsed by fastjson straight into
                    // GraphicInfoBean, not through BaseBean.fromMessage. The same 15-character cut
                    // applies.
                    GraphicInfoBean graphicInfoBean = JSONObject.parseObject(customerData, GraphicInfoBean.class);
                    if (graphicInfoBean != null && graphicInfoBean.getData() != null) {
                        snippet = graphicInfoBean.getData().getTitle();
                        if (!TextUtils.isEmpty(snippet) && snippet.length() > 15) {
                            snippet = snippet.substring(0, 15);
                            snippet += "...";
                        }
                    } else
                        return "";
                }
            } else if (msgType == Contants.MSG_TYPE_MULTI_GRAPHIC) {
                if (TextUtils.isEmpty(customerData)) {
                    if (TextUtils.isEmpty(snippet)) {
                        return "";
                    }
                } else {
                    MultiGraphicInfoBean multiGraphicInfoBean = JSONObject.parseObject(customerData, MultiGraphicInfoBean.class);
                    if (multiGraphicInfoBean != null && multiGraphicInfoBean.getData() != null) {
                        snippet = multiGraphicInfoBean.getData().getTitle();
                        if (!TextUtils.isEmpty(snippet) && snippet.length() > 15) {
                            snippet = snippet.substring(0, 15);
                            snippet += "...";
                        }
                    } else
                        return "";
                }
            } else {
                // The media types below ignore the snippet and return a fixed localized label.
                if (msgType == Contants.MSG_TYPE_IMAGE) {
                    return context.getString(R.string.conversation_pic);
                } else if (msgType == Contants.MSG_TYPE_VOICE) {
                    return context.getString(R.string.conversation_voice);
                } else if (msgType == Contants.MSG_TYPE_NET_DISK) {
                    return  context.getString(R.string.conversation_file);
                } else if (msgType == Contants.MSG_TYPE_VIDEO) {
                    return context.getString(R.string.conversation_video);
                } else if (msgType == Contants.MSG_TYPE_GROUP_NOTICE) {    //群公告
                    return GroupNoticeUtil.getDisplayGroupNotice(snippet, context);
                } else if (msgType == Contants.MSG_TYPE_URL_SHARE) {    //链接分享
                    if(TextUtils.isEmpty(snippet)){
                        return context.getString(R.string.conversation_link);
                    }

                    // Everything up to and including the first "]" is dropped. For example,
                    // "[Link]News" gives the link label + "News". With no "]", indexOf returns -1
                    // and substring(0) keeps the whole snippet.
                    String body = snippet.substring(snippet.indexOf("]") + 1);
                    return  context.getString(R.string.conversation_link) + body;
                } else if (msgType == Contants.MSG_TYPE_USER_CARD) {    //名片分享
                    return context.getString(R.string.conversation_card);
                }else if(msgType == Contants.MSG_TYPE_EMOTION){              //动态表情
                    return context.getString(R.string.dynamic_emotion);
                }else if(msgType == Contants.MSG_TYPE_TOPIC){
                    return context.getString(R.string.conversation_topic);
            }else if(msgType == Contants.MSG_TYPE_CONFERENCE){
                return context.getString(R.string.conference);
            }else if(msgType == Contants.MSG_TYPE_VOTE){
                return context.getString(R.string.conversation_vote);
            }else if(msgType == Contants.MSG_TYPE_P2P_VIDEO_CALL) {
                // The payload is parsed here, and getP2PVideoCallBody decides between a call label
                // and the raw snippet.
                return getP2PVideoCallBody(context,snippet,BaseBean.fromMessage(customerData,P2PVideoCallInfoBean.class));
            }else if(msgType == Contants.MSG_TYPE_CUSTOM_NOTICE){ // 自定义通知
                // An unparsable custom notice falls back to the passed-in snippet. Otherwise the
                // notice body replaces the snippet and is returned at the end.
                BaseBean<CustomNoticeInfoBean> baseBean = BaseBean.fromMessage(customerData, CustomNoticeInfoBean.class);
                if(baseBean == null || baseBean.getData() == null){
                    if(!TextUtils.isEmpty(snippet)){
                        return snippet;
                    }
                    return "";
                }
                snippet = baseBean.getData().getBody();
            } else if (msgType == Contants.MSG_TYPE_MEDIA_TO_H5) {
                BaseBean<MediaToH5Bean> baseBean = BaseBean.fromMessage(customerData, MediaToH5Bean.class);
                if (baseBean == null || baseBean.getData() == null) {
                    if (!TextUtils.isEmpty(snippet)) {
                        return snippet;
                    }
                    return "";
                }
                // Unlike custom notices, an empty H5 title gives "" here instead of the passed-in
                // snippet.
                snippet = baseBean.getData().getTitle();
                if (TextUtils.isEmpty(snippet)) {
                    return "";
                }
            } else {
                // Types not handled above show their own snippet text, or "" when it is empty.
                if (!TextUtils.isEmpty(snippet)) {
                    return snippet;
                }
                return "";
            }
        }
        } catch (Exception e) {
            // Any exception in the branches above, such as a parse error or a format failure,
            // turns the whole snippet into "".
            snippet = "";
            XLog.e(e);
            }
        return snippet;
    }

    /**
     * A missing payload falls back to the given body or "". Voice and video call types swap in
     * localized labels. Any other communicate type keeps the body, and a null body becomes "".
     */
    private static String getP2PVideoCallBody(Context context,String body,BaseBean<P2PVideoCallInfoBean> infoBeanBaseBean){
            if(infoBeanBaseBean == null || infoBeanBaseBean.getData() == null){
                if(!TextUtils.isEmpty(body)){
                    return body;
                }
                return "";
            }
            P2PVideoCallInfoBean infoBean = infoBeanBaseBean.getData();
            switch (infoBean.getCommunicateType()){
                case ImDataConfig.ICON_VOICE_CALL:    //语音通话
                    body = context.getString(R.string.conversation_voice_call);
                    break;
                case ImDataConfig.ICON_VIDEO_CALL:    //视频通话
                    body = context.getString(R.string.conversation_video_call);
                    break;
                default:
                    if(TextUtils.isEmpty(body)){
                        body = "";
                    }
                    break;
            }
            return body;
    }

    /**
     * An empty snippet skips rendering and gives "". Otherwise the text goes through
     * dealWithRichText with the conversation's crc.
     */
    public static CharSequence getSnippetCharSequence(Context context, String crc, int msgType, int isSendMsg, CharSequence userName, String snippet, String customerData, TextView textView) {
        String snippetCharSequence = getSnippetString(context, msgType, isSendMsg, userName, snippet, customerData);
        if (!TextUtils.isEmpty(snippetCharSequence)){
            return dealWithRichText(crc, snippetCharSequence, textView);
        }

        return "";
    }

    public static CharSequence getSnippetCharSequence(Context context, String crc, int msgType, int isSendMsg, String userName, String snippet, String customerData, TextView textView) {
        // The cast makes the argument a CharSequence, so this calls the CharSequence overload
        // instead of calling itself. An empty userName is passed as "" without a display-name
        // lookup.
        return getSnippetCharSequence(context, crc, msgType, isSendMsg, TextUtils.isEmpty(userName) ? "" : (CharSequence) IMUtil.getDisplayName(userName), snippet, customerData, textView);
    }

    /**
     * 处理富文本和表情
     * @param text 原始字符串
     * @param textView 显示文字的控件
     * @return 呈现富文本和表情的CharSequence
     */
    private static CharSequence dealWithRichText(String crc, String text, TextView textView) {
        CharSequence snippetCharSequence;
        // For crc values accepted by isSubcribe, isServer or isSystemServer, the rendered
        // CharSequence keeps its spans when emotions are added. For all other conversations it is
        // flattened to a String first, so any rendered styling is dropped.
        if(IMUtil.isSubcribe(crc)||IMUtil.isServer(crc)||IMUtil.isSystemServer(crc)){
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            CharSequence richSequence = TextRenderer.create().render(text);
            // Guards against an empty render result so that the emotion step always gets a
            // non-null sequence.
            if (TextUtils.isEmpty(richSequence)) {
                richSequence = "";
            }
            snippetCharSequence = EmotionSpanUtil.getInstance().getMotionSpannable(richSequence, textView);
        }else{
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            CharSequence richSequence = TextRenderer.create().render(text);
            String richString = richSequence.toString();
            snippetCharSequence = EmotionSpanUtil.getInstance().getMotionSpannable(richString, textView);
        }
        return snippetCharSequence;
    }

    /**
     * 根据消息类型获取会话摘要
     * 返回没有表情的CharSequence
     *
     * @param context
     * @return
     */
    public static CharSequence getSnippetCharSequenceWithOutMotion(Context context, String crc,int msgType, int isSendMsg, CharSequence userName, String snippet, String customerData) {
        // Same flow as getSnippetCharSequence, but it stops after TextRenderer, so emotion codes
        // stay as plain text.
        String snippetCharSequence = getSnippetString(context, msgType, isSendMsg, userName, snippet, customerData);
        if (!TextUtils.isEmpty(snippetCharSequence)){
            return richTextWithOutMotion(snippetCharSequence);
        }

        return "";
    }

    public static CharSequence getSnippetCharSequenceWithOutMotion(Context context, String crc,int msgType, int isSendMsg, String userName, String snippet, String customerData) {
        // As in the other String overload, the cast picks the CharSequence version and avoids
        // recursing into this one.
        return getSnippetCharSequenceWithOutMotion(context, crc, msgType, isSendMsg, TextUtils.isEmpty(userName) ? "" : (CharSequence) IMUtil.getDisplayName(userName), snippet, customerData);
    }

    /**
     * 返回不带表情的富文本
     * @param text
     * @return
     */
    private static CharSequence richTextWithOutMotion(String text) {
        // A null text is replaced by "" before rendering.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        return TextRenderer.create().render(text);
    }

    /**
     * An empty sender means the login config's current user is returned. Otherwise the sender is
     * turned into an employee id with UserTypeUtil.toEmpId and looked up through UserDao.
     */
    public static UserInfo getUserInfo(Message message) {
        String sender = message.getSender();
        if (TextUtils.isEmpty(sender)) {
            return CommonHelper.getLoginConfig().getmUserInfo();
        } else {
            return UserDao.getInstance(BaseApplication.getInstance()).getUserInfoByEmpid(UserTypeUtil.toEmpId(sender));
        }
    }

    /**
     * A null message and any message type not listed below give "". Each listed type parses its
     * own payload bean and returns that bean's extra data.
     */
    public static String getBusinessData(Message message){
        if(message == null){
            return "";
        }
        String businessData = "";
        // Custom notice, P2P video call and channel messages each keep extra data in a different
        // bean type, so the type selects which class the payload is parsed into.
        switch (message.getMsgType()){
            case Contants.MSG_TYPE_CUSTOM_NOTICE:
                BaseBean<CustomNoticeInfoBean> customNoticeInfoBeanBaseBean = BaseBean.fromMessage(message, CustomNoticeInfoBean.class);
                if(customNoticeInfoBeanBaseBean != null && customNoticeInfoBeanBaseBean.getData() != null){
                    businessData =
                            customNoticeInfoBeanBaseBean.getData().getExtraData();
                }
                break;
            case Contants.MSG_TYPE_P2P_VIDEO_CALL:
                BaseBean<P2PVideoCallInfoBean> p2PVideoCallInfoBeanBaseBean = BaseBean.fromMessage(message, P2PVideoCallInfoBean.class);
                if(p2PVideoCallInfoBeanBaseBean != null && p2PVideoCallInfoBeanBaseBean.getData() != null){
                    businessData =
                            p2PVideoCallInfoBeanBaseBean.getData().getExtraData();
                }
                break;
            case Contants.MSG_TYPE_CHANNEL:
                BaseBean<ChannelInfoBean> channelInfoBeanBaseBean = BaseBean.fromMessage(message, ChannelInfoBean.class);
                if(channelInfoBeanBaseBean != null && channelInfoBeanBaseBean.getData() != null){
                    businessData =
                            channelInfoBeanBaseBean.getData().getExtraData();
                }
                break;
        }
        return businessData;
    }

}
