/*
 * Binds a link collection row from share data parsed out of the message's customer data: title,
 * preview picture and target address. A tap forwards the message when the presenter is in
 * forward-only mode; otherwise it opens the stored address through NetDistUserCase. The address is
 * kept in a field between the bind and the click, so every bind sets it.
 */
package com.jallaza.im.ui.collection.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.ui.chatting.entities.javabean.UrlShareInfoBean;
import com.jallaza.im.ui.chatting.usercase.NetDistUserCase;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class LinkCollectionViewHolder extends BaseCollectionViewHolder {

    /**
     * Address from the most recent bind. It is null when the customer data could not be parsed.
     */
    private String link;
    private NetDistUserCase mNetDistUserCase;

    public LinkCollectionViewHolder(View itemView) {
        super(itemView);
        mNetDistUserCase = new NetDistUserCase();
    }

    @Override
    public void bindTo() {
        initView();
        bindMenu();
        showMultiple();
    }

    private void initView() {
        ImageView ivLink = itemView.findViewById(R.id.iv_link);
        TextView tvLink = itemView.findViewById(R.id.tv_link);
        RelativeLayout rlParent = itemView.findViewById(R.id.rl_parent);
        UrlShareInfoBean bean = UrlShareInfoBean.fromCustomerData(mCollectionMessage.getCustomerData());
        if (bean != null) {
            link = bean.getData().getAddressUrl();
            tvLink.setText(bean.getData().getTitle());
            MFImageHelper.setImageView(bean.getData().getPictureUrl(), ivLink, R.drawable.link_icon);
        } else {
            // Reset on the fallback path so a reused holder cannot open the link of the row it
            // showed before.
            link = null;
            tvLink.setText("");
            ivLink.setImageResource(R.drawable.link_icon);
        }
        rlParent.setOnClickListener(v -> {
            openUrl();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void openUrl() {
        if (mPresenter.isOnlyForward()) {
            mPresenter.forward(mCollectionMessage);
        } else {
            mNetDistUserCase.openURLWithTokenAndShare(itemView.getContext(), link);
        }
    }
}
