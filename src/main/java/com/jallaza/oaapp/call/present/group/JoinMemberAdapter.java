/*
 * Shows group-call members as avatar cells in a RecyclerView and keeps its own member list, which
 * update replaces as a whole. Each cell's height comes from the screen width, so that COLUMN_COUNT
 * cells fit across after subtracting a fixed TOTAL_BLANK margin in dp. onBindViewHolder only loads
 * the avatar of the member at that position.
 */
package com.jallaza.oaapp.call.present.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.R2;
import com.jallaza.oaapp.call.bean.Member;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class JoinMemberAdapter extends RecyclerView.Adapter<JoinMemberAdapter.ViewHolder> {


    static final class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.avatar)
        ImageView avatar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both values are read only in onCreateViewHolder to size each cell.
     */
    private static int COLUMN_COUNT = 6;
    private static int TOTAL_BLANK = 54;

    private List<Member> mMembers;

    public JoinMemberAdapter() {
        mMembers = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_join_member, parent, false);
        int total = ScreenUtils.dp2px(context, TOTAL_BLANK);
        int screenW = ScreenUtils.getScreenWidth(context);
        // Example: on a 1080px-wide screen at density 3, 54dp becomes 162px, so the height is
        // (1080 - 162) / 6 = 153px. Integer division drops any remainder.
        view.getLayoutParams().height = (screenW - total) / COLUMN_COUNT;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes mMembers directly. default_video_avatar is passed as the
        // placeholder image.
        MFImageHelper.setImageView(mMembers.get(position).getAvater(), holder.avatar, R.drawable.default_video_avatar);
    }

    @Override
    public int getItemCount() {
        return mMembers.size();
    }

    public void update(List<Member> members) {
        // Copies the members into the adapter's own list, so later changes to the caller's list
        // are not shown until update runs again. A null argument throws at addAll after the old
        // list has already been cleared.
        mMembers.clear();
        mMembers.addAll(members);
        notifyDataSetChanged();
    }
}
