/*
 * Renders a cloud-disk file message as a card showing the file name, a type icon and a readable
 * size, all parsed from the message's custom JSON. bindTo reads name, docid and size from the
 * "data" object, fills the views and stores docid. It then sets up the long-press menu and the tap
 * handler. Tapping, or choosing preview from the menu, opens the file by docid through the
 * presenter, but only when the cloud-disk work module is present. Otherwise a toast reports the
 * missing permission.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.cloud.util.FileTypeUtil;
import com.briroza.platform.common.module.work.WorkHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 网盘会话消息基础类
 */
public abstract class BaseNetDiskItemHolder extends BaseChattingItemHolder {
    private static final String TAG = "BaseNetDiskItemHolder";
    private View mContent;
    /**
     * Document id from the last bind, read later by previewFile.
     */
    private String docid;

    public BaseNetDiskItemHolder(MessagesAdapter messagesAdapter, View itemView) {
        super(messagesAdapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        mMessageData = message;
        String jsonStr = mMessageData.getCustomerData();
        // Missing JSON, a null parse result or a missing "data" object each stop binding before
        // any view is touched.
        if(TextUtils.isEmpty(jsonStr)){
            return;
        }
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        if(jsonObject == null) {
            return;
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if(data == null) {
            return;
        }
        String fileName = data.getString("name");
        docid = data.getString("docid");
        // fastjson's getLongValue yields 0 when size is absent, which is displayed as "0bytes".
        long size = data.getLongValue("size");

        setFileName(fileName);
        setFileIcon(fileName);
        setFileSize(size);

        mContent = itemView.findViewById(R.id.net_disk_root);
        initLongClick();
        showTimeLine();
        showMultiple();
        showUnReadLine(mMessageData.isUnReadLine(), mMessageData.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);

    }

    /**
     * 长按菜单及点击事件
     */
    protected void initLongClick() {
        // The menu items start from the subscription-related items, copied into a new list before
        // being passed on.
        ChatItemMenu.showPopMenu(mContent, mMessageData, new ArrayList<>(initSubcribeHideMenu()),mMessagesAdapter.isHidesOption(), this::onItemSelected);

        mContent.setOnClickListener(v -> {
                    // The message is marked read through the adapter, with signReadState as the
                    // callback, before the preview starts.
                    mMessagesAdapter.readMessage(mMessageData, false, this::signReadState);
                    previewFile();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
    }

    /**
     * 菜单点击事件
     */
    private void onItemSelected(int position) {
        switch (position) {
            case ChatItemMenu.MENU_DELETE:
                baiduStatisDelete();
                deleteItem();
                break;
            case ChatItemMenu.MENU_RESEND:
                resend();
                break;
            case ChatItemMenu.MENU_REVOKE:
                baiduStatisRecall();
                revoke();
                break;
            case ChatItemMenu.MENU_PREVIEW:
                previewFile();
                break;
            case ChatItemMenu.MENU_REPLY:
                baiduStatisAnswer();
                reply();
                break;
            default:
                XLog.e(TAG, "未知的菜单");
                break;
        }
    }

    private void resend() {
        mMessagesAdapter.getChattingPresenter().resendTextMessage(mMessageData);
    }

    private void previewFile() {
        if (WorkHelper.isHasCloudDiskModule()) {
            // The last argument tells the presenter whether this message belongs to the sent box.
            mMessagesAdapter.getChattingPresenter().previewFile(mContent.getContext(), docid, mMessageData.getBoxType() == Contants.MSG_BOX_SEND);
        } else {
            ToastUtils.showToast(itemView.getContext(), itemView.getContext().getString(R.string.miss_file_permission));
        }
    }

    private void setFileSize(long size) {
        TextView textView = itemView.findViewById(R.id.chat_file_size);
        textView.setText(getFileSize(size));
    }

    private void setFileName(String fileName) {
        TextView textView = itemView.findViewById(R.id.chat_file_name);
        textView.setText(fileName);
    }

    private void setFileIcon(String fileName) {
        // A null name leaves the icon unchanged. An empty name still reaches FileTypeUtil.
        if (null == fileName) {
            return;
        }
        int fileIcon;
        // The icon follows the category FileTypeUtil assigns to the name; any category not listed
        // falls back to the unknown-file icon.
        switch (FileTypeUtil.getFileType(fileName)) {
            case FileTypeUtil.TYPE_WORD:
                fileIcon = R.drawable.cloud_file_word;
                break;
            case FileTypeUtil.TYPE_PPT:
                fileIcon = R.drawable.cloud_file_ppt;
                break;
            case FileTypeUtil.TYPE_EXCEL:
                fileIcon = R.drawable.cloud_file_excel;
                break;
            case FileTypeUtil.TYPE_PDF:
                fileIcon = R.drawable.cloud_file_pdf;
                break;
            case FileTypeUtil.TYPE_IMAGE:
                fileIcon = R.drawable.cloud_file_jpeg;
                break;
            case FileTypeUtil.TYPE_RAR:
                fileIcon = R.drawable.cloud_file_rar;
                break;
            case FileTypeUtil.TYPE_UNKNOWN:
            default:
                fileIcon = R.drawable.cloud_file_unkown;
                break;
        }
        ImageView imageView = itemView.findViewById(R.id.chatting_file_icon);
        imageView.setImageResource(fileIcon);
    }

    /**
     * Picks the largest unit the size stays under, dividing in steps of 1024 and formatting with
     * two decimals. For example, 512 gives "512bytes", 1536 gives 1536/1024 = 1.5 → "1.50KB", and
     * 3145728 gives "3.00MB". Sizes of 1024 GB or more give "size: error".
     */
    private static String getFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("####.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = fileS + "bytes";
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS / 1024.0F) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS / 1024.0F / 1024.0F) + "MB";
        } else if (fileS < 1099511627776L) {
            fileSizeString = df.format(fileS / 1024.0F / 1024.0F / 1024.0F) + "GB";
        } else {
            fileSizeString = "size: error";
        }
        return fileSizeString;
    }

    @Override
    public void clear() {

    }
}
