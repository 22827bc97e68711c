/*
 * Shows chat media full screen in a swipeable pager, with one fragment per message: a
 * PreVideoFragment for videos and a PrePictureFragment, built from an ImgInfo, for everything
 * else. There are two ways in. A list passed in the intent is shown directly; a single message
 * instead makes the presenter load that message's session and call back refreshViewPage.
 * refreshViewPage rebuilds mMessages and mFragments together, so pager page i always shows message
 * i, and then jumps to the message the viewer was opened on. The fragments call back into this
 * activity as their PrePictureView: a tap closes the viewer, and a long press starts QR decoding,
 * which leads to an action sheet that acts on the current page's message.
 */
package com.jallaza.im.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jallaza.base.BaseActivity;
import com.jallaza.base.BaseFragment;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.preMedia.PreMediaActivity;
import com.jallaza.im.preview.presenter.PrePicturePresenter;
import com.jallaza.im.preview.presenter.PrePicturePresenterImpl;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.jallaza.im.ui.group.ScanUtil;
import com.jallaza.im.video.ImVideoManager;
import com.briroza.platform.common.imageedit.IMGEditActivity;
import com.briroza.platform.common.utils.GlideHelper;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import commondialog.CommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrePictureActivity extends BaseActivity<PrePicturePresenter>
        implements PrePicturePresenter.PrePictureView {

    /**
     * Intent extra for the single-message start; that path sets no action, so initParam takes its
     * else branch.
     */
    private static final String IMG_MESSAGE = "image_message";

    private static final String IMG_MESSAGE_LIST = "img_message_list";
    private static final String IMG_MESSAGE_INDEX = "img_message_index";
    /**
     * Intent action that marks the list start; initParam branches on it.
     */
    private static final String ACTION_MESSAGE_LIST = "action_message_list";
    /**
     * Position of the opened message in mMessages, found by id in initData and used to place the
     * pager; it keeps its old value when no id matches.
     */
    private int mCurrentIndex;

    private ImageView allImg;

    /**
     * Message the viewer was opened on; its id picks the start page and its session id feeds the
     * presenter and the all-images button.
     */
    private Message mFirstImgMsg;
    private ViewPager mViewPager;
    /**
     * Kept parallel to mMessages: fragment i shows message i, and refreshViewPage clears and
     * refills both at once.
     */
    private List<BaseFragment> mFragments;
    private List<Message> mMessages;
    private PhotoPagerAdapter mPhotoPagerAdapter;
    /**
     * Page index taken from onPageScrolled; download, edit and forward act on
     * mMessages.get(mCurrentNum), and the end-of-list toast compares it with the last index.
     */
    private int mCurrentNum;
    private View mDownloadView;

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Single-message start; initParam then asks the presenter for the rest of the session's
     * messages.
     */
    public static void start(Context context, Message message) {
        Intent intent = new Intent(context, PrePictureActivity.class);
        intent.putExtra(IMG_MESSAGE, message);
        context.startActivity(intent);
    }
    public static void start(Context context, List<Message> messages, int position) {
        Intent intent = new Intent(context, PrePictureActivity.class);
        intent.setAction(ACTION_MESSAGE_LIST);
        // The cast means the list passed in must be an ArrayList at runtime, or this throws
        // ClassCastException.
        intent.putParcelableArrayListExtra(IMG_MESSAGE_LIST, (ArrayList<? extends Parcelable>) messages);
        intent.putExtra(IMG_MESSAGE_INDEX, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        forbidScreenCapture();
        setContentView(R.layout.activity_pre_picture);
        // initView must run before initParam, because initParam hides allImg and refreshViewPage
        // uses the pager and adapter that initView creates.
        initStatus0();
        initView();
        initParam();
    }

    @Override
    protected PrePicturePresenter initPresenter() {
        return new PrePicturePresenterImpl();
    }

    private void initParam() {
        mMessages = new ArrayList<>();
        mFragments = new ArrayList<>();

        Intent intent = getIntent();
        // The list start hides the all-images button and shows the passed list without going
        // through the presenter.
        if (ACTION_MESSAGE_LIST.equals(intent.getAction())) {
            allImg.setVisibility(View.GONE);
            List<Message> messages = intent.getParcelableArrayListExtra(IMG_MESSAGE_LIST);
            int index = intent.getIntExtra(IMG_MESSAGE_INDEX, 0);
            // The index must lie inside the list and defaults to 0 when the extra is absent; a
            // null or empty list leaves the pager empty.
            if (messages != null&&messages.size()>0) {
                mFirstImgMsg = messages.get(index);
                refreshViewPage(messages);
            }
        } else {
            // Until the presenter calls refreshViewPage, the pager has no pages.
            mFirstImgMsg = intent.getParcelableExtra(IMG_MESSAGE);
            mPresenter.getPictureMessage(mFirstImgMsg.getSessionId());
        }
    }

    /**
     * Yields the message's HD path, or null when it has none; callers use null to mean "no HD
     * version".
     */
    private String getHDImagePath(Message msg) {
        if (msg.getHdImagePath() != null) {
            return msg.getHdImagePath();
        } else {
            return null;
        }
    }

    private String getImagePath(Message msg) {
        return MessageUtil.getImageUri(msg);
    }

    /**
     * Creates one fragment per message in list order, so fragment indexes line up with message
     * indexes. While looping, it records the page of the message whose id matches mFirstImgMsg.
     */
    private void initData() {
        int size = mMessages.size();
        for (int i = 0; i < size; i++) {
            Message message = mMessages.get(i);
            if (message.getId() == mFirstImgMsg.getId()) {
                mCurrentIndex = i;
                // Sets the download button only for the opened page; onPageSelected decides it
                // again on later page changes.
                if (3 == message.getMsgType()) {
                    mDownloadView.setVisibility(View.GONE);
                }
            }
            if (message.getMsgType() == Contants.MSG_TYPE_VIDEO) {
                mFragments.add(PreVideoFragment.getInstance(i, message));
            } else {
                ImgInfo info = new ImgInfo();
                info.setUrl(getImagePath(message));
                info.setHdImgurl(getHDImagePath(message));
                info.setBox("" + message.getBoxType());
                info.setOriginFileLength(message.getOriginFileLength());
                // Example: on a 1080x1920 screen this gives Rect(520, 940, 560, 980), a 40-pixel
                // square at the screen's centre.
                info.setBounds(new Rect(ScreenUtils.getScreenWidth(this)/2-20, ScreenUtils.getScreenHeight(this)/2-20, ScreenUtils.getScreenWidth(this)/2+20, ScreenUtils.getScreenHeight(this)/2+20));
                mFragments.add(PrePictureFragment.getInstance(info));
            }
        }
    }

    private void initView() {
        allImg = (ImageView) findViewById(R.id.all_img);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mDownloadView = findViewById(R.id.iv_download);
        mPhotoPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPhotoPagerAdapter);
        // Keeps two pages on each side alive, so up to five fragments hold views at once.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean mIsScrolled;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports here the leftmost visible page. Dragging back from page 3
                // therefore sets 2 at once, while dragging forward keeps 3 until the page changes.
                mCurrentNum = position;
                //不是滑动到当前position就释放
                if (ImVideoManager.instance().getPlayPosition() != position) {
                    ImVideoManager.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position) {
                //只有类型为4的消息显示下载按钮
                if (mMessages.size() > position) {
                    int msgType = mMessages.get(position).getMsgType();
                    if (4 == msgType) {
                        mDownloadView.setVisibility(View.VISIBLE);
                    } else {
                        mDownloadView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        //在最后一张继续拖动时提示没有更多图片
                        if (!mIsScrolled && (mMessages.size() - 1) == mCurrentNum) {
                            String msg = getResources().getString(R.string.no_more_pictures);
                            showError(msg);
                        }
                        // Setting the flag here keeps a later IDLE from showing the toast again
                        // until a new drag starts.
                        mIsScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        mIsScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        mIsScrolled = true;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        // Saves the current page's image: it picks a path, Glide decodes it to a bitmap, and the
        // presenter writes the bitmap to storage.
        if (view.getId() == R.id.iv_download) {
            loadImage(downLoadPath());
        } else if (view.getId() == R.id.all_img) {
            PreMediaActivity.start(this, mFirstImgMsg.getSessionId());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Uses the HD path only when it is non-empty and Glide already has it cached; otherwise it
     * uses the normal image URI, so saving never waits for an HD download.
     */
    private String downLoadPath() {
        boolean empty = TextUtils.isEmpty(mMessages.get(mCurrentNum).getHdImagePath());
        String hdImagePath = mMessages.get(mCurrentNum).getHdImagePath();
        if (!empty && getResultIsloaded(hdImagePath)) {
            return getHDImagePath(mMessages.get(mCurrentNum));
        }
        return getImagePath(mMessages.get(mCurrentNum));
    }

    /**
     * 加载图片
     *
     * @param url 图片地址
     */
    public void loadImage(String url) {
        // Loads asynchronously; the save runs only in onResourceReady, so a load that fails saves
        // nothing.
        Glide.with(this)
                .asBitmap()
                .load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                mPresenter.saveBitmapToSDCard(bitmap);
            }
        });
    }

    /**
     * True when GlideHelper returns a cache file for the url, meaning the image is already on
     * disk.
     */
    public boolean getResultIsloaded(String url) {
        File file = GlideHelper.getInstance(getApplicationContext()).getCacheFile(url);
        if (file != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void refreshViewPage(List<Message> messages) {
        mMessages.clear();
        mFragments.clear();
        mMessages.addAll(messages);
        initData();
        mPhotoPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(mCurrentIndex, false);
    }

    @Override
    public void showToast() {
        ToastUtils.showToast(getString(R.string.save_success));
    }

    private CommonDialog.Builder builder;
    private String mParsedResult;

    @Override
    public void showIOSDialog(String parsedResult) {
        builder = new CommonDialog.Builder(this);
        builder.addSheet(R.string.edit_picture);
        builder.addSheet(R.string.qrcode_send);
        if (!TextUtils.isEmpty(parsedResult)) {
            mParsedResult = parsedResult;
            builder.addSheet(R.string.qrcode_scan);
        }
        builder.createBottomLayout().setBottomSheetListener((index) -> clickEvent(index)).show();
    }

    private void clickEvent(int index) {
        switch (index) {
            case 0:
                // Every option acts on the page in mCurrentNum, not on the message the viewer was
                // opened on.
                IMGEditActivity.startFromPath(this, MessageUtil.getImagePath(mMessages.get(mCurrentNum), this), 0, true);
                break;
            case 1:
                ForwardActivity.start(this, mMessages.get(mCurrentNum));
                break;
            case 2:
                Statistics.onEvent("chat_identifyQR");
                new ScanUtil(this).resolve(mParsedResult);
                break;
        }
    }

    @Override
    public void onLongClick(Bitmap bitmap) {
        // Receives a copy of the long-pressed page's pixels from PrePictureFragment and hands it
        // to the presenter for QR decoding.
        mPresenter.decodeQR(bitmap);
    }

    @Override
    public void onClick() {
        // A tap on a picture page closes the viewer.
        finish();
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    /**
     * Pages come from the prebuilt mFragments list rather than being created in getItem, so
     * initData alone decides what each page shows.
     */
    private class PhotoPagerAdapter extends FragmentPagerAdapter {
        FragmentManager mFragmentManager;

        PhotoPagerAdapter(FragmentManager childFragmentManager) {
            super(childFragmentManager);
            mFragmentManager = childFragmentManager;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // The null check matters because initView sets the adapter before initParam creates
            // mFragments.
            return mFragments == null ? 0 : mFragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        //ViewPage需要刷新
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and re-add
            // all pages instead of keeping them.
            return POSITION_NONE;
        }
    }



}
