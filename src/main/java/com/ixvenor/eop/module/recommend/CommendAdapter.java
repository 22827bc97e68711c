package com.ixvenor.eop.module.recommend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.base.route.WebRouter;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.ixvenor.eop.module.home.data.RecommendBean;
import com.ixvenor.eop.module.push.domain.OaappService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for recommended articles with a single view type. It owns the list and updates each
 * bean's read flag in place.
 */
class CommendAdapter extends RecyclerView.Adapter<CommendAdapter.VH> {

    private static final int RECOMMEND_CONTENT=1;
    private List<RecommendBean.LabelContentBean> mRecommendBeanList;
    private Context mContext;

    public CommendAdapter(Context context){
        mContext = context;
        mRecommendBeanList = new ArrayList<>();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommendlist, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        dealCommend(holder,position);
    }


    private void dealCommend(@NonNull VH holder, final int position) {
        // With an empty list, binding leaves the recycled row unchanged.
        if (mRecommendBeanList.size() > 0) {
            final RecommendBean.LabelContentBean bean = mRecommendBeanList.get(position);
            View view = holder.itemView;

            ImageView displayPic = view.findViewById(R.id.displayPic);
            final TextView recommendTitle = view.findViewById(R.id.recommend_title);
            final TextView recommendContent = view.findViewById(R.id.recommend_content);
            final ImageView topIcon = view.findViewById(R.id.top_icon);
            final TextView timeCom = view.findViewById(R.id.time_com);

            MFImageHelper.setRoundImageView(bean.getBannerUrl(), displayPic, ScreenUtils.dp2px(mContext, 5), R.drawable.seatimg_img);
            recommendTitle.setText(bean.getTitle());
            recommendContent.setText(bean.getContent());
            timeCom.setText(bean.getCreateDate());
            // Only the value 1 shows the top icon. Both branches set visibility so a recycled
            // holder never keeps the previous row's icon.
            if (1 == bean.getIsTop()) {
                topIcon.setVisibility(View.VISIBLE);
            } else {
                topIcon.setVisibility(View.GONE);
            }

            // Both styles set every text color and the icon, so read and unread rows restyle
            // correctly when holders are reused.
            if (1 == bean.getReadStatus()) {
                changeStyle(recommendTitle, recommendContent, timeCom, position, topIcon);
            } else {
                defaultStyle(recommendTitle, recommendContent, timeCom, topIcon);
            }

            //保存是否阅读状态
            view.setOnClickListener(v -> {
                CountlyStatistics.onCountEvent("contacts_group_newchat");
                changeStyle(recommendTitle, recommendContent, timeCom, position, topIcon);
                WebRouter.toWebWithToken(mContext, bean.getJumpUrl());
                setReadStatus(bean.getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }


    /**
     * Besides greying the row, this sets the bean's read flag to 1, so the row keeps the read
     * style when it is rebound after scrolling.
     */
    private void changeStyle(TextView recommendTitle, TextView recommendContent, TextView timeCom, int position, ImageView topIcon) {
        recommendTitle.setTextColor(mContext.getResources().getColor(R.color.commends_content));
        recommendContent.setTextColor(mContext.getResources().getColor(R.color.commends_content));
        timeCom.setTextColor(mContext.getResources().getColor(R.color.commends_content));
        topIcon.setImageResource(R.drawable.top_home_gray);
        mRecommendBeanList.get(position).setReadStatus(1);
    }

    private void defaultStyle(TextView recommendTitle, TextView recommendContent, TextView timeCom, ImageView topIcon) {
        recommendTitle.setTextColor(mContext.getResources().getColor(R.color.commends_title));
        recommendContent.setTextColor(mContext.getResources().getColor(R.color.commend_second));
        timeCom.setTextColor(mContext.getResources().getColor(R.color.commends_content));
        topIcon.setImageResource(R.drawable.top_home);
    }

    /**
     * Fire-and-forget request. The result is never observed and the local read state does not
     * depend on it.
     */
    public void setReadStatus(int id) {
        Map<String, String> request = new HashMap<>(2);
        request.put("id", id + "");
        request.put("token", CommonHelper.getLoginConfig().getmUserInfo().getOpenFireToken());
        ServiceFactory.create(OaappService.class).setReaded(request).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * A refresh replaces the list. Otherwise rows are appended and only the new range is notified.
     * For example, 10 existing rows plus 10 new ones inserts positions 10 to 19.
     */
    public void setCommendData(List<RecommendBean.LabelContentBean> labelContentBeans, boolean isRefresh) {
        if (isRefresh) {
            mRecommendBeanList.clear();
            mRecommendBeanList.addAll(labelContentBeans);
            notifyDataSetChanged();
        } else {
            int size = mRecommendBeanList.size();
            mRecommendBeanList.addAll(labelContentBeans);
            notifyItemRangeInserted(size, labelContentBeans.size());
        }
    }

    @Override
    public int getItemViewType(int position) {

        return RECOMMEND_CONTENT;
    }

    @Override
    public int getItemCount() {
        return mRecommendBeanList.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        public VH(View itemView) {
            super(itemView);
        }
    }
}
