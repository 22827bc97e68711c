/*
 * Drives a RecyclerView grid of work entries, where header entries split the list into sections.
 * The first section runs from position 0 up to, but not including, mPos and holds the common
 * entries. onBindViewHolder renders either a header or a tile. In edit mode it chooses add or
 * delete badges from each entry's position and flags, and badge taps report the holder's current
 * position to the add and delete listeners. onMove accepts drags whose target lies inside the
 * first section, reorders the list and tells the swap listener. The caller sets mPos with
 * setDiverPosition and toggles modes with setEditStatus, which rebinds every row.
 */
package com.ixvenor.eop.module.workbench.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.module.work.NewWorkEntity;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.view.recyclerview.DefaultItemTouchHelpCallback;
import com.ixvenor.eop.module.workbench.workmodule.WorkClickDelegate;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DefaultItemTouchHelpCallback.ItemTouchAdapter  {
    /**
     * The constructor and setNewData replace this with the caller's list, so onMove reorders that
     * list in place.
     */
    private List<NewWorkEntity> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Controls badge visibility, the swipe tip, the empty notice, and whether tapping a tile opens
     * it.
     */
    private boolean mIsEdit;
    /**
     * First position after the common section; positions below it count as common entries. Setting
     * it does not rebind rows by itself.
     */
    private int mPos;
    private AddWorkListener mListener;
    private DeleteWorkListener mDeleteListener;
    private SwapListener mSwapListener;

    /**
     * Must differ from 0, the type the base class returns for tiles, so headers and tiles use
     * separate view pools and the span lookup can tell them apart.
     */
    private final int HEADER_TYPE = 0x4D;

    private static class HeadHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvSwipeTip,tvNothingNotice;
        ImageView tvIcon;
        View vDiver;

        private HeadHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvSwipeTip = view.findViewById(R.id.tv_swipe_tip);
            tvNothingNotice=view.findViewById(R.id.tv_notice_nothing);
            tvIcon=view.findViewById(R.id.tv_icon);
            vDiver=view.findViewById(R.id.v_diver);
        }
    }

    public WorkAdapter(Context mContext, List<NewWorkEntity> mData) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        NewWorkEntity model=mData.get(position);
        if (model.isHeader()) {
            return HEADER_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            return new HeadHolder(LayoutInflater.from(mContext).inflate(R.layout.work_header_item, null));
        }
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.work_all_gridview_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewWorkEntity model = mData.get(position);

        if (holder instanceof HeadHolder) {
            // The swipe tip appears only on the top header, and only in edit mode.
            if (mIsEdit && position == 0) {
                ((HeadHolder) holder).tvSwipeTip.setVisibility(View.VISIBLE);
            } else {
                ((HeadHolder) holder).tvSwipeTip.setVisibility(View.GONE);
            }

            if (position == 0) {
                // Locale.ENGLISH has no country, so a locale such as en_US does not equal it. That
                // case falls through to the Chinese string, as does any other locale.
                if (Global.getsLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
                    ((HeadHolder) holder).tvName.setText(mContext.getString(R.string.work_common_cn));
                }else if (Global.getsLocale().equals(Locale.ENGLISH)) {
                    ((HeadHolder) holder).tvName.setText(mContext.getString(R.string.work_common_eng));
                }

                else {
                    ((HeadHolder) holder).tvName.setText(mContext.getString(R.string.work_common_cn));
                }
                ((HeadHolder) holder).vDiver.setVisibility(View.GONE);
                ((HeadHolder) holder).tvIcon.setVisibility(View.VISIBLE);

                // With mPos below 2 the common section holds only its header. For example, mPos 1
                // leaves position 0 alone, so the empty notice shows outside edit mode.
                if (mIsEdit||mPos>=2){
                    ((HeadHolder) holder).tvNothingNotice.setVisibility(View.GONE);
                } else {
                    ((HeadHolder) holder).tvNothingNotice.setVisibility(View.VISIBLE);
                }
            }else {
                ((HeadHolder) holder).tvName.setText(model.getHeaderName());
                ((HeadHolder) holder).vDiver.setVisibility(View.VISIBLE);
                ((HeadHolder) holder).tvIcon.setVisibility(View.GONE);
                ((HeadHolder) holder).tvNothingNotice.setVisibility(View.GONE);
            }

        } else if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).tvWorkName.setText(model.getName());
            String pic=model.getPicture();
            // An empty picture skips loading, so a recycled tile keeps the image it showed before.
            if (!TextUtils.isEmpty(pic)) {
                // Absolute addresses, https ones included, are used as is. Any other value is
                // appended to the download base from ServerConfig.
                if (pic.startsWith("http")) {
                    MFImageHelper.setImageView(model.getPicture(),((ViewHolder) holder).ivWork, R.drawable.zone_pic_default);
                } else {
                    MFImageHelper.setImageView(ServerConfig.getUrlDownHttp() + model.getPicture(), ((ViewHolder) holder).ivWork, R.drawable.zone_pic_default);
                }
            }



            if (mIsEdit) {
                // Entries below mPos always show delete in edit mode. Further down, isDefault
                // decides: "0" shows delete, "2" shows neither, and any other value, null
                // included, shows add.
                if (position >= mPos) {
                    if ("0".equals(model.getIsDefault())) {
                        ((ViewHolder) holder).ivDelete.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).ivAdd.setVisibility(View.GONE);
                    } else if("2".equals(model.getIsDefault())){
                        ((ViewHolder) holder).ivDelete.setVisibility(View.GONE);
                        ((ViewHolder) holder).ivAdd.setVisibility(View.GONE);
                    }
                    else {
                        ((ViewHolder) holder).ivDelete.setVisibility(View.GONE);
                        ((ViewHolder) holder).ivAdd.setVisibility(View.VISIBLE);
                    }
                } else {
                    ((ViewHolder) holder).ivAdd.setVisibility(View.GONE);
                    ((ViewHolder) holder).ivDelete.setVisibility(View.VISIBLE);
                }
                // Entries with one of these three access keys show no badge in edit mode,
                // overriding the choice above.
                if("bpm".equals(model.getAndroidAccessUrl())
                        ||"cpc".equals(model.getAndroidAccessUrl())
                        ||"enterpriseEmail".equals(model.getAndroidAccessUrl())
                        ){
                    ((ViewHolder) holder).ivDelete.setVisibility(View.GONE);
                    ((ViewHolder) holder).ivAdd.setVisibility(View.GONE);
                }
            } else {
                ((ViewHolder) holder).ivAdd.setVisibility(View.GONE);
                ((ViewHolder) holder).ivSelect.setVisibility(View.GONE);
                ((ViewHolder) holder).ivDelete.setVisibility(View.GONE);
            }

            ((ViewHolder) holder).layoutWork.setOnClickListener(v -> {
                // A tile opens its module only outside edit mode; the click goes to the analytics
                // helper either way.
                if (!mIsEdit) {
                    WorkClickDelegate.toWorkModule(mContext, model);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ((ViewHolder) holder).ivAdd.setOnClickListener(v -> {
                // getAdapterPosition is read at click time, so the index stays right after drags
                // have moved the row since binding. The add listener must be set before a badge is
                // tapped.
                mListener.addWork(holder.getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ((ViewHolder) holder).ivDelete.setOnClickListener(v -> {
                // Uses the same click-time position; the delete listener must be set before use.
                mDeleteListener.deleteWork(holder.getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; with any other manager, headers are laid
        // out like tiles.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers span the full row of four columns
                    return getItemViewType(position) == HEADER_TYPE ? 4 : 1;
                }
            });
        }
    }

    /**
     * Stores the section boundary without notifying. Call it before setEditStatus or setNewData so
     * the next rebind uses the new value.
     */
    public void setDiverPosition(int pos) {
        mPos = pos;
    }

    public void setEditStatus(boolean isEdit) {
        mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Takes the new list by reference and rebinds every row. mPos is not reset, so the caller must
     * update it to match the new list.
     */
    public void setNewData(List<NewWorkEntity> modeList) {
        mData = modeList;
        notifyDataSetChanged();
    }

    @Override
    public void onSwiped(int position) {
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Rejects drops onto a header and any target at or beyond mPos, so a move always ends
        // inside the common section.
        if (mData.get(toPosition).isHeader()) return;
        if (toPosition >= mPos) return;
        // Adjacent swaps shift the dragged entry one step at a time. A move from 1 to 3 swaps
        // (1,2) and then (2,3): the entry ends at 3, and the two entries it passed move up to 1
        // and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        // The swap listener must be set before any drag. It receives the same from and to after
        // the list is already reordered, and notifyItemMoved then animates only this move.
        mSwapListener.swap(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Holds one tile's click area, icon, name and its add, select and delete badges.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        RelativeLayout layoutWork;
        ImageView ivWork;
        ImageView ivAdd;
        ImageView ivSelect;
        ImageView ivDelete;
        TextView tvWorkName;


        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.grid_rl);
            layoutWork = view.findViewById(R.id.layout_work);
            ivWork = view.findViewById(R.id.iv_work);
            ivAdd = view.findViewById(R.id.iv_add);
            ivSelect = view.findViewById(R.id.iv_select);
            ivDelete = view.findViewById(R.id.iv_delete);
            tvWorkName = view.findViewById(R.id.tv_work_name);
        }
    }

    public void setAddWorkListener(AddWorkListener listener) {
        mListener = listener;
    }

    /**
     * Receives the adapter position, read at click time, of a tile whose add badge was tapped.
     */
    public interface AddWorkListener {
        void addWork(int pos);
    }

    public void setDeleteWorkListener(DeleteWorkListener listener) {
        mDeleteListener = listener;
    }

    public interface DeleteWorkListener {
        void deleteWork(int pos);
    }

    public void setSwapListener(SwapListener listener) {
        mSwapListener = listener;
    }

    /**
     * Called once onMove has reordered the list, with the dragged entry's old and new positions.
     */
    public interface SwapListener {
        void swap(int from, int to);
    }
}
