/*
 * Full-screen preview of an emotion image, opened with its URL, name and Base64 identifier passed
 * as Intent extras. onCreate sets up the top bar and image view, then reads the extras and loads
 * the GIF, or only the default image when no URL was given. The top bar's more button opens a
 * bottom sheet whose forward entry builds an emotion message and passes it to ForwardActivity.
 */
package com.jallaza.im.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.ui.chatting.entities.javabean.EmotionInfoBean;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.briroza.platform.common.emoji.EmotionSpanUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialog;

/*表情预览*/

public class PreGifActivity extends BaseActivity {

    /**
     * Intent extra keys shared by startActivityWithUri and initData.
     */
    private static final String EMOTION_URL = "emotion_url",
        EMOTION_NAME = "emotion_name",
        EMOTION_BASE64 = "emotion_base64";

    private String url;
    private String name;
    private String base64;
    private ImageView gif;

    /**
     * A missing URL or Base64 value is handled later, in initData and forward.
     */
    public static void startActivityWithUri(Context context, String url, String name, String base64) {
        Intent intent = new Intent(context, PreGifActivity.class);
        intent.putExtra(EMOTION_URL, url);
        intent.putExtra(EMOTION_NAME, name);
        intent.putExtra(EMOTION_BASE64, base64);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_gif);
        // initView must run first because initData loads the image into the view it finds.
        initView();
        initData();
    }

    private void initView() {
        initTopBar(this);
        gif = (ImageView) findViewById(R.id.gif);
    }

    private void initTopBar(Activity activity) {
        TopBar.inflate(activity)
            .title("")
            .show(6)
            .rightImg(R.drawable.web_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            })
            .leftImg(R.drawable.top_back_blue, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
    }

    private void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra(EMOTION_URL);
        name = intent.getStringExtra(EMOTION_NAME);
        base64 = intent.getStringExtra(EMOTION_BASE64);
        if(!TextUtils.isEmpty(url)){
            MFImageHelper.setGif(url, gif, R.drawable.chat_img_default);
        } else {
            MFImageHelper.setGif(gif, R.drawable.chat_img_default);
        }
    }

    private void showBottomDialog() {
        // Only one sheet is added and the listener ignores which entry was tapped, so any
        // selection forwards.
        new CommonDialog.Builder(this).addSheet(R.string.forward_btn_tip).createBottomLayout().setBottomSheetListener(which -> forward()).show();
    }

    private void forward() {

        // Fields this screen has no value for are set to empty strings.
        EmotionInfoBean.DataBean dataBean = new EmotionInfoBean.DataBean();
        dataBean.setEmotionName(name);
        // The emotion ID is filled only for names EmotionSpanUtil recognizes as GIFs; otherwise it
        // stays at the bean's default.
        if(EmotionSpanUtil.getInstance().isGif(name)){
            dataBean.setEmotionId(EmotionSpanUtil.getInstance().getGifId(name));
        }
        dataBean.setRemoteUrl(url);
        if(TextUtils.isEmpty(base64)){
            base64="";
        }
        dataBean.setBase64Id(base64);
        dataBean.setAdderId("");
        dataBean.setEmotionNameEN("");
        dataBean.setEmotionPackageId("");
        dataBean.setRemarks("");

        // The message is built with an empty recipient and handed to ForwardActivity as is.
        ForwardActivity.start(this, SendMessageUtil.getInstance(this).getNewSendEmotionMessage("", dataBean));
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter backs this screen.
        return null;
    }

    @Override
    public void showError(String errMsg) {

    }
}
