/*
 * Builds the square image cells of one page of an emotion panel grid from a BaseData group and a
 * page offset. getView works out the key index for the cell and then branches on the concrete data
 * type. The normal and big sets map keys to drawable resources and end the page with a delete
 * cell. The two gif sets map keys to image URLs and add long-press callbacks, and the customer set
 * does the same but shows an add icon in its first slot. The delete and touch listeners are read
 * when a cell is built, while the click and long-click callbacks are read when the event fires.
 */
package com.briroza.platform.common.emoji.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briroza.platform.common.R;
import com.briroza.platform.common.emoji.data.BaseData;
import com.briroza.platform.common.emoji.data.BigEmotionData;
import com.briroza.platform.common.emoji.data.CustomerEmotionData;
import com.briroza.platform.common.emoji.data.GifEmotionData;
import com.briroza.platform.common.emoji.data.GifEmotionData1;
import com.briroza.platform.common.emoji.data.GifEmotionData2;
import com.briroza.platform.common.emoji.data.NormalEmotionData;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class GridAdapter extends FastAdapter {
    private BaseData mData;
    private Context mContext;
    private OnItemClick mOnItemClick;
    private OnItemLongClick mOnItemLongClick;
    private View.OnClickListener mOnLastItemDelete;
    private View.OnTouchListener mOnTouch;
    /**
     * Page offset within the group; PagerAdapter passes the page's index inside its group. It
     * scales both the view ID and the key index.
     */
    private int mGroupIndex;

    public GridAdapter(Context context, BaseData data, int groupIndex){
        this.mContext = context;
        this.mGroupIndex = groupIndex;
        this.mData = data;
    }

    public void setOnLastItemDelete(View.OnClickListener onLastItemDelete) {
        this.mOnLastItemDelete = onLastItemDelete;
    }
    public void setOnItemClick(OnItemClick onItemClick){
        this.mOnItemClick = onItemClick;
    }
    public void setOnItemLongClick(OnItemLongClick onItemLongClick){
        this.mOnItemLongClick = onItemLongClick;
    }
    public void setOnTouch(View.OnTouchListener listener){
        this.mOnTouch = listener;
    }

    @Override
    public int getCount() {
        // An adapter built with null data reports zero cells, so its grid renders empty.
        if(mData == null) return  0;
        return mData.getGridNum();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View getView(int position, View convertView, ViewGroup parent) {
        // 根据屏幕尺寸设置表情图标的尺寸
        ImageView imageView = new AppCompatImageView(mContext){
            // 重新定义onMeasure方法，要将ImageView的显示模式改为正方形的
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passing the width spec as the height spec makes each cell as tall as its column
                // is wide, keeping it square.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        if(mData != null && mContext != null){
            imageView.setClickable(true);
            // The ID combines the page offset with the full grid size. For example, offset 2, grid
            // size 21 and position 4 give ID 46, and because position stays below the grid size,
            // cells on different pages of a group get distinct IDs.
            imageView.setId(mGroupIndex * mData.getGridNum() + position);
            // Normal padding is 10 dp and delete-cell padding 8 dp, converted by screen density
            // and truncated by the int cast; at density 2.0 that is 20 and 16 px.
            int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            int padDelete = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            imageView.setPadding(pad, pad, pad, pad);
            int pageNum = mData.getPageViewNum();
            // Key index for this cell is the page offset times the emotions per page plus the
            // position, e.g. offset 2, 20 per page and position 5 give keys[45].
            int i = mGroupIndex * pageNum + position;
            String[] keys = mData.getPanelKeys();

            // Only cells whose key index falls inside the key array get the cell background; later
            // slots stay bare.
            if(keys != null && i<keys.length){
                imageView.setBackgroundResource(R.drawable.bg_emotion);
            }else{
                imageView.setBackground(null);
            }

            if(mData instanceof NormalEmotionData){
                NormalEmotionData data = (NormalEmotionData) mData;
                // Positions below the per-page count show emotions, the position equal to the
                // count is the delete cell, and any position beyond it stays empty.
                if (position < pageNum){
                    Map<String, Integer> idMap = data.getPanelEmotionMap();
                    if(keys != null && idMap != null && i<keys.length){
                        int res = idMap.get(keys[i]);
                        MFImageHelper.setImageView(res, imageView);
                        // A tag map is built per cell and captured by the click lambda, so each
                        // click reports this cell's key.
                        Map<String, String> tag = new HashMap<>();
                        tag.put("emotionName", keys[i]);
                        imageView.setOnClickListener(v -> {
                            // The callback field is read at click time, so a listener set after
                            // the cell was built still receives it; the view click is then passed
                            // to the analytics tracker.
                            if(mOnItemClick != null) mOnItemClick.onClick(tag);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    }
                }else if(position == pageNum){
                    imageView.setPadding(padDelete, padDelete, padDelete, padDelete);
                    imageView.setImageResource(R.drawable.ce);
                    // The delete listener held at build time is attached; setting a new one later
                    // does not reach cells already built.
                    imageView.setOnClickListener(mOnLastItemDelete);
                }

            }else if(mData instanceof BigEmotionData){
                BigEmotionData data = (BigEmotionData) mData;
                // Same layout as the normal set: emotion cells below the per-page count and a
                // delete cell at exactly the count.
                if (position < pageNum){
                    Map<String, Integer> bigEmotionDataMap = data.getPanelEmotionMap();
                    if(keys != null && bigEmotionDataMap != null && i<keys.length){
                        int res = bigEmotionDataMap.get(keys[i]);
                        MFImageHelper.setImageView(res, imageView);
                        Map<String, String> tag = new HashMap<>();
                        tag.put("emotionName", keys[i]);
                        imageView.setOnClickListener(v -> {
                            if(mOnItemClick != null) mOnItemClick.onClick(tag);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    }
                }else if(position == pageNum){
                    imageView.setPadding(padDelete, padDelete, padDelete, padDelete);
                    imageView.setImageResource(R.drawable.ce);
                    imageView.setOnClickListener(mOnLastItemDelete);
                }
            } else if(mData instanceof GifEmotionData1){
                GifEmotionData gifEmotionData1 = (GifEmotionData) mData;
                Map<String, String> gifMap = gifEmotionData1.getPanelEmotionMap();
                if(keys != null && gifMap != null && i<keys.length) {
                    String url = gifMap.get(keys[i]);
                    // An empty or missing URL leaves the cell without an image or listeners.
                    if(!TextUtils.isEmpty(url)) {
                        // 加载gif图
                        MFImageHelper.setImageView(url, imageView);
                        Map<String, String> tag = new HashMap<>();
                        tag.put("emotionName", keys[i]);
                        imageView.setOnClickListener(v -> {
                            if(mOnItemClick != null) mOnItemClick.onClick(tag);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });

                        // Returning false leaves the long press unconsumed, so the click listener
                        // can still fire when the finger lifts.
                        imageView.setOnLongClickListener(v -> {
                            if (mOnItemLongClick != null) mOnItemLongClick.onLongClick(url, imageView);
                            return false;
                        });
                    }
                }
            } else if(mData instanceof GifEmotionData2){
                // Handled like the first gif set: URL image, click tag and long-press callback.
                GifEmotionData gifEmotionData2 = (GifEmotionData) mData;
                Map<String, String> gifMap = gifEmotionData2.getPanelEmotionMap();
                if(keys != null && gifMap != null && i<keys.length) {
                    String url = gifMap.get(keys[i]);
                    if(!TextUtils.isEmpty(url)) {
                        // 加载gif图
                        MFImageHelper.setImageView(url, imageView);
                        Map<String, String> tag = new HashMap<>();
                        tag.put("emotionName", keys[i]);
                        imageView.setOnClickListener(v -> {
                            if(mOnItemClick != null) mOnItemClick.onClick(tag);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });

                        imageView.setOnLongClickListener(v -> {
                            if (mOnItemLongClick != null) mOnItemLongClick.onLongClick(url, imageView);
                            return false;
                        });
                    }
                }
            }else if (mData instanceof CustomerEmotionData) {
                CustomerEmotionData customerEmotionData = (CustomerEmotionData) mData;
                Map<String, String> gifMap = customerEmotionData.getPanelEmotionMap();
                if (keys != null && gifMap != null && i < keys.length) {
                    // Key index 0 is the add slot. It shows a fixed icon and gets no long press,
                    // but still receives the click tag built below.
                    if(i == 0) { // 表情包第一个显示+
                        MFImageHelper.setImageView(R.drawable.customer_emotion_add_icon, imageView);
                    }else {
                        String url = gifMap.get(keys[i]);
                        if(!TextUtils.isEmpty(url)) {
                            // 加载gif图
                            MFImageHelper.setImageView(url, imageView);
                            imageView.setOnLongClickListener(v -> {
                                if (mOnItemLongClick != null) mOnItemLongClick.onLongClick(url, imageView);
                                return false;
                            });
                        }
                    }

                    Map<String, String> tag = new HashMap<>();
                    tag.put("emotionName", keys[i]);
                    // For this set the same key is also sent under "base64Id".
                    tag.put("base64Id", keys[i]);
                    imageView.setOnClickListener(v -> {
                        if (mOnItemClick != null) mOnItemClick.onClick(tag);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }
            // Every cell built with data gets the touch listener held at build time, empty slots
            // included. It runs before click handling, and a listener returning true consumes the
            // event.
            imageView.setOnTouchListener(mOnTouch);
        }
        // Without data or context the cell comes back blank, not made clickable and with no
        // listeners.
        return imageView;
    }

    /**
     * Receives the clicked cell's tag map: "emotionName" in every branch, plus "base64Id" for the
     * customer set.
     */
    public interface OnItemClick{
        void onClick(Map<String, String> tag);
    }

    /**
     * Receives the image URL of a long-pressed gif or customer cell, together with the cell
     * itself.
     */
    public interface OnItemLongClick{
        void onLongClick(String id, ImageView view);
    }
}
