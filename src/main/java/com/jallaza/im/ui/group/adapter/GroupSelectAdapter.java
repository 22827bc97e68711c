/*
 * Shows the currently selected contacts as a strip, each with a delete button. The list is a copy
 * of GroupSelectorUsercase's selection, taken at construction or passed to setNewData. A delete
 * removes the contact from both the shared selection and this copy, then animates the row out.
 */
package com.jallaza.im.ui.group.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.ui.group.model.Contact;
import com.jallaza.im.ui.group.usercase.GroupSelectorUsercase;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中的项目的展示
 *
 */
public class GroupSelectAdapter extends RecyclerView.Adapter<GroupSelectAdapter.ViewHolder> {


    private List<Contact> contactList = new ArrayList<>();

    public GroupSelectAdapter() {
        // A snapshot of the shared selection; later changes to it appear only after setNewData.
        contactList.addAll(GroupSelectorUsercase.getSelectes());
    }

    @Override
    public GroupSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_select, parent, false);
        return new GroupSelectAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupSelectAdapter.ViewHolder holder, int position) {
        final Contact contact = contactList.get(position);
        MFImageHelper.setAvatar(contact.getAvatar(), holder.avatar, R.drawable.default_icon, contact.getUpdateDate());
        holder.title.setText(contact.getDisplayName());
        holder.del.setOnClickListener(v -> {
            // Removes the contact from the shared selection first, so other screens reading
            // GroupSelectorUsercase see the change.
            GroupSelectorUsercase.remove(contact);
            contactList.remove(contact);
            // getAdapterPosition gives the holder's current index. The bound position can be out
            // of date after earlier removals.
            notifyItemRemoved(holder.getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * Does not notify; callers must refresh the list themselves.
     */
    public void setNewData(List<Contact> selectes) {
        contactList.clear();
        contactList.addAll(selectes);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView avatar;
        ImageView del;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            avatar = itemView.findViewById(R.id.avatar);
            del = itemView.findViewById(R.id.del);
        }
    }
}
