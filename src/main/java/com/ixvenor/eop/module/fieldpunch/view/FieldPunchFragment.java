/*
 * Runs a field check-in screen: it gathers a destination, a photo, a remark and a punch type and
 * state, validates them, and hands them to the presenter. The fragment shares one PunchDO with
 * MapViewHolder, which draws the map and reports address, province, city and distance. The
 * presenter fills the screen back through the FieldPunchView callbacks: setPunchTypeVO supplies
 * the options, setImageBase64 the encoded photo, and showPunchSuccessDialog the result. Results
 * from the adjust, search and camera screens arrive in onActivityResult and update the map marker
 * and PunchDO. A locally stored theme decides which success dialog is shown and how its text is
 * colored.
 */
package com.ixvenor.eop.module.fieldpunch.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.jallaza.base.BaseFragment;
import com.jallaza.base.TopBar;
import com.jallaza.component.label.GradientTextView;
import com.jallaza.oaapp.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.briroza.platform.common.constants.FileConfig;
import com.briroza.platform.common.utils.ImageCompressUtils;
import com.briroza.platform.common.utils.TakePictureUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.FileUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.fieldpunch.constant.PunchState;
import com.ixvenor.eop.module.fieldpunch.constant.PunchType;
import com.ixvenor.eop.module.fieldpunch.module.PunchDO;
import com.ixvenor.eop.module.fieldpunch.module.PunchVO;
import com.ixvenor.eop.module.fieldpunch.presenter.FieldPunchPresenter;
import com.ixvenor.eop.module.fieldpunch.presenter.FieldPunchPresenterImpl;
import com.ixvenor.eop.module.fieldpunch.view.holder.MapViewHolder;
import com.ixvenor.eop.module.nativepunch.module.PunchThemeBean;
import com.ixvenor.eop.utils.PunchThemeUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Fragment for the field punch screen and the view side of FieldPunchPresenter; it keeps the form
 * state that punch() validates and then submits.
 */
public class FieldPunchFragment extends BaseFragment<FieldPunchPresenter> implements FieldPunchPresenter.FieldPunchView{

    private static final String TAG = "FieldPunchFragment";
    /**
     * Maximum value of calculateDistance's result allowed before punch() refuses, unless the
     * checked state is 3.
     */
    private static final float DISTANCE_LIMIT = 1000;
    /**
     * The three request codes let onActivityResult tell the location-adjust, camera and
     * destination-search results apart.
     */
    private static final int ADJUST_REQUEST_CODE = 777;
    private static final int TAKE_PHOTO_REQUEST = 888;
    private static final String PHOTO_NAME = "field.jpg";
    private static final int SEARCH_PURPOSE_REQUEST = 999;

    private File photo;
    /**
     * Non-null once a compressed photo exists; while set, tapping the photo view does not open the
     * camera again until deletePhoto clears it.
     */
    private File compressPhoto;
    private Activity mActivity;
    private View mView;
    private TextView tvAdjust;
    private RelativeLayout rlPunchType;
    private RelativeLayout rlPunchPurpose;
    private RelativeLayout rlPunchState;
    private RelativeLayout rlPunch;
    private EditText etRemark;
    private ImageView ivPhoto;
    private ImageView ivDelete;
    private TextView tvTime;
    private TextView tvPunchType;
    private TextView tvPunchState;
    private TextView tvPunchTip;

    private FieldPunchPresenter mPresenter;
    /**
     * Request body built up across the screen; the same instance is handed to MapViewHolder, so
     * values the holder records are visible to punch().
     */
    private PunchDO mPunchDO;
    /**
     * Options and current selections from the presenter; null until setPunchTypeVO runs, and
     * punch() treats null as a failed network request.
     */
    private PunchVO mPunchVO;
    private MapViewHolder mMapViewHolder;
    /**
     * Locally cached success theme; null means no theme, and then the plain success dialog is
     * used.
     */
    private PunchThemeBean mThemeBean;
    /**
     * Gradient colors for the success dialog text; they are set only when the theme's isOpen value
     * is "0", otherwise they stay null and setTextViewStyles does nothing.
     */
    private String mFontColor1Dialog;
    private String mFontColor2Dialog;
    /**
     * Local file paths of the themed dialog background and button; showFestivalDialog is used only
     * when both files exist.
     */
    private String mDialogBgPath;
    private String mDialogButton;

    /**
     * Candidate lines for the success dialog, one picked at random; it must not be empty, because
     * Random.nextInt(0) throws.
     */
    private List<String> mDescriptions;

    public static FieldPunchFragment newInstance(){
        return new FieldPunchFragment();
    }

    @Override
    protected FieldPunchPresenter initPresenter() {
        mPresenter = new FieldPunchPresenterImpl();
        return mPresenter;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Kept for finishing the host, starting result activities and showing the loading dialog.
        mActivity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_field_punch,container,false);
        // PunchDO must exist before initMap, because the MapViewHolder constructor receives this
        // instance.
        mPunchDO = new PunchDO();
        initView();
        initMap(savedInstanceState);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data is loaded only after the view exists, because the presenter answers through
        // callbacks that touch these views.
        initData();
    }

    private void initView(){
        TopBar.inflate(mView)
                .title(R.string.field_punch_title)
                .hide(10)
                .leftImg(com.jallaza.email.R.drawable.top_back_blue,v->{
                    mActivity.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

        tvAdjust = (TextView) mView.findViewById(R.id.tv_adjust);
        rlPunchType = (RelativeLayout) mView.findViewById(R.id.rl_punch_type);
        tvPunchType = (TextView) mView.findViewById(R.id.tv_punch_type);
        rlPunchPurpose = (RelativeLayout) mView.findViewById(R.id.rl_punch_purpose);
        rlPunchState = (RelativeLayout) mView.findViewById(R.id.rl_punch_state);
        tvPunchState  = (TextView) mView.findViewById(R.id.tv_punch_state);
        etRemark = (EditText) mView.findViewById(R.id.et_remark);
        ivPhoto = (ImageView) mView.findViewById(R.id.iv_photo);
        ivDelete = (ImageView) mView.findViewById(R.id.iv_delete);
        rlPunch = (RelativeLayout) mView.findViewById(R.id.rl_punch);
        tvTime = (TextView) mView.findViewById(R.id.tv_time);
        tvPunchTip = (TextView) mView.findViewById(R.id.tv_punch_tip);

        etRemark.clearFocus();

        tvAdjust.setOnClickListener(v->{
            LocationAdjustmentActivity.startForResult(mActivity, ADJUST_REQUEST_CODE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        rlPunchType.setOnClickListener(v->{
            showPunchTypeDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        rlPunchPurpose.setOnClickListener(v->{
            // The search screen opens only when the checked type needs a purpose; it gets province
            // and city joined with no separator, and the type's display text.
            if(mPunchVO != null && mPunchVO.isNeedCheckPurpose()){
                String city = mMapViewHolder.getProvince() + mMapViewHolder.getCity();
                String type = getString(PunchType.getPunchType(mPunchVO.getCheckedType()));
                DestinationSearchActivity.startForResult(mActivity,
                        SEARCH_PURPOSE_REQUEST, city,type, mPunchVO.getCheckedType());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        rlPunchState.setOnClickListener(v->{
            showPunchStateDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ivPhoto.setOnClickListener(v->{
            // While a compressed photo exists the tap does nothing; the user must delete the photo
            // first to take another.
            if(compressPhoto == null) {
                TakePictureUtil.takePic(getActivity(), TAKE_PHOTO_REQUEST);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ivDelete.setOnClickListener(v->{
            deletePhoto();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // throttleFirst lets the first tap through and drops further taps for 600 ms, so a double
        // tap at 0 ms and 300 ms calls punch() once.
        RxView.clicks(rlPunch)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(o -> punch());

    }

    private void initMap(Bundle savedInstanceState){
        // The holder gets the inflated view and the shared PunchDO, and the saved state so the map
        // can restore itself.
        mMapViewHolder = new MapViewHolder(mView, mPunchDO);
        mMapViewHolder.initMap(savedInstanceState);
    }

    private void initData(){
        // The theme is read before the info request, so the description list and colors are ready
        // before any success dialog can be shown.
        initPunchTheme();
        mPresenter.getPunchInfo();
    }

    private void showPunchTypeDialog(){
        // Nothing opens before the presenter has delivered options or while the list is empty; the
        // cast needs getTypeList to return an ArrayList.
        if(mPunchVO == null || mPunchVO.getTypeList().isEmpty()) return;
        ArrayList list = (ArrayList) mPunchVO.getTypeList();

        FieldDialogFragment dialog = FieldDialogFragment.newInstance(list,mPunchVO.getCheckedType());
        if(getFragmentManager() != null) {
            dialog.show(getFragmentManager(), "punch_type");
            // A new type clears the shown destination name and target marker, because a
            // destination picked for the old type no longer applies; the adjust button is shown
            // only when the new type needs no purpose search.
            dialog.setDialogSelectListener(position -> {
                mPunchVO.setCheckedType(position);
                mPunchVO.setNeedCheckPurpose(position);
                mMapViewHolder.showName("");
                mMapViewHolder.removeAimsPoint();
                showPunchType(position);
                showAdjustBtn(!mPunchVO.isNeedCheckPurpose());
            });
        }
    }

    private void showPunchStateDialog(){
        if(mPunchVO == null || mPunchVO.getStateList().isEmpty()) return;
        ArrayList list = (ArrayList) mPunchVO.getStateList();
        FieldDialogFragment dialog = FieldDialogFragment.newInstance(list,mPunchVO.getCheckedState());

        if(getFragmentManager() != null){
            dialog.show(getFragmentManager(),"punch_state");
            // Only the checked state changes; the destination and marker are kept.
            dialog.setDialogSelectListener(position -> {
                mPunchVO.setCheckedState(position);
                showPunchState(position);
            });
        }
    }

    /**
     * Runs the checks in the order below and stops at the first failure; showRefreshError reloads
     * the info after the user confirms, while showAlter only closes the dialog.
     */
    private void punch(){

        //网络请求失败
        if(mPunchVO == null){
            showRefreshError(R.string.field_network_error);
            return;
        }

        //2.检查权限
        if(!mPunchVO.isHavePermission()){
            showAlter(R.string.field_punch_permission_error);
            return;
        }

        //3.检查打卡时间
        if(mPresenter.isMoreThanTime(mPunchVO.getTime())){
            showRefreshError(R.string.field_time_out);
            return;
        }

        //4.检验地址
        if(TextUtils.isEmpty(mMapViewHolder.getAddress())){
            showAlter(R.string.field_punch_positioning_error);
            return;
        }

        //5.检验是否选择了目的地
        if(TextUtils.isEmpty(mPunchDO.getSupplierName())){
            showAlter(R.string.field_no_purpose);
            return;
        }

        //6.检验是否拍摄了照片
        if(TextUtils.isEmpty(mPunchDO.getImgData())){
            showAlter(R.string.field_no_photo);
            return;
        }

        //7.距离检验,打卡状态为3时除外
        float distance = mMapViewHolder.calculateDistance(mPunchDO.getaLatitude(),mPunchDO.getaLongitude(),
                mPunchDO.getLatitude(),mPunchDO.getLongitude());

        // Example: a distance of 1200 is refused for any state other than 3, while a state of 3
        // skips this check and submits.
        if(distance>DISTANCE_LIMIT && mPunchVO.getCheckedState() !=3){
            showAlter(R.string.field_distance_more_than_1000);
            return;
        }

        // Province and city are joined with "|"; a province P and city C give "P|C".
        String location = mMapViewHolder.getProvince() + "|" + mMapViewHolder.getCity();
        mPunchDO.setDistance(distance);
        mPunchDO.setDescript(etRemark.getText().toString());
        // The remark is copied from the text box only now, so edits up to the final tap are sent.
        mPresenter.checkPunch(mPunchVO, mPunchDO,location);
    }

    /**
     * The map view needs the fragment's lifecycle forwarded to it; these four overrides pass
     * resume, pause, state saving and destroy to the holder.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapViewHolder.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapViewHolder.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapViewHolder.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapViewHolder.destroy();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the form keeps its previous destination and
        // photo.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){

                // 地图修改地址
                case ADJUST_REQUEST_CODE:
                    if(data != null){
                        // Missing extras default to -1 for both coordinates.
                        double latitude = data.getDoubleExtra("destination_latitude",-1);
                        double longitude = data.getDoubleExtra("destination_longitude",-1);
                        String name = data.getStringExtra("destination_checked_address_name");
                        String address = data.getStringExtra("destination_checked_address");

                        // Turning off auto location keeps the chosen point from being replaced by
                        // the next location fix.
                        mMapViewHolder.setAutoLocation(false);
                        mMapViewHolder.markerAimsPoint(latitude,longitude);
                        mMapViewHolder.showName(name);
                        mPunchDO.setDestination(address);
                    }
                    break;

                    //拍照
                case TAKE_PHOTO_REQUEST:
                    // 1. 拷贝该照片到指定位置
                    String picturePath = FileConfig.getTempPicturePath();
                    // The camera writes to a fixed temp path; the copy gets a name from the
                    // current milliseconds, so each photo gets its own cache file.
                    String savePath = new File(FileConfig.getCachePicturePath(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
                    boolean result = FileUtils.copyFile(picturePath, savePath);
                    // The temp file is deleted whether or not the copy succeeded.
                    new File(picturePath).delete();
                    // 2. 压缩图片至本地
                    if (result) {
                        String compressImagePath = ImageCompressUtils.getCompressImagePath(savePath, FileConfig.getCachePicturePath());
                        File compressedFile = new File(compressImagePath);
                        // A missing compressed file leaves compressPhoto null and the image data
                        // empty, so punch() still asks for a photo.
                        if(compressedFile.exists()){
                            compressPhoto = compressedFile;
                            //转换为BASE64
                            mPresenter.imageToBase64(compressImagePath);
                        }
                    }
                    break;

                case SEARCH_PURPOSE_REQUEST:
                    if(data != null){
                        String destinationName = data.getStringExtra("destination_name");
                        String destinationAddress = data.getStringExtra("destination_address");
                        String destinationCoordinates = data.getStringExtra("destination_coordinates");
                        XLog.d(TAG, "==destinationName=" + destinationName + "==destinationAddress=" + destinationAddress+"=destinationCoordinates=" +destinationCoordinates);

                        // With no coordinates string, the point stays at 0,0 before conversion.
                        double longitude = 0;
                        double latitude = 0;
                        if(!TextUtils.isEmpty(destinationCoordinates)){
                            // The string is read as "longitude,latitude": the first part becomes
                            // longitude and the second latitude.
                            String[] coordinates = destinationCoordinates.split(",");
                            longitude = Double.parseDouble(coordinates[0]);
                            latitude = Double.parseDouble(coordinates[1]);
                        }
                        // The search result is in Baidu coordinates; the AMap CoordinateConverter
                        // turns it into coordinates that the map can place correctly.
                        LatLng baidu = new LatLng(latitude,longitude);
                        CoordinateConverter converter = new CoordinateConverter(getContext());
                        converter.from(CoordinateConverter.CoordType.BAIDU);
                        converter.coord(baidu);
                        LatLng google = converter.convert();

                        mMapViewHolder.setAutoLocation(false);
                        mMapViewHolder.markerAimsPoint(google.latitude,google.longitude);
                        mMapViewHolder.showName(destinationName);
                        mPunchDO.setDestination(destinationAddress);
                    }
                    break;
            }
        }
    }

    @Override
    public void showPicture(String filePath) {
        // Called when a photo is ready; showing the delete icon lets the user clear it and take
        // another.
        MFImageHelper.setImageView(filePath, ivPhoto);
        ivDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the image data makes punch() fail its photo check again, and clearing compressPhoto
     * lets the photo view open the camera again.
     */
    private void deletePhoto(){
        photo = null;
        compressPhoto = null;
        mPunchDO.setImgData("");
        ivDelete.setVisibility(View.GONE);
        ivPhoto.setImageResource(R.drawable.take_photo);
    }

    @Override
    public void setPunchTypeVO(PunchVO punchVO) {
        // The adjust button is shown only when the checked type needs no purpose search, matching
        // the rule applied in the type dialog.
        mPunchVO = punchVO;
        showPunchType(punchVO.getCheckedType());
        showPunchState(punchVO.getCheckedState());
        showAdjustBtn(!punchVO.isNeedCheckPurpose());
    }

    @Override
    public void showTime(String time) {
        tvTime.setText(time);
    }

    @Override
    public void showAlter(@StringRes int res) {
        // Confirm only closes the dialog; the form stays as it is.
        CommonDialogUtil.createConfirmDialog(getContext(), res, R.string.confirm, IDialog::dismiss);
    }

    @Override
    public void showRefreshError(@StringRes int res) {
        // Confirm first reloads location and info, then closes the dialog.
        CommonDialogUtil.createConfirmDialog(getContext(), res, R.string.confirm, dialog -> {
            refreshInfo();
            dialog.dismiss();
        });
    }

    @Override
    public void setImageBase64(String imageBase64) {
        mPunchDO.setImgData(imageBase64);
    }

    @Override
    public void showLoading() {
        CommonDialogUtil.createLoadingDialog(mActivity, false);
    }

    @Override
    public void dismissLoading() {
        CommonDialogUtil.closeLoadingDialog(mActivity);
    }

    /**
     * Returns the map to automatic location, drops any chosen target, and requests the punch info
     * again, which leads to a fresh setPunchTypeVO.
     */
    private void refreshInfo(){
        mMapViewHolder.setAutoLocation(true);
        mMapViewHolder.removeAimsPoint();
        mMapViewHolder.refreshLocation();
        mPresenter.getPunchInfo();
    }

    private void showPunchType(int position){
        // Position 0 leaves the current text unchanged.
        if(position == 0) return;
        tvPunchType.setText(PunchType.getPunchType(position));
    }

    private void showPunchState(int position){
        if(position == 0) return;
        tvPunchState.setText(PunchState.getPunchState(position));
    }

    private void showAdjustBtn(boolean isShow){
        if(isShow){
            tvAdjust.setVisibility(View.VISIBLE);
        }else {
            tvAdjust.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses the dialog as follows: no theme gives the plain dialog; isOpen "0" with themeType
     * "1" gives the themed dialog when both image files exist, else the default one; any other
     * pair gives the plain dialog.
     */
    @Override
    public void showPunchSuccessDialog(String date) {
        // no local theme: fall back to the normal dialog
        if(mThemeBean == null){
            showNomalDialog(date);
            return;
        }
        String open = mThemeBean.getSuccess().getIsOpen();
        String theme = mThemeBean.getSuccess().getThemeType();
        if("0".equals(open) && "1".equals(theme)){
            if(checkFileExist()){
                showFestivalDialog(date);
            }else {
                showDefaultDialog(date);
            }
        }else {
            showNomalDialog(date);
        }
    }

    /**
     * Same layout as showNomalDialog, but no gradient colors are applied.
     */
    private void showDefaultDialog(String date){
        new CommonDialog.Builder(getActivity())
                .setLayoutRes(R.layout.punch_success_dialog)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(true)
                .setCancelables(true)
                .setBuildListener((dialogInterface, view1) -> {
                    GradientTextView tvTime = (GradientTextView) view1.findViewById(R.id.punch_time);
                    GradientTextView tvNotice = (GradientTextView) view1.findViewById(R.id.punch_notice);
                    GradientTextView tvConfirm = (GradientTextView) view1.findViewById(com.jallaza.im.R.id.button);
                    ImageView ivIcon = (ImageView) view1.findViewById(R.id.img);
                    // nextInt(size) gives an index from 0 to size-1; with three lines, index 2
                    // selects the last one.
                    int index = new Random().nextInt(mDescriptions.size());
                    tvNotice.setText(mDescriptions.get(index));
                    tvTime.setText(date);
                    MFImageHelper.setImageView(mDialogBgPath, ivIcon, R.drawable.punch_success_img);
                    tvConfirm.setOnClickListener(v -> {
                        dialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                })
                .show();
    }

    /**
     * Both paths must be non-empty and both files must exist; one missing file is enough to fall
     * back to the default dialog.
     */
    private boolean checkFileExist(){
        if (!TextUtils.isEmpty(mDialogBgPath) && !TextUtils.isEmpty(mDialogButton)) {
            File bgFile = new File(mDialogBgPath);
            File buttonFile = new File(mDialogButton);
            return bgFile.exists() && buttonFile.exists();
        }
        return false;
    }

    private void showFestivalDialog(String date){
        // The themed dialog is made as wide as the default display.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        new CommonDialog.Builder(getActivity())
                .setLayoutRes(R.layout.punch_special_dialog)
                .setGravity(Gravity.CENTER)
                .setDialogWidth(display.getWidth())
                .setCancelableOutside(true)
                .setCancelables(true)
                .setBuildListener((dialogInterface, view1) -> {
                    ImageView ivBgs = (ImageView) view1.findViewById(R.id.punch_img);
                    GradientTextView tvTime = (GradientTextView) view1.findViewById(R.id.punch_time);
                    GradientTextView tvNotice = (GradientTextView) view1.findViewById(R.id.punch_notice);
                    GradientTextView tvConfirm = (GradientTextView) view1.findViewById(R.id.punch_sucess);
                    ImageView ivButton = (ImageView) view1.findViewById(R.id.punch_button);

                    // Background and button images come from the themed files that checkFileExist
                    // has confirmed exist.
                    MFImageHelper.setImageView(mDialogBgPath, ivBgs);
                    int index = new Random().nextInt(mDescriptions.size());
                    tvNotice.setText(mDescriptions.get(index));
                    tvTime.setText(date);
                    MFImageHelper.setImageView(mDialogButton, ivButton);
                    setTextViewStyles(tvTime);
                    setTextViewStyles(tvConfirm);
                    setTextViewStyles(tvNotice);

                    ivButton.setOnClickListener(v ->{
                        dialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                })
                .show();
    }

    /**
     * Plain success dialog; it applies the theme colors to the title, time, notice and confirm
     * text when both colors are set.
     */
    private void showNomalDialog(String date){
        new CommonDialog.Builder(getActivity())
                .setLayoutRes(R.layout.punch_success_dialog)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(true)
                .setCancelables(true)
                .setBuildListener((dialogInterface, view1) -> {
                    GradientTextView tvTime = (GradientTextView) view1.findViewById(R.id.punch_time);
                    GradientTextView tvNotice = (GradientTextView) view1.findViewById(R.id.punch_notice);
                    GradientTextView tvConfirm = (GradientTextView) view1.findViewById(com.jallaza.im.R.id.button);
                    ImageView ivIcon = (ImageView) view1.findViewById(R.id.img);
                    GradientTextView tvTitle = (GradientTextView) view1.findViewById(butterknife.R.id.title);

                    int index = new Random().nextInt(mDescriptions.size());
                    tvNotice.setText(mDescriptions.get(index));
                    tvTime.setText(date);

                    setTextViewStyles(tvNotice);
                    setTextViewStyles(tvTime);
                    setTextViewStyles(tvTitle);
                    setTextViewStyles(tvConfirm);

                    MFImageHelper.setImageView(mDialogBgPath, ivIcon, R.drawable.punch_success_img);
                    tvConfirm.setOnClickListener(v -> {
                        dialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                })
                .show();
    }


    /**
     * The default descriptions always load; the theme overrides them only when isOpen is "0" and
     * its own list is non-null and non-empty.
     */
    private void initPunchTheme() {
        mThemeBean = PunchThemeUtil.getPunchThemeLocal();
        mDescriptions = PunchThemeUtil.getDefaultDescription();
        if (mThemeBean != null) {
            PunchThemeBean.SuccessBean success = mThemeBean.getSuccess();
            if ("0".equals(success.getIsOpen())) {
                List<String> customDescription = success.getDescriptionList();
                if (customDescription != null && !customDescription.isEmpty()) {
                    mDescriptions = customDescription;
                }
                // Colors and image paths come from the same open theme, so with a closed theme all
                // four fields stay null.
                mFontColor1Dialog = success.getFontColorOne();
                mFontColor2Dialog = success.getFontColorTwo();
                mDialogBgPath = success.getImageDialogBgPath();
                mDialogButton = success.getImageDialogButtonPath();
            }
        }
    }

    /**
     * Applies the two theme colors as a gradient only when both are non-empty.
     */
    public void setTextViewStyles(GradientTextView textView) {
        if (!TextUtils.isEmpty(mFontColor1Dialog) && !TextUtils.isEmpty(mFontColor2Dialog)) {
            // An error from setFontColor, such as an unreadable color, is logged and the text
            // keeps its current style.
            try {
                textView.setFontColor(mFontColor1Dialog, mFontColor2Dialog);
            } catch (Exception ex) {
                XLog.e(TAG, "[setFontColor] = Unknown color");
            }
        }
    }
}
