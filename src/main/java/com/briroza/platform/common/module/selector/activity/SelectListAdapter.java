/*
 * Shows one row per selected user, with a title, subtitle, avatar and delete button. Rows read
 * from the list passed in, and a delete first tells the presenter, then removes the entry from
 * that shared list and animates the removal. Each holder gets the adapter, list and presenter at
 * bind time so its click handler can act on them.
 */
package com.briroza.platform.common.module.selector.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.platform.common.R;
import com.briroza.platform.common.module.selector.data.UserVO;
import com.briroza.platform.common.module.selector.presenter.SelectListPresenter;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class SelectListAdapter extends RecyclerView.Adapter {
    private List<UserVO> mUsers;
    private SelectListPresenter mPresenter;

    public SelectListAdapter(List<UserVO> users, SelectListPresenter presenter) {
        mUsers = users;
        mPresenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_list, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserViewHolder)holder).onBindViewHolder(this, mUsers, position, mPresenter);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mUsers == null ? 0 : mUsers.size();
    }

    private static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        ImageView avatar;
        ImageView del;
        public UserViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            avatar = itemView.findViewById(R.id.avatar);
            del = itemView.findViewById(R.id.del);
        }

        public void onBindViewHolder(RecyclerView.Adapter adapter, List<UserVO> users, int i, SelectListPresenter presenter) {
            UserVO user = users.get(i);
            title.setText(user.getTitle());
            content.setText(user.getContent());
            // Outside users get a fixed drawable; others load their avatar with a default icon
            // chosen by gender, plus their update date.
            if (user.isOutside()) {
                avatar.setImageResource(R.drawable.select_email_avatar);
            } else {
                MFImageHelper.setAvatar(user.getAvatar(), avatar, DrawableUtil.getDefaultIcon(user.getGender()), user.getUpdateDate());
            }

            del.setOnClickListener(v -> {
                // The position is read at click time rather than taken from i, because earlier
                // deletions shift rows without rebinding them; for example, after row 0 is
                // removed, a row bound at 2 now sits at 1.
                int pos = getAdapterPosition();
                // NO_POSITION means the row is no longer in the adapter, such as during its own
                // removal, so the click is ignored apart from tracking.
                if (pos == RecyclerView.NO_POSITION) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Statistics.onEvent("contact_selector_chosen_delete");
                // The presenter is told before the row leaves the list.
                presenter.delSelect(user);
                users.remove(pos);
                adapter.notifyItemRemoved(pos);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
