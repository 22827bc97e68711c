/*
 * Previews a local file, choosing the viewer by the file's extension. Images and GIFs go to a
 * zoomable or animated image view, videos to an inline player, and anything else to the TBS
 * document reader. start checks that the path is non-empty and exists before launching. onCreate
 * reads the path and the edit and hideWater flags in initView, then opens the file only when
 * QbSdk.unPreInit returns false. The edit flag controls a delete button that hands the path back
 * as the activity result, and hideWater hides the watermark overlay. Lifecycle callbacks pause,
 * resume and release the shared video player and stop the reader.
 */
package com.briroza.platform.common.filepreview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.briroza.platform.common.R;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.widget.WaterMarkView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class X5FileDisplayActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

    private static String TAG = X5FileDisplayActivity.class.getSimpleName();
    private TbsReaderView mTbsReaderView;
    /**
     * Scratch folder on external storage. It is passed to the reader as tempPath and is created on
     * demand just before a document opens.
     */
    private static final String TEMP_FOLDER = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
    private static final String FILE_PATH_KEY = "filePath";
    /**
     * These optional boolean extras default to false. start never sets them, so a screen opened
     * through start shows the watermark and hides the delete button.
     */
    private static final String EDIT = "edit";
    private static final String HIDEWATER = "hideWater";

    private String path = "";
    private WaterMarkView mMarkView;
    private ImageView del;
    private boolean edit;
    private boolean hideWater;
    private TopBar mTopBar;
    private RelativeLayout mContainer;

    /**
     * An empty path or a missing file gets a toast and no launch, so onCreate can rely on a
     * non-empty path.
     */
    public static void start(Context context, String path){
        if (TextUtils.isEmpty(path)){
            ToastUtils.showToast("文件路径不能为空!");
            return;
        }

        File file = new File(path);
        if (!file.exists()){
            ToastUtils.showToast("文件不存在!");
            return;
        }

        Intent intent = new Intent(context, X5FileDisplayActivity.class);
        intent.putExtra(FILE_PATH_KEY, path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forbidScreenCapture();
        setContentView(R.layout.x5_outattachment);

        initView();

        // When unPreInit returns true, no attachment view is set up and only the layout and the
        // top bar show.
        if (!QbSdk.unPreInit(this.getApplicationContext())) {
            openOutAttachment();
        }
    }

    private void initView() {
        mContainer = (RelativeLayout) findViewById(R.id.x5_root);
        mTopBar = TopBar.inflate(this);
        mMarkView = (WaterMarkView) findViewById(R.id.x5_pic_water);
        del = (ImageView) findViewById(R.id.del);

        mTbsReaderView = new TbsReaderView(this, this);

        mTopBar.leftImg(R.drawable.top_back_blue, v->{
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The extras are read here, before openOutAttachment needs them. The title is just the
        // file name, so /sdcard/a/report.pdf gives report.pdf.
        path = getIntent().getStringExtra(FILE_PATH_KEY);
        edit = getIntent().getBooleanExtra(EDIT, false);
        hideWater = getIntent().getBooleanExtra(HIDEWATER, false);
        mTopBar.title(new File(path).getName());
    }

    private void openOutAttachment() {
        // The type is the lower-cased extension, and it picks the branch: image types, video
        // types, or the document reader for everything else.
        String type = getFileType(path);

        if (FileConstant.IMAGE_SUPPORT_TYPE.contains(type)){
            if(hideWater){
                mMarkView.setVisibility(View.GONE);
            }else{
                mMarkView.setVisibility(View.VISIBLE);
            }
            Uri uri = Uri.fromFile(new File(this.path));
            // GIFs go through the animated image helper. Other images go to the subsampling view,
            // which decodes large images in tiles so they can be zoomed.
            if (type.equals("gif")) {
                ViewStub stub = (ViewStub) findViewById(R.id.x5_attachment_gif);
                ImageView view = (ImageView) stub.inflate();
                MFImageHelper.setGif(uri, view, 0);
            } else {
                ViewStub stub = (ViewStub) findViewById(R.id.x5_attachment_img);
                SubsamplingScaleImageView view = (SubsamplingScaleImageView) stub.inflate();
                view.setImage(ImageSource.uri(uri));
            }

            // Delete sends the path back with RESULT_OK so the caller can remove it; the file
            // itself is not touched here.
            if (!edit) {
                del.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.VISIBLE);
                del.setOnClickListener(v -> {
                    Intent delIntent = new Intent();
                    delIntent.putExtra("path", path);
                    setResult(RESULT_OK, delIntent);
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        } else if (FileConstant.VEDIO_SUPPORT_TYPE.contains(type)){
            if(hideWater){
                mMarkView.setVisibility(View.GONE);
            }else{
                mMarkView.setVisibility(View.VISIBLE);
            }
            if (!edit) {
                del.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.VISIBLE);
                del.setOnClickListener(v -> {
                    Intent delIntent = new Intent();
                    delIntent.putExtra("path", path);
                    setResult(RESULT_OK, delIntent);
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            // The player is inflated from its stub only in this branch. It caches while playing,
            // shows no Wi-Fi prompt, does not loop, and enters full screen according to the
            // video's size.
            ViewStub viewStub = findViewById(R.id.x5file_video_player);
            X5VideoView videoView = (X5VideoView) viewStub.inflate();
            GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
            builder.setIsTouchWiget(false)
                    .setUrl(path)
                    .setCacheWithPlay(true)
                    .setNeedShowWifiTip(false)
                    .setLooping(false)
                    .setNeedLockFull(false)
                    .setShowFullAnimation(true)
                    .setAutoFullWithSize(true)
                    .build(videoView);

            videoView.hideCloseButton();
            // The player reports its state changes. The delete button hides while the video plays
            // and comes back in other states only in edit mode, so a view-only screen never shows
            // it.
            videoView.setDeleteButtonListener(new X5VideoView.DeleteButtonListener() {
                @Override
                public void hideDeleteButon() {
                    del.setVisibility(View.GONE);
                }

                @Override
                public void showDeleteButon() {
                    if (edit) {
                        del.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else{
            // The document reader is used only once the X5 core has been initialized; otherwise
            // the screen reports that the attachment failed to open and closes.
            boolean canOpen = Global.isX5CoreInit();
            if (canOpen) {
                mTbsReaderView = new TbsReaderView(this, this);
                // Fills the whole space below the top bar, because the rule places the reader
                // under x5_topbar.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lp.height=ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
                lp.addRule(RelativeLayout.BELOW, R.id.x5_topbar);
                mContainer.addView(mTbsReaderView, lp);
                // preOpen reports whether the reader can handle this extension. An unsupported one
                // shows a toast and closes the screen without opening anything.
                boolean supported = mTbsReaderView.preOpen(type, false);
                if (supported) {
                    File fileDir = new File(TEMP_FOLDER);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    Bundle localBundle = new Bundle();
                    localBundle.putString("filePath", path);
                    localBundle.putString("tempPath", TEMP_FOLDER);
                    mTbsReaderView.openFile(localBundle);
                    // The watermark layout is inflated into the reader view itself, so it overlays
                    // the document.
                    if(!hideWater){
                        LayoutInflater.from(this).inflate(R.layout.x5_display_watermarkview, mTbsReaderView);
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.no_support_file_format));
                    finish();
                }
            } else {
                ToastUtils.showToast(getString(R.string.attachment_open_fail));
                finish();
            }
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    /**
     * Returns the text after the last dot, lower-cased: /x/Photo.JPG gives jpg and a.tar.gz gives
     * gz. An empty path, or one with no dot, gives an empty string and logs which case hit.
     */
    private String getFileType(String paramString) {
        String str = "";
        if (TextUtils.isEmpty(paramString)) {
            XLog.d(TAG,"paramString---->null");
            return str;
        }
        XLog.d(TAG,"paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            XLog.d(TAG,"i <= -1");
            return str;
        }
        str = paramString.substring(i + 1);
        XLog.d(TAG,"paramString.substring(i + 1)------>" + str);
        return str.toLowerCase();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader, then releases every video held by the shared GSY manager, so playback
        // does not outlive the screen.
        if (mTbsReaderView != null){
            mTbsReaderView.onStop();
        }
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pause and resume act on the shared manager's current video, which keeps playback tied to
        // whether the screen is visible.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void showError(String error) {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
