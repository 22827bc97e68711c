/*
 * Shows the signed-in user's avatar, name, gender icon and a QR code that encodes the app download
 * URL plus the user's employee id, with save, scan and share actions. The presenter builds the
 * code image and hands it back through showQRCode. Save and share both crop the card area from the
 * layout's drawing cache once and reuse that bitmap. Sharing saves the crop to a file, gets its
 * path back in forward and opens the forward picker. An OK result with a session id then sends the
 * file to that session. The cached bitmap is recycled in onDestroy.
 */
package com.ixvenor.eop.module.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.jallaza.im.ui.group.ScanActivity2;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MyQRcodeActivity extends BaseActivity<MyQRcodePresenter> implements MyQRcodePresenter.MyQRcodeView {
    private static final String TAG = "MyQRcodeActivity";
    /**
     * Side length in dp; it is converted to pixels before the QR request.
     */
    private static final int DEFAULT_SIZE_QRCODE = 190;
    public static final String SESSION_ID = "sessionId";
    private static final int REQUEST_CODE = 777;
    public static final String CODE_NAME = "geelyMyQRCode.jpg";

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.gender)
    ImageView genderIcon;
    @BindView(R.id.myQRcode)
    ImageView myQRcode;
    @BindView(R.id.content_mycode)
    RelativeLayout myQRcodeContent;
    @BindView(R.id.myqrcode_rl)
    RelativeLayout myQRcodeRL;
    private String mPath;
    private Bitmap mBitmap;

    /**
     * Starts the screen with no extras; all the data it shows comes from the stored login config.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyQRcodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode1);
        ButterKnife.bind(this);
        initTopbar();
        initView();
    }

    private void initTopbar() {
        final MyQRcodeActivity activity = this;
        TopBar.inflate(this)
                .title(com.jallaza.im.R.string.my_qrcode)
                .hide(10)
                .leftImg(com.jallaza.email.R.drawable.top_back_blue, v -> {
                    activity.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
    }

    private void initView() {
        // The user info is used without a null check, so a logged-in user must be present before
        // this screen opens.
        UserInfo user = CommonHelper.getLoginConfig().getmUserInfo();
        String gender = user.getGender();
        MFImageHelper.setAvatar(user.getAvatar(), avatar, DrawableUtil.getDefaultIcon(gender), user.getUpdateDate());

        // Any gender value other than this literal, including null, shows the woman icon.
        if("男".equals(gender)){
            genderIcon.setImageResource(com.jallaza.im.R.drawable.user_man);
        }else {
            genderIcon.setImageResource(com.jallaza.im.R.drawable.user_woman);
        }

        // Falls back to getEmpCname only when getDisplayName is null; an empty display name is
        // still shown as is.
        name.setText(user.getDisplayName() != null? user.getDisplayName() : user.getEmpCname());

        // With download URL U and employee id 1024, the encoded content is "U?myEmpId=1024".
        String qrcontent = ServerConfig.getAppDownloadUrl() + "?myEmpId=" + user.getEmpId();
        int size = ScreenUtils.dp2px(this, DEFAULT_SIZE_QRCODE);
        // 20 is passed as the margin argument; the finished bitmap arrives later through
        // showQRCode.
        mPresenter.getQRCode(qrcontent, size, 20);

        final MyQRcodeActivity activity = this;
        findViewById(R.id.ll_save).setOnClickListener(v -> {
            activity.saveQR();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.ll_scan).setOnClickListener((View v) -> {
            ScanActivity2.start(activity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.ll_share).setOnClickListener(v -> {
            activity.share();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void share() {
        getBitmap();
        mPresenter.saveBitmap(mBitmap, CODE_NAME);
    }

    private void getBitmap() {
        // The crop is made only once per screen, so later saves and shares see the card as it
        // looked at the first crop.
        if (mBitmap == null) {
            myQRcodeRL.setDrawingCacheEnabled(true);
            // Crops the card at x 0 and y myQRcodeContent.getTop(), using its measured size.
            // getTop is relative to the card's parent, so the crop lines up when that parent is
            // myQRcodeRL.
            mBitmap = Bitmap.createBitmap(myQRcodeRL.getDrawingCache(), 0, myQRcodeContent.getTop(),
                    myQRcodeContent.getMeasuredWidth(), myQRcodeContent.getMeasuredHeight());
            myQRcodeRL.setDrawingCacheEnabled(false);
        }
    }

    private void saveQR() {
        getBitmap();
        // Unlike share, no file name is passed, and no path comes back to this screen.
        mPresenter.saveBitmapToSDCard(mBitmap);
    }


    @Override
    protected MyQRcodePresenter initPresenter() {
        return new MyQRcodePresenterIplm();
    }


    @Override
    public void showError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showQRCode(Bitmap bitmap) {
        myQRcode.setImageBitmap(bitmap);
    }

    @Override
    public void forward(String path) {
        // Stored so onActivityResult can send this same file after the picker returns.
        this.mPath = path;
        ForwardActivity.startResult(this, path, true, REQUEST_CODE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycled only if a crop was made; the bitmap must not be used after this point.
        if (mBitmap != null) {
            mBitmap.recycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both the matching request code and RESULT_OK; nothing is sent unless a path was
        // saved and a session id came back.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            String sessionId = data.getStringExtra(SESSION_ID);
            if (!TextUtils.isEmpty(mPath) && !TextUtils.isEmpty(sessionId)) {
                mPresenter.share(mPath, sessionId);
            }
        }
    }

}
