/*
 * Lays out a mail's attachments in a two-column GridLayout and runs a toggle label that hides
 * every cell after the first row. bindAttachment stores the Activity, then bindAttachment2
 * rebuilds every cell from the list. Delete taps remove the item from that same list and rebuild,
 * and open taps go through a write-storage permission check to the SendEmailPresenter.
 * expandOrFold hides or shows each cell after the first two, updates the label, and scrolls down
 * after expanding. It changes nothing until bindAttachment has added more than two cells.
 */
package com.jallaza.email.viewholder;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.base.BasePresenter;
import com.jallaza.email.R;
import com.jallaza.email.data.vo.OutAttachmentVO;
import com.jallaza.email.ui.sendmail.SendEmailPresenter;
import com.jallaza.email.util.AttachmentUtil;
import com.briroza.platform.framework.utils.FileUtils;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class AttachmentViewHolder {

    private Activity mActivity;
    private GridLayout glAttachments;
    private TextView tvExpand;
    private static final int COLUMN_COUNT = 2;
    /**
     * Cell height and spacing in dp; they are not changed in this class.
     */
    private static int GRID_HEIGHT_DP = 50;
    private static int GRID_MARGIN_IN_DP = 10;
    private SendEmailPresenter mSendEmailPresenter;

    public AttachmentViewHolder(GridLayout gl, TextView tv, BasePresenter basePresenter) {
        glAttachments = gl;
        tvExpand = tv;
        // The presenter is kept only if it is a SendEmailPresenter; otherwise it stays null and
        // open taps do nothing after the permission check.
        if (basePresenter instanceof SendEmailPresenter) {
            mSendEmailPresenter = (SendEmailPresenter) basePresenter;
        }
    }

    /**
     * The Activity saved here is used by bindAttachment2 and by the cell listeners, so it must be
     * set before any rebuild.
     */
    public void bindAttachment(Activity activity, List<OutAttachmentVO> attachments) {
        mActivity = activity;
        bindAttachment2(attachments);
    }

    private void bindAttachment2(List<OutAttachmentVO> attachments) {
        // Old cells are removed first so that rebuilding after a delete does not add duplicates.
        // An empty list leaves the grid empty, and its visibility and the label stay as they were.
        glAttachments.removeAllViews();
        LayoutInflater inflater = mActivity.getLayoutInflater();
        if (!attachments.isEmpty()) {
            glAttachments.setVisibility(View.VISIBLE);
            // For example, 3 attachments give 3/2 + 1 = 2 rows, and 4 give 3 rows.
            int rowCount = attachments.size() / 2 + 1;

            glAttachments.setRowCount(rowCount);
            glAttachments.setColumnCount(COLUMN_COUNT);

            // The label appears only when there are more than two cells, and it starts with the
            // fold text because every cell starts visible. INVISIBLE keeps the label's space in
            // the layout.
            if (attachments.size() > COLUMN_COUNT) {
                tvExpand.setVisibility(View.VISIBLE);
                tvExpand.setText(mActivity.getString(R.string.fold));
            } else {
                tvExpand.setVisibility(View.INVISIBLE);
            }

            for (int i = 0; i < attachments.size(); i++) {
                View item = inflater.inflate(R.layout.attachment_item_layout, null, false);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // Each cell is getSideLength minus 10dp wide and 50dp tall, with 10dp right and
                // bottom margins.
                params.width = getSideLength(mActivity) - ScreenUtils.dp2px(mActivity, GRID_MARGIN_IN_DP);
                params.height = ScreenUtils.dp2px(mActivity, GRID_HEIGHT_DP);
                params.bottomMargin = ScreenUtils.dp2px(mActivity, GRID_MARGIN_IN_DP);
                params.rightMargin = ScreenUtils.dp2px(mActivity, GRID_MARGIN_IN_DP);

                params.setGravity(Gravity.CENTER);
                OutAttachmentVO outBean = attachments.get(i);
                TextView fileName = item.findViewById(R.id.file_name);
                fileName.setText(outBean.getName());
                ImageView icon = item.findViewById(R.id.file_icon);
                AttachmentUtil.setAttachmentType(icon, outBean.getName());
                TextView fileSize = item.findViewById(R.id.file_size);
                fileSize.setText(FileUtils.formatFileSize(outBean.getSize()));
                ImageView download = item.findViewById(R.id.iv_download);
                // The download icon is hidden in this grid.
                download.setVisibility(View.INVISIBLE);
                View delete = item.findViewById(R.id.attachment_del);
                // Delete is offered only for attachments without an attachment id. Each rebuild
                // sets the ids again, so after a removal the stored indexes match the new
                // positions.
                if (TextUtils.isEmpty(outBean.getAttachmentId())) {
                    // the view id carries the index of the attachment to remove
                    delete.setId(i);
                    delete.setVisibility(View.VISIBLE);
                    // The removal changes the list that was passed in, so the caller's list
                    // shrinks too. The rebuild also shows every cell again, which resets any fold.
                    delete.setOnClickListener(v -> {
                        attachments.remove(v.getId());
                        bindAttachment2(attachments);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else {
                    delete.setVisibility(View.GONE);
                }
                //支持查看
                item.setOnClickListener(view -> {
                    // If write-storage permission is missing, the tap only requests it with
                    // request code 1, so opening the attachment needs a second tap.
                    int hasWriteStoragePermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else if (mSendEmailPresenter != null) {
                        mSendEmailPresenter.loadOutAttachment(outBean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                glAttachments.addView(item, params);
            }
        }
    }

    /**
     * Takes half of the display width left after 16dp on each side and a further 48dp. For
     * example, a 1080px display at density 3 gives (1080 - 96 - 144) / 2 = 420px, and a cell then
     * takes away 30px, leaving 390px.
     */
    private int getSideLength(Activity activity) {
        Rect size = new Rect();
        activity.getWindowManager().getDefaultDisplay().getRectSize(size);
        return (size.width() - ScreenUtils.dp2px(activity, 16) * 2 - ScreenUtils.dp2px(activity, 48)) / 2;
    }

    public void expandOrFold(Activity activity, NestedScrollView scrollView) {
        // This counts every cell in the grid, not columns; the first two cells, the top row, are
        // never hidden.
        int columnCount = glAttachments.getChildCount();
        if (columnCount > 2) {
            boolean isExpand = false;
            // Each cell from the third on is flipped. If any was GONE, the grid counts as
            // expanded. After a bind all of these cells share one state, so they flip together.
            for (int i = 2; i < columnCount; i++) {
                View item = glAttachments.getChildAt(i);
                if (item.getVisibility() == View.GONE) {
                    item.setVisibility(View.VISIBLE);
                    isExpand = true;
                } else {
                    item.setVisibility(View.GONE);
                }
            }
            if (isExpand) {
                //展开
                if (scrollView != null) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The offset is the distance from the bottom of the visible area to
                            // the bottom of the last child plus the bottom padding, so scrolling
                            // by it brings the end of the content into view. The 200ms delay lets
                            // the newly shown cells be laid out before this is measured.
                            int offset = scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom()
                                    + scrollView.getPaddingBottom() - (scrollView.getScrollY() + scrollView.getHeight());
                            scrollView.smoothScrollBy(0, offset);
                        }
                    };
                    scrollView.postDelayed(runnable, 200);
                }
                // After expanding, the label shows the fold text with the open arrow; after
                // folding, it shows the unfold text with the close arrow.
                tvExpand.setText(activity.getString(R.string.fold));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.mail_detail_open);
                tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                //合并
                tvExpand.setText(activity.getString(R.string.unfold));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.mail_detail_close);
                tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        }
    }

}
