/*
 * Binds a list of media items to grid cells, each showing a square thumbnail, a video duration or
 * GIF badge, and, in multi-select mode, a tap target that toggles the item's chosen flag. The
 * adapter keeps its own count of chosen items in hasSelect, seeded by the constructor and
 * replaceable through updateSelectNum, and checks it against maxSelectSize before allowing a new
 * choice. A toggle changes the shared MediaInfo objects directly, redraws only the tapped cell
 * through refreshView, and then hands the item to the consumer. Items larger than maxSize are
 * refused with a toast before any toggle happens.
 */
package com.briroza.platform.common.picker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briroza.platform.common.R;
import com.briroza.platform.common.picker.loader.PickerImageLoader;
import com.briroza.platform.common.picker.model.MediaInfo;
import com.briroza.platform.common.picker.model.VideoInfo;
import com.briroza.platform.common.picker.util.ThumbnailsUtil;
import com.briroza.platform.framework.function.Consumer;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * 选择图片Adapter
 */
public class PickerPhotoAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MediaInfo> list;
    /**
     * The adapter's own count of chosen items. Taps raise and lower it, and updateSelectNum
     * overwrites it, so the owner must keep it in step with choices made outside this grid.
     */
    private int hasSelect = 0;
    private GridView gridView;
    private boolean isMutiMode;
    private int maxSelectSize;
    /**
     * Compared with MediaInfo.getSize(). Only an item strictly larger than this is refused.
     */
    private int maxSize;
    /**
     * Cell edge in pixels, a quarter of the screen width and fixed at construction. A 1080 px
     * screen gives 270 px thumbnails and a 135 px select tap target.
     */
    private int width;
    private Consumer<MediaInfo> mSlctConsumer;

    public PickerPhotoAdapter(Context context,List<MediaInfo> list, GridView gridView, boolean isMutiMode, int hasSelect,
                              int maxSelect, Consumer<MediaInfo> consumer, int maxSize){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.gridView = gridView;
        this.isMutiMode = isMutiMode;
        this.hasSelect = hasSelect;
        this.maxSelectSize = maxSelect;
        this.maxSize = maxSize;
        width = ScreenUtils.getScreenWidth(mContext) / 4;
        mSlctConsumer = consumer;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Only replaces the counter. It does not change any item's chosen flag and does not redraw.
     */
    public void updateSelectNum(int selectNum){
        this.hasSelect = selectNum;
    }

    /**
     * GridView children exist only for on-screen cells, so the adapter position is turned into a
     * child index by subtracting the first visible position. For example, position 14 with first
     * visible 12 reads child 2. Only the select icon is updated, so callers must pass a position
     * that is currently visible.
     */
    public void refreshView(int position){
        int first = gridView.getFirstVisiblePosition();
        ViewHolder holder = (ViewHolder)gridView.getChildAt(position - first).getTag();
        if (list.get(position).isChoose()){
            holder.select.setImageResource(R.drawable.picker_image_selected);
        } else {
            holder.select.setImageResource(R.drawable.picker_image_normal);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.picker_photo_grid_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.picker_photo_grid_item_img);
            viewHolder.select = (ImageView) convertView.findViewById(R.id.picker_photo_grid_item_select);
            viewHolder.selectHotPot = (RelativeLayout) convertView.findViewById(R.id.picker_photo_grid_item_select_hotpot);
            viewHolder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.video_layout);
            viewHolder.videoDuration = (TextView) convertView.findViewById(R.id.video_duration);
            viewHolder.gifLayout = (RelativeLayout) convertView.findViewById(R.id.gif_layout);
            // The holder is stored in the tag so that recycled cells skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (isMutiMode){
            viewHolder.selectHotPot.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectHotPot.setVisibility(View.GONE);
        }
        // The tap target is resized to half the cell on every bind, because a recycled view may
        // carry any size.
        ViewGroup.LayoutParams para = viewHolder.selectHotPot.getLayoutParams();
        para.width = width / 2;
        para.height = width / 2;
        viewHolder.selectHotPot.setLayoutParams(para);

        // A fresh listener is set on each bind and replaces the one on a recycled view, so the
        // captured position always matches the item now shown.
        viewHolder.selectHotPot.setOnClickListener(v -> {
            MediaInfo mediaInfo = list.get(position);

            // This check runs before the toggle, so an oversized item can be neither chosen nor
            // unchosen here.
            if (mediaInfo.getSize() > maxSize) {
                ToastUtils.showToast(mContext.getString(R.string.attachment_max));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (list.get(position).isChoose()){
                list.get(position).setChoose(false);
                hasSelect--;
            } else {
                // The limit applies only when choosing. With maxSelectSize 9 and hasSelect 9, the
                // tenth tap shows the toast and leaves everything unchanged.
                if (hasSelect >= maxSelectSize){
                    ToastUtils.showToast(String.format(mContext.getResources().getString(R.string.picker_image_exceed_max_image_select), maxSelectSize));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                list.get(position).setChoose(true);
                hasSelect++;
            }
            // The cell is redrawn and the consumer called only after both the flag and the counter
            // have changed. The click is tracked on every exit path.
            refreshView(position);
            mSlctConsumer.accept(mediaInfo);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Both icon states are set explicitly, because a recycled holder still shows the previous
        // item's state.
        if (list.get(position).isChoose()){
            viewHolder.select.setImageResource(R.drawable.picker_image_selected);
        } else {
            viewHolder.select.setImageResource(R.drawable.picker_image_normal);
        }

        if (list.get(position) instanceof VideoInfo) {
            viewHolder.gifLayout.setVisibility(View.GONE);
            viewHolder.videoLayout.setVisibility(View.VISIBLE);
            viewHolder.videoDuration.setText(getTime(((VideoInfo) list.get(position)).getDuration()));
        } else {
            viewHolder.videoLayout.setVisibility(View.GONE);

            // A GIF badge appears only for non-video items whose MIME type exactly equals
            // "image/gif".
            if ("image/gif".equals(list.get(position).getMimeType())) {
                viewHolder.gifLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.gifLayout.setVisibility(View.GONE);
            }
        }

        ViewGroup.LayoutParams lp = viewHolder.image.getLayoutParams();
        lp.width = width;
        lp.height = width;
        viewHolder.image.setLayoutParams(lp);

        MediaInfo mediaInfo = list.get(position);
        // Without an item, the thumbnail request is skipped and the recycled image is left in
        // place.
        if (mediaInfo != null){
            PickerImageLoader.display(ThumbnailsUtil.getThumbnailWithImageID(mediaInfo.getId(), mediaInfo.getFilePath()),
                    mediaInfo.getAbsolutePath(), viewHolder.image, R.drawable.ysf_message_product_default_thumb);
        }
        return convertView;
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime(long millisecond) {
        SimpleDateFormat simpleDateFormat;
        if (millisecond > 1000 * 60 * 60) {
            simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        } else {
            simpleDateFormat = new SimpleDateFormat("mm:ss");
        }
        // GMT is used so that the device's time-zone offset is not added to the duration.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
        return simpleDateFormat.format(millisecond);
    }

    public class ViewHolder{
        private ImageView image;
        private ImageView select;
        private RelativeLayout selectHotPot;

        private RelativeLayout videoLayout;
        private TextView videoDuration;

        private RelativeLayout gifLayout;
    }


}
