/*
 * Shows a row of equal-width title tabs with a sliding indicator beneath them. setData copies the
 * titles and rebuilds one TextView per title. A tap calls selectTab with that title's index, which
 * moves the bold and selected state from the previous tab to the new one. Only when a consumer is
 * set does selectTab post a task that animates the indicator and reports the index.
 */
package com.ixvenor.eop.module.schedule.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.oaapp.R;
import com.briroza.platform.framework.function.Consumer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ScheduleTabLayout extends FrameLayout {

    @BindView(R.id.schedule_tab_container)
    LinearLayout mTabContainer;
    @BindView(R.id.schedule_tab_indicator)
    View mIndictor;

    private Consumer<Integer> mSelectedConsumer;
    /**
     * Owned copy of the titles. The click handlers look up their index here, so it must stay in
     * step with the container's children.
     */
    private List<String> mTitleList = new ArrayList<>();

    public ScheduleTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public ScheduleTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.schedule_label_page, this);
        ButterKnife.bind(this);
    }

    public ScheduleTabLayout setOnTabSelectedChange(Consumer<Integer> consumer){
        mSelectedConsumer = consumer;
        return this;
    }

    public void setData(List<String> data){
        mTitleList.clear();
        mTitleList.addAll(data);
        createTab();
    }

    public void createTab(){
        mTabContainer.removeAllViews();
        for (String title : mTitleList){
            TextView textView = new TextView(getContext());
            // Zero width with weight 1 gives every tab an equal share of the container, which
            // setIndictor assumes when it divides the width by the title count.
            textView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextAppearance(getContext(), R.style.schedule_tabTextStyle);
            textView.setText(title);
            textView.setOnClickListener(v -> {
                // indexOf returns the first match, so with duplicate titles every duplicate
                // selects the first of them.
                selectTab(mTitleList.indexOf(title));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mTabContainer.addView(textView);
        }
    }

    private int mLastPosition;

    public void selectTab(int position){
        // After setData shortens the list, the stored position is pulled back to the last index so
        // that getChildAt still finds a child.
        if (mLastPosition >= mTitleList.size()){
            mLastPosition = mTitleList.size() - 1;
        }
        TextView last = (TextView) mTabContainer.getChildAt(mLastPosition);
        last.setTypeface(Typeface.DEFAULT);
        last.setSelected(false);
        TextView current = (TextView) mTabContainer.getChildAt(position);
        current.setSelected(true);
        current.setTypeface(Typeface.DEFAULT_BOLD);
        if (mSelectedConsumer != null){
            ScheduleTabLayout.this.post(new Runnable() {
                @Override
                public void run() {
                    setIndictor(position);
                    mSelectedConsumer.accept(position);
                }
            });
        }

        mLastPosition = position;
    }

    // Moves the indicator to the horizontal centre of the tab at the given position.
    private void setIndictor(int position){
        int startX = mIndictor.getLeft();
        if (mTitleList.size() > 0){
            int width = mTabContainer.getWidth() / mTitleList.size();
            int targetX = position * width;
            targetX += (width - mIndictor.getWidth()) / 2;
            // Example: with a container 900 wide, 3 titles and an indicator 100 wide, position 2
            // gives a tab width of 300 and a target of 600 + 100 = 700. translationX is an offset
            // from the layout position, so the left edge is subtracted.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mIndictor, "translationX", targetX - startX);
            animator.setDuration(300);
            animator.start();
        }
    }
}
