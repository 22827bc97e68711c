/*
 * Shows the attachments of a mail being written as fixed-width tiles in a RecyclerView, followed
 * by one extra tile for adding another attachment. setData replaces the list and redraws it.
 * getItemCount and getItemViewType together make the position after the last attachment that add
 * tile, and onBindViewHolder sends each holder to dealAttachment or dealMore by its type.
 * Attachment tiles take an image, video or generic-file look from the name's extension, and pass
 * delete and open taps to the SendEmailPresenter, while the add tile calls back into the
 * SendMailView. The tile width is computed once, in the constructor, from the screen width.
 */
package com.jallaza.email.view.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.email.R;
import com.jallaza.email.data.vo.OutAttachmentVO;
import com.jallaza.email.ui.sendmail.SendEmailPresenter;
import com.jallaza.email.util.AttachmentUtil;
import com.briroza.platform.common.filepreview.FileConstant;
import com.briroza.platform.common.picker.util.ThumbnailsUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.FileUtils;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.VH> {
    /**
     * View types: ATTACHMENT for a real attachment tile, MORE for the trailing add tile.
     */
    private static final int ATTACHMENT = 0;
    private static final int MORE = 1;
    /**
     * Layout values in dp used by getItemWidth and the image corners: three tiles per row, 7dp
     * margin on each side of a tile, 14dp on each side of the list, and a 2dp corner radius.
     */
    public static final int DEFAULT_COUNT = 3;
    public static final int DEFAULT_MAGIN = 7;
    public static final int DEFAULT_MAGIN_RV = 14;
    public static final int DEFAULT_RADIUS = 2;
    /**
     * The adapter's own list; setData copies into it, so changes to the caller's list show only
     * after setData is called again.
     */
    private List<OutAttachmentVO> outAttachmentVOList = new ArrayList<OutAttachmentVO>();
    private int width;
    private SendEmailPresenter.SendMailView mSendMailView;
    private SendEmailPresenter mSendEmailPresenter;

    public AttachmentAdapter(SendEmailPresenter.SendMailView sendMailView, SendEmailPresenter sendEmailPresenter) {
        mSendMailView = sendMailView;
        mSendEmailPresenter = sendEmailPresenter;
        // Must run after mSendMailView is set, because getItemWidth reads its context.
        width = getItemWidth();
    }

    /**
     * An empty list makes getItemCount return 0, which hides the add tile as well.
     */
    public void setData(List<OutAttachmentVO> out) {
        outAttachmentVOList.clear();
        outAttachmentVOList.addAll(out);
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ATTACHMENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_send, parent, false);
            // Both layouts get the same computed width, so the add tile is the same size as an
            // attachment tile.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
            return new VH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_send_more, parent, false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
            return new VH(view);
        }
    }

    /**
     * The item after the last attachment is the "more" button.
     */
    @Override
    public int getItemViewType(int position) {
        // With n attachments, positions 0 to n-1 are attachments and position n is MORE. For
        // example, 2 attachments give ATTACHMENT at 0 and 1 and MORE at 2. Position 0 stays
        // ATTACHMENT even for an empty list, but getItemCount then reports no items.
        if (position != 0 && position > outAttachmentVOList.size() - 1) {
            return MORE;
        } else {
            return ATTACHMENT;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int itemViewType = holder.getItemViewType();
        if (itemViewType == ATTACHMENT) {
            dealAttachment(holder, position);
        } else {
            dealMore(holder);
        }
    }

    private void dealAttachment(VH holder, int position) {
        OutAttachmentVO outAttachmentVO = outAttachmentVOList.get(position);
        ImageView attachmentType = holder.itemView.findViewById(R.id.attachment_type);
        TextView attachmentSize = holder.itemView.findViewById(R.id.attachment_size);
        TextView fileName = holder.itemView.findViewById(R.id.file_name);
        TextView attachmentPic = holder.itemView.findViewById(R.id.attachment_pic);
        ImageView attachmentPlay = holder.itemView.findViewById(R.id.attachment_play);
        ImageView attachmentDelete = holder.itemView.findViewById(R.id.attachment_delete);
        ImageView attachmentCover = holder.itemView.findViewById(R.id.attachment_cover);
        RelativeLayout attachmentRl = holder.itemView.findViewById(R.id.file_rl);
        // The extension alone selects one of three looks: image, video, or a file icon with the
        // name.
        final String suffix = AttachmentUtil.getAttachmentExtension(outAttachmentVO.getName());
        if (FileConstant.IMAGE_SUPPORT_TYPE.contains(suffix)) {
            attachmentRl.setVisibility(View.GONE);
            fileName.setVisibility(View.GONE);
            attachmentPlay.setVisibility(View.GONE);
            attachmentCover.setVisibility(View.VISIBLE);
            attachmentPic.setVisibility(View.VISIBLE);
            attachmentPic.setText(FileUtils.formatFileSize(outAttachmentVO.getSize()));
            // The image is loaded from its local path with corners of DEFAULT_RADIUS dp converted
            // to px, and the size text is shown over the cover.
            MFImageHelper.setRoundImageView(outAttachmentVO.getPath(), attachmentCover, ScreenUtils.dp2px(mSendMailView.getViewContext(), DEFAULT_RADIUS), R.drawable.send_attachment_bg);
        } else if (FileConstant.VEDIO_SUPPORT_TYPE.contains(suffix)) {
            attachmentRl.setVisibility(View.GONE);
            fileName.setVisibility(View.GONE);
            attachmentPlay.setVisibility(View.VISIBLE);
            attachmentCover.setVisibility(View.VISIBLE);
            attachmentPic.setVisibility(View.VISIBLE);
            // For a video, the cover is a thumbnail found from the media image id and path, with
            // the play overlay shown.
            MFImageHelper.display(ThumbnailsUtil.getThumbnailWithImageID(outAttachmentVO.getImageId(), outAttachmentVO.getPath()), outAttachmentVO.getPath(), attachmentCover, R.drawable.send_attachment_bg, DEFAULT_RADIUS);
            attachmentPic.setText(FileUtils.formatFileSize(outAttachmentVO.getSize()));
        } else {
            fileName.setVisibility(View.VISIBLE);
            attachmentRl.setVisibility(View.VISIBLE);
            attachmentPic.setVisibility(View.GONE);
            attachmentPlay.setVisibility(View.GONE);
            attachmentCover.setVisibility(View.GONE);
            // For any other file, the icon is picked by extension and the name and formatted size
            // are shown.
            attachmentType.setImageResource(AttachmentUtil.getAttachmentDrawable(suffix));
            attachmentSize.setText(FileUtils.formatFileSize(outAttachmentVO.getSize()));
            fileName.setText(outAttachmentVO.getName());
        }
        // 是否是可以删除的附件，有AttachmentId的是可以删除的
        if (!TextUtils.isEmpty(outAttachmentVO.getAttachmentId())) {
            attachmentDelete.setVisibility(View.VISIBLE);
            attachmentDelete.setOnClickListener(view -> {
                //点击删除
                mSendEmailPresenter.deleteAttachment(outAttachmentVO);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        } else {
            attachmentDelete.setVisibility(View.GONE);
        }
        //支持查看
        holder.itemView.findViewById(R.id.send_attachment).setOnClickListener(view -> {
            // If write-storage permission is missing, the tap only requests it with request code
            // 1, so the user must tap again after granting it. The cast needs the view context to
            // be an Activity.
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(mSendMailView.getViewContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mSendMailView.getViewContext(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else if (mSendEmailPresenter != null) {
                mSendEmailPresenter.loadOutAttachment(outAttachmentVO);
            }
            // The click is reported to the analytics SDK whether or not the attachment was opened.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void dealMore(VH holder) {
        // The listener is set again on every bind, and it passes the tap to the view's
        // addAttachment.
        holder.itemView.findViewById(R.id.attachment_more).setOnClickListener(view -> {
            mSendMailView.addAttachment();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    @Override
    public int getItemCount() {
        // n attachments give n + 1 items because of the add tile; an empty list gives 0, so no add
        // tile appears.
        if (outAttachmentVOList.size() > 0) {
            return outAttachmentVOList.size() + 1;
        }
        return 0;
    }

    /**
     * A plain holder; dealAttachment looks up the child views with findViewById on each bind.
     */
    public class VH extends RecyclerView.ViewHolder {
        public VH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Splits the screen width, minus the list margins and each tile's two margins, into
     * DEFAULT_COUNT parts. For example, a 360px screen at density 1 gives (360 - 28 - 7*3*2) / 3 =
     * 290 / 3 = 96px, since integer division drops the remainder.
     */
    public int getItemWidth() {
        return (ScreenUtils.getScreenWidth(mSendMailView.getViewContext()) - ScreenUtils.dp2px(mSendMailView.getViewContext(), DEFAULT_MAGIN_RV * 2)
                - ScreenUtils.dp2px(mSendMailView.getViewContext(), DEFAULT_MAGIN) * DEFAULT_COUNT * 2) / DEFAULT_COUNT;
    }
}
