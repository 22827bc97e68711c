/*
 * Shows either an open button or a download button, depending on whether the package named below
 * is installed. Open launches that app. Download first tries an app market and falls back to a web
 * page in the browser. Each click is also reported to the analytics helper.
 */
package com.ixvenor.eop.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jallaza.base.BaseFragment;
import com.jallaza.base.BasePresenter;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.utils.PackageUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MainFragment extends BaseFragment {
    Button mBtnOpen;
    Button mBtnDownload;
    private View rootView;

    private static final String THUNBU_PCK_NAME = "com.sammbo.im";
    private static final String THUNBU_URL = "https://www.sammbo.com/download.html";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView =  inflater.inflate(R.layout.fragment_main, container,false);
        mBtnOpen = rootView.findViewById(R.id.open);
        mBtnDownload = rootView.findViewById(R.id.download);
        initView();
        return rootView;
    }

    private void initView() {
        // Visibility is decided once, when the view is created; it does not change later while the
        // fragment stays on screen.
        if(PackageUtil.checkPackageInstalled(getContext(),THUNBU_PCK_NAME)){
           mBtnDownload.setVisibility(View.GONE);
           mBtnOpen.setVisibility(View.VISIBLE);
        }else{
            mBtnDownload.setVisibility(View.VISIBLE);
            mBtnOpen.setVisibility(View.GONE);
        }
        mBtnOpen.setOnClickListener((view)-> {
            // The click checks again because the package may have been removed since the buttons
            // were set up; in that case it downloads instead.
            if(PackageUtil.checkPackageInstalled(this.getContext(),THUNBU_PCK_NAME)){
                startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(THUNBU_PCK_NAME));
            }else{
                toDownload();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mBtnDownload.setOnClickListener((view)-> {
            toDownload();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void toDownload(){
        // toMarket reports whether the market could be opened; only a false result opens the
        // download page in the browser.
        boolean isToMarket = MarketUtils.toMarket(getContext(), THUNBU_PCK_NAME, null);
        if (!isToMarket){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(THUNBU_URL));
            startActivity(intent);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used, and showError below does nothing, so errors are not shown here.
        return null;
    }


    @Override
    public void showError(String msg) {

    }
}
