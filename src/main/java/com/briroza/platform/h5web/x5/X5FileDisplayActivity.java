/*
 * Displays a file from a path inside the app. start checks the path and launches the activity,
 * then onCreate picks a viewer by lowercase extension: the TBS reader for types it accepts, a
 * zoomable or GIF image view for image extensions, or Tencent's TBS video player for video
 * suffixes. Any other type gets a toast and the activity closes. The reader view is added in code
 * below the top bar and is removed when an image is shown, and onDestroy stops it.
 */
package com.briroza.platform.h5web.x5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.h5web.R;
import com.briroza.platform.h5web.util.WebUtil;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.TbsVideo;

import java.io.File;

import org.lasque.tusdk.core.utils.TLog;

public class X5FileDisplayActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

    private static String TAG = X5FileDisplayActivity.class.getSimpleName();

    private static final String FILE_PATH_KEY = "filePath";
    /**
     * Scratch folder on external storage passed to the reader; it is created only when a supported
     * document is opened.
     */
    private static final String TEMP_FOLDER = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
    private TbsReaderView mTbsReaderView;
    private ConstraintLayout mContainer;
    private TopBar mTopBar;
    private ImageView mIvGifPreView;
    private SubsamplingScaleImageView mScaleImageView;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showError(String error) {

    }

    /**
     * Empty or non-existent paths end with a toast and nothing is launched. Because existence is
     * checked with File, only local paths get past this method.
     */
    public static void start(Context context, String filePath){
        if(TextUtils.isEmpty(filePath)){
            ToastUtils.showToast("文件路径不能为空!");
            return;
        }

        File file = new File(filePath);
        if(!file.exists()){
            ToastUtils.showToast("文件不存在!");
            return;
        }

        Intent intent = new Intent(context, X5FileDisplayActivity.class);
        intent.putExtra(FILE_PATH_KEY, filePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_file);
        mContainer = findViewById(R.id.x5_file_container);
        mTopBar = TopBar.inflate(this);
        mScaleImageView = findViewById(R.id.iv_web_photo_preview);
        mIvGifPreView = findViewById(R.id.iv_web_gif_preview);
        mTbsReaderView = new TbsReaderView(this, this);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        //设置在title的底部
        params.topToBottom = R.id.top_bar;
        // The reader view fills the container below the top bar.
        mContainer.addView(mTbsReaderView, params);
        Intent intent = getIntent();
        if (null != intent) {
            try {
                // A missing extra gives a null path, and new File(null) then throws a
                // NullPointerException, which the catch below turns into a toast and finish.
                String filePath = intent.getStringExtra(FILE_PATH_KEY);
                File file = new File(filePath);
                mTopBar.title(file.getName());
                // For example, "/sdcard/doc/Report.PDF" gives "pdf".
                String fileType = getFileType(filePath);
                // The reader is asked first, so an extension it supports never reaches the image
                // or video branches.
                boolean isSupport = mTbsReaderView.preOpen(fileType, false);
                if (isSupport) {
                    File tempDir = new File(TEMP_FOLDER);
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(TbsReaderView.KEY_FILE_PATH, filePath);
                    bundle.putString(TbsReaderView.KEY_TEMP_PATH, TEMP_FOLDER);
                    mTbsReaderView.openFile(bundle);
                } else {
                    //处理图片
                    if (fileType.equals("jpg") || fileType.equals("jpeg") || fileType.equals("png") ||
                            fileType.equals("bmp") || fileType.equals("gif")) {
                        // Removed so the image views are not covered by the full-size reader view.
                        mContainer.removeView(mTbsReaderView);
                        mScaleImageView.setVisibility(View.VISIBLE);
                        // Remote images are first downloaded by Glide to a local file, and that
                        // file's uri is then shown.
                        if(filePath.startsWith("http")){
                            Glide.with(this).load(filePath).downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, Transition<? super File> transition) {
                                    mScaleImageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                                }
                            });


                        } else {
                            Uri uri = Uri.parse("file://" + filePath);
                            // GIFs go to the plain ImageView through MFImageHelper; other image
                            // types go to the subsampling view, which was already made visible
                            // above.
                            if(fileType.equals("gif")){

                                mIvGifPreView.setVisibility(View.VISIBLE);
                                MFImageHelper.setGif(uri, mIvGifPreView, 0);

                            } else {
                                //渲染本地图片
                                mScaleImageView.setImage(ImageSource.uri(uri));
                            }
                        }
                    } else {
                        if (WebUtil.isVideoFileBySuffix(fileType)) {
                            //X5使用自带videoPlay播放
                            if(TbsVideo.canUseTbsPlayer(this)){
                                TbsVideo.openVideo(this, filePath);
                            } else {
                                ToastUtils.showToast("抱歉，无法播放该视频!");
                            }
                        } else {
                            ToastUtils.showToast("抱歉，不支持该文件格式!");
                        }
                        // Runs after both the video branch and the unsupported branch, so the
                        // activity closes either way; an opened video plays outside this activity.
                        finish();
                    }
                }
            } catch (Exception e) {
                // Any failure while setting up a viewer is logged, reported by a toast and ends
                // the activity.
                XLog.e("X5FileDisplay", e);
                ToastUtils.showToast("抱歉,打开文件失败!");
                finish();
            }
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    /**
     * Returns the lowercase text after the last dot, or "" for an empty path or one with no dot.
     * For example, "a.b.JPG" gives "jpg". The last dot may sit in a directory name, so
     * "dir.v2/file" gives "v2/file".
     */
    private String getFileType(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            TLog.d(TAG, "paramString---->null");
            return "";
        }
        TLog.d(TAG, "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            TLog.d(TAG, "i <= -1");
            return "";
        }
        String str = paramString.substring(i + 1);
        TLog.d(TAG, "paramString.substring(i + 1)------>" + str);
        return str.toLowerCase();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTbsReaderView != null) {
            // Stops the reader when the activity is destroyed.
            mTbsReaderView.onStop();
        }
    }
}
