/*
 * Shows WorkTable entries as an expandable list: each group row shows a "status" string, and each
 * child row shows a WorkTable's picture, name and a switch. Group and child data sit in parallel
 * lists, so group index i matches childData.get(i). Flipping a child's switch writes "show" or
 * "hide" back into that WorkTable and refreshes the list. Row holders are stored under tag keys
 * built from list positions, so a recycled view is reused only when it already holds a holder for
 * the same position.
 */
package com.ixvenor.EOP.module.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.framework.helper.MFAQueryHelper;
import com.ixvenor.EOP.module.workbench.model.WorkTable;
import com.ixvenor.EOP.view.widget.SwitchButton;

import java.util.List;
import java.util.Map;

/**
 * Expandable 适配器
 */
public class ExpandableForWorkTableAdapter extends BaseExpandableListAdapter {

    /**
     * One map per group, read through its "status" key.
     */
    List<Map<String, Object>> groupData;
    /**
     * Outer index is the group position; each inner map holds a WorkTable under "worktable".
     */
    List<List<Map<String, Object>>> childData;
    Context mContext;

    /**
     * The lists are stored without copying, so the caller's later changes to them show up after
     * notifyDataSetChanged.
     */
    public ExpandableForWorkTableAdapter(List<Map<String, Object>> groupData, List<List<Map<String, Object>>> childData, Context mContext) {
        this.groupData = groupData;
        this.childData = childData;
        this.mContext = mContext;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChildView casts this value to WorkTable.
        return childData.get(groupPosition).get(childPosition).get("worktable");
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the position within the group, and group ids are the group position.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childData.get(groupPosition).size();
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Throws NullPointerException if the group map has no "status" entry.
        return groupData.get(groupPosition).get("status").toString();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The key depends on groupPosition, so a view recycled from a different group has no
        // holder under it and a fresh row is inflated.
        if (convertView == null || convertView.getTag(R.id.tag1 + groupPosition) == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.work_table_expandlist_group_item, null);
            holder.group = (TextView) convertView.findViewById(R.id.item_group_value);
            convertView.setTag(R.id.tag1 + groupPosition, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag1 + groupPosition);
        }
        holder.group.setText(getGroup(groupPosition).toString());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild;
        // The key adds R.id.tag2 to the position tag, for example group 1, child 2 gives 12 +
        // R.id.tag2.
        if (convertView == null || convertView.getTag(getTagForPostion(groupPosition, childPosition) + R.id.tag2) == null) {
            holderChild = new ViewHolderChild();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.work_table_expandlist_child_item, null);
            holderChild.icon = (ImageView) convertView.findViewById(R.id.item_child_avatar);
            holderChild.name = (TextView) convertView.findViewById(R.id.item_child_value);
            holderChild.switchButton = (SwitchButton) convertView.findViewById(R.id.item_child_switch);
            convertView.setTag(getTagForPostion(groupPosition, childPosition) + R.id.tag2, holderChild);

        } else {
            holderChild = (ViewHolderChild) convertView.getTag(getTagForPostion(groupPosition, childPosition) + R.id.tag2);
        }
        final WorkTable workTable = (WorkTable) getChild(groupPosition, childPosition);
        String dispaly = workTable.getDisplay();
        // Clearing the listener first means the setChecked calls below cannot trigger a listener
        // that was attached for an earlier WorkTable.
        holderChild.switchButton.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);

        // Any other display value leaves the switch in whatever state the view already had.
        if ("show".equals(dispaly)) {
            holderChild.switchButton.setChecked(true);
        } else if ("hide".equals(dispaly)) {
            holderChild.switchButton.setChecked(false);
        }
        // The picture path is appended to CommConstants.URL_DOWN, and R.drawable.icon is also
        // passed to the helper.
        MFAQueryHelper.setImageView(holderChild.icon, CommConstants.URL_DOWN + workTable.getPicture(), R.drawable.icon);
        holderChild.name.setText(workTable.getName());
        holderChild.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    workTable.setDisplay("show");
                } else {
                    workTable.setDisplay("hide");
                }
                // Makes the list call the view methods again so every row reflects the changed
                // data.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Joins the two positions as decimal digits and parses the result, so (1, 2) becomes "12" and
     * then 12, and (0, 5) becomes "05" and then 5.
     */
    public int getTagForPostion(int groupPos, int childPos) {
        String string = "" + groupPos + childPos;
        return Integer.parseInt(string);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group title view so it is looked up only once per inflated row.
     */
    private static class ViewHolder {
        TextView group;
    }

    /**
     * Caches a child row's views so they are looked up only once per inflated row.
     */
    private static class ViewHolderChild {
        ImageView icon;
        TextView name;
        SwitchButton switchButton;
    }

}
