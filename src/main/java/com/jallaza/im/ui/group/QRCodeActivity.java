/*
 * Shows a group's QR card and offers share and save, plus reload when canModify is set. The
 * presenter loads the code through getQRcode(groupId, reset) and answers through showQR. Share and
 * save first render the card layout into mBitmap and pass it to the presenter. The presenter then
 * calls back startShare with a file path or showToast. mBitmap is a cache that showQR drops, so a
 * new code is always rendered fresh. onCreate binds views before initData, and initData runs
 * before initTopBar because the title reads mGroup.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.R2;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.jallaza.im.ui.group.presenter.QRCodePresenter;
import com.jallaza.im.ui.group.presenter.QRCodePresenterImpl;
import com.briroza.platform.framework.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;

public class QRCodeActivity extends BaseActivity<QRCodePresenter> implements QRCodePresenter.QRCodeView {

    @BindView(R2.id.qr_rl_icon)
    ImageView mQrRlIcon;
    @BindView(R2.id.qr_rl_name)
    TextView mQrRlName;
    @BindView(R2.id.qr_rl_notice)
    TextView mQrRlNotice;
    @BindView(R2.id.qr_rl_image)
    ImageView mQrRlImage;
    @BindView(R2.id.qr_rl_content)
    RelativeLayout mQrRlContent;
    private static final String GROUP = "group";
    private static final String CAN_MODIFY = "canModify";
    private Group mGroup;
    private boolean mCanModify;
    private QRCodePresenter mQRCodePresenter;
    private Bitmap mBitmap;

    /**
     * The group goes into a Bundle as a Parcelable and the flag as a plain extra; both end up in
     * the intent's extras.
     */
    public static void start(Activity activity, Group group, boolean canModify) {
        Intent intent = new Intent(activity, QRCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(GROUP, group);
        intent.putExtra(CAN_MODIFY, canModify);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qrcode);
        ButterKnife.bind(this);
        initData();
        initTopBar(this);
    }

    private void initData() {
        mGroup = getIntent().getParcelableExtra(GROUP);
        // Read through getExtras because the flag sits there with the group; a missing flag reads
        // as false.
        mCanModify = getIntent().getExtras().getBoolean(CAN_MODIFY);
        // Shows the name with its member count, so a group "Team" with 12 members reads
        // "Team(12)".
        mQrRlName.setText(mGroup.getGroupName() + "(" + mGroup.getMemberCount() + ")");
        getQRcode();
    }

    private void initTopBar(Activity activity){
        TopBar.inflate(activity).leftImg(R.drawable.top_back_blue, v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).title(mGroup.getGroupName() + "(" + mGroup.getMemberCount() + ")").show(6)
                .rightImg(R.drawable.menu_more_blue, v -> {
                    showMyDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
    }

    private void showMyDialog() {
        if (mCanModify) {
            // Sheet order fixes the indexes clickEvent maps, so reload, as the third sheet, only
            // exists in modifiable mode.
            new CommonDialog.Builder(this).addSheet(R.string.qrcode_share).addSheet(R.string.qrcode_save)
                    .addSheet(R.string.qrcode_reload)
                    .createBottomLayout().setBottomSheetListener(index -> clickEvent(index)).show();
        } else {
            new CommonDialog.Builder(this).addSheet(R.string.qrcode_share).addSheet(R.string.qrcode_save)
                    .createBottomLayout().setBottomSheetListener(index -> clickEvent(index)).show();
        }
    }

    private void clickEvent(int index) {
        // 0 shares, 1 saves and 2 reloads; any other index does nothing.
        switch (index) {
            case 0:
                shareQR();
                break;
            case 1:
                saveQR();
                break;
            case 2:
                refreshQRcode();
                break;
        }
    }

    private void shareQR() {
        // Renders or reuses the cached card bitmap, then the presenter shares it and calls
        // startShare with the resulting path.
        getQRcodeBitmap();
        mPresenter.shareQR(mBitmap);
    }

    private void refreshQRcode() {
        // Reload asks for confirmation first; only the confirm button requests a new code.
        CommonDialogUtil.createTitleDialog(this, R.string.qrcode_reset_sure, R.string.qrcode_reset, dialog -> {
            dialog.dismiss();
            // true marks this request as a reset, unlike the initial load in getQRcode, which
            // passes false.
            mQRCodePresenter.getQRcode(mGroup.getGroupId(), true);
        }, R.string.cancle, dialog -> dialog.dismiss());
    }

    private void saveQR() {
        // Same rendering as share; the presenter reports success through showToast.
        getQRcodeBitmap();
        mPresenter.saveBitmapToSDCard(mBitmap);
    }

    /**
     * Draws the card into a bitmap, and later shares and saves reuse it until a new QR code is shown. It uses the
     * measured size, so it needs the layout to have been measured. RGB_565 keeps no alpha.
     */
    private void getQRcodeBitmap() {
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(mQrRlContent.getMeasuredWidth(), mQrRlContent.getMeasuredHeight(),
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(mBitmap);
            mQrRlContent.draw(canvas);
        }
    }

    @Override
    public void showError(String s) {
        ToastUtils.showToast(s);
    }

    @Override
    protected QRCodePresenter initPresenter() {
        // Kept in its own field as well as being returned, so getQRcode and refreshQRcode can call
        // it directly.
        mQRCodePresenter = new QRCodePresenterImpl();
        return mQRCodePresenter;
    }

    public void getQRcode() {
        // The initial load passes false, so the group's code is fetched without a reset.
        mQRCodePresenter.getQRcode(mGroup.getGroupId(), false);
    }

    @Override
    public void showQR(Bitmap encodeAsBitmap) {
        mQrRlImage.setImageBitmap(encodeAsBitmap);
        // Drops the cached card so the next share or save draws the new code.
        mBitmap = null;
    }

    @Override
    public void showToast() {
        ToastUtils.showToast(getResources().getString(R.string.save_success));
    }

    @Override
    public void startShare(String path) {
        // An empty or null path means nothing was saved, so nothing is forwarded.
        if(!TextUtils.isEmpty(path)) {
            // Builds an image message from the saved file and opens the forward screen to pick a
            // recipient.
            ForwardActivity.start(this, SendMessageUtil.getInstance(this).getNewSendImageMessage(null, path));
        }
    }

    @Override
    public Context getAppContext() {
        // Returns the activity itself rather than the application context.
        return this;
    }
}
