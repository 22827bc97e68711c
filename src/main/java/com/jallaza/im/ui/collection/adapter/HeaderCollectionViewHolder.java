/*
 * Binds the list's header row of four type labels. Clicking a label opens the sorted-collection
 * screen for that content type. When the presenter is in forward-only mode the screen is started
 * for a result and given the session and display name; otherwise it is simply started. Each bind
 * reattaches all four listeners.
 */
package com.jallaza.im.ui.collection.adapter;

import android.view.View;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.ui.collection.CollectionActivity;
import com.jallaza.im.ui.collection.sort.SortCollectionActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class HeaderCollectionViewHolder extends BaseCollectionViewHolder {

    protected HeaderCollectionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindTo() {
        initView();
    }

    private void initView() {
        TextView tvMedia = itemView.findViewById(R.id.tv_media);
        TextView tvLink = itemView.findViewById(R.id.tv_link);
        TextView tvText = itemView.findViewById(R.id.tv_text);
        TextView tvVoice = itemView.findViewById(R.id.tv_voice);
        // Each listener opens the screen for its own type constant and then reports the click to
        // the analytics tracker.
        tvMedia.setOnClickListener(v -> {
            sortCollection(SortCollectionActivity.MEDIA_TYPE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvLink.setOnClickListener(v -> {
            sortCollection(SortCollectionActivity.LINK_TYPE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvText.setOnClickListener(v -> {
            sortCollection(SortCollectionActivity.TEXT_TYPE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvVoice.setOnClickListener(v -> {
            sortCollection(SortCollectionActivity.VOICE_TYPE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 类型：1 图片&视频、2 链接、3 文字、4 语音
     */
    private void sortCollection(int type) {
        // Forward-only mode launches from the presenter's activity with FORWARD_REQUEST_CODE, so
        // that activity receives the result, and passes the session id and display name along. The
        // plain launch needs only this row's context and the type.
        if (mPresenter.isOnlyForward()) {
            SortCollectionActivity.startForResult(mPresenter.getActivityInstance(), type, mPresenter.getSessionId(),
                    mPresenter.getDisplayName(), CollectionActivity.FORWARD_REQUEST_CODE);
        } else {
            SortCollectionActivity.start(itemView.getContext(), type);
        }
    }
}
