/*
 * Shows one image full screen in a zoomable view, reading its address, display type and update
 * stamp from the launching Intent. A cached Glide file is shown at once; otherwise the image is
 * downloaded to a file while a loading animation runs. Tapping the image closes the screen. The
 * download button, unless the type hides it, passes a decoded bitmap to the presenter to save.
 */
package com.briroza.platform.common.avatar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jallaza.base.BaseActivity;
import com.briroza.platform.common.R;
import com.briroza.platform.common.utils.GlideHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

public class AvatarActivity extends BaseActivity<AvatarPresenter>implements AvatarPresenter.AvatarView {

    private SubsamplingScaleImageView imageView;
    /**
     * Intent extra keys shared by the two start methods and initData.
     */
    private static final String AVATARURL = "avatarUrl";
    private static final String TYPE = "type";
    private static final String UPDATEDATE = "updateDate";
    /**
     * Type values read from the TYPE extra; any other value leaves the download button with its
     * layout visibility.
     */
    public static final int BIGPICWITHSAVE = 0;//大图岑保存带下载按钮
    public static final int BIGPICWITHOUTSAVE = 1;//大图岑不带下载按钮

    private String avatarUrl;
    private int type;
    private String updateDate="";
    private ImageView downLoad;
    private ImageView mLoading;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        // Window feature requests must come before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        forbidScreenCapture();
        setContentView(com.briroza.platform.common.R.layout.activity_avatar);
        // initData must run before initView, which reads avatarUrl and type.
        initStatus0();
        initData();
        initView();
    }

    private void initData(){
        avatarUrl= praseUrl(getIntent().getStringExtra(AVATARURL));
        // Launches through start() carry no type, so they fall back to showing the download
        // button.
        type=getIntent().getIntExtra(TYPE, BIGPICWITHSAVE);
        // Null when launched through start(); showAvatar turns an empty or null value into an
        // empty string before using it as a cache key.
        updateDate = getIntent().getStringExtra(UPDATEDATE);
    }

    private String praseUrl(String url){
        if(TextUtils.isEmpty(url)) return url;
        if(url.startsWith("http")) return url;
        return "file://"+url;
    }


    @Override
    protected AvatarPresenter initPresenter() {
        return new AvatarPresenterImpl();
    }

    public static void start(Context context, String avatarUrl){
        Intent intent=new Intent(context,AvatarActivity.class);
        intent.putExtra(AVATARURL,avatarUrl);
        context.startActivity(intent);
    }

    public static void startWithoutSave(Context context,String avatarUrl,int type,String updateDate){
        Intent intent=new Intent(context,AvatarActivity.class);
        intent.putExtra(AVATARURL,avatarUrl);
        intent.putExtra(TYPE,type);
        intent.putExtra(UPDATEDATE,updateDate);
        context.startActivity(intent);
    }

    private void initView() {
        imageView=findViewById(com.briroza.platform.common.R.id.photoView);
        downLoad=findViewById(com.briroza.platform.common.R.id.iv_download);
        mLoading=findViewById(R.id.loading);
        // Downloading fetches the image again as a Bitmap through loadImage rather than reusing
        // the displayed file.
        downLoad.setOnClickListener(v -> {
            loadImage(avatarUrl);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        imageView.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        showAvatar(avatarUrl);
        if (type==BIGPICWITHOUTSAVE){
            downLoad.setVisibility(View.GONE);
        }else if (type==BIGPICWITHSAVE){
            downLoad.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Glide decodes the URL into a Bitmap asynchronously, and on success the presenter receives it
     * to write to storage.
     */
    public void loadImage(String url){
        Glide.with(this)
                .asBitmap()
                .load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mPresenter.saveBitmapToSDCard(resource);
            }
        });
    }

    private void showAvatar(String avatarUrl) {
        // Allows zooming up to 20 times, and a double tap jumps straight to that scale.
        imageView.setMaxScale(20);
        imageView.setDoubleTapZoomScale(20);
        // A cached file skips both the loading animation and the network request.
        File file=GlideHelper.getInstance(AvatarActivity.this).getCacheFile(avatarUrl);
        if(file!=null){
            imageView.setImage(ImageSource.uri(Uri.fromFile(file)));
        }else{
            mLoading.setVisibility(View.VISIBLE);
            Animation mLoadingAnimationLeftRight = AnimationUtils.loadAnimation(this, R.anim.pic_loading);
            mLoading.startAnimation(mLoadingAnimationLeftRight);
            if (TextUtils.isEmpty(updateDate)){
                updateDate="";
            }
            // Using updateDate as the signature makes Glide treat the same URL with a new stamp as
            // a separate cache entry, so a changed image is fetched again.
            RequestOptions requestOptions =new RequestOptions().signature(new ObjectKey(updateDate));
            Glide.with(this)
                    .load(avatarUrl)
                    .apply(requestOptions)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                            mLoading.clearAnimation();
                            mLoading.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showToast() {
        ToastUtils.showToast(getString(R.string.save_success));
    }
}
