/*
 * Shows an organisation tree as a flat, indented RecyclerView list of Node items. A node with an
 * empty employee id is a tree level, and one with an id is a person. Tapping a collapsed level
 * asks the presenter for its children over RxJava and inserts them right after it. Tapping an
 * expanded level removes all of its loaded descendants, which getTreeNodes finds by walking the
 * children lists. The Node objects themselves carry the expand flag and children, so the list and
 * the tree must be changed together.
 */
package com.ixvenor.eop.module.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.view.tree.Node;
import com.briroza.platform.framework.view.tree.ViewHeightBasedOnChildren;
import com.ixvenor.eop.module.contact.presenter.ContactSecondPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactSecondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_USER = 1;
    private static final int TYPE_TREE = 2;

    /**
     * The rows in display order. Children always sit directly after their parent, which is what
     * allows them to be removed as one range.
     */
    List<Node> mCompany =new ArrayList<>();
    ContactSecondPresenter mPresenter;

    public ContactSecondAdapter(ContactSecondPresenter presenter,List<Node> nodes) {
        // The given nodes are copied into the adapter's own list, so later changes to the caller's
        // list do not affect it.
        mCompany.addAll(nodes);
        mPresenter = presenter;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_USER:
                View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_user, parent, false);
                return new UserViewHolder(userView);
            case TYPE_TREE:
                View treeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_tree_level,parent,false);
                return new TreeLevelViewHolder(treeView);
        }
        throw new IllegalStateException("无效的ViewType");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isCompanyTreeNode(position)) {
            displayTreeLevel(holder, mCompany.get(position));
        }else if (isCompanyUser(position)) {
            displayUser(holder, mCompany.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mCompany.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The row type depends only on whether the node has an employee id. A position outside the
        // list matches neither type and throws.
        if(isCompanyTreeNode(position)){
            return TYPE_TREE;
        }
        if(isCompanyUser(position)){
            return TYPE_USER;
        }
        throw new IllegalStateException("错误的类型");
    }
    private boolean isCompanyTreeNode(int position) {
        if (mCompany.size() > 0 && position < mCompany.size()) {
            Node node = mCompany.get(position);
            return TextUtils.isEmpty(node.getEmpId());
        }
        return false;
    }

    private boolean isCompanyUser(int position) {

        if (mCompany.size() > 0 && position < mCompany.size()) {
            Node node = mCompany.get(position);
            return !TextUtils.isEmpty(node.getEmpId());
        }
        return false;

    }

    private void displayTreeLevel(RecyclerView.ViewHolder holder, Node node) {
        TreeLevelViewHolder viewHolder = (TreeLevelViewHolder) holder;
        viewHolder.title.setText(node.getObjname());
        Context context = holder.itemView.getContext();

        // Indent is (level - 1) × 20dp + 16dp, so a level-1 node gets 16dp and a level-3 node gets
        // 56dp.
        holder.itemView.setPadding((node.getLevel() - 1) * new ViewHeightBasedOnChildren(context).dip2px(context,20) + new ViewHeightBasedOnChildren(context).dip2px(context,16), 0, 0, 0);

        //二级隐藏选择框
        viewHolder.state.setVisibility(View.GONE);

        if (node.isExpand()) {
            viewHolder.leftIcon.setImageResource(R.drawable.down_icon);
        } else {
            viewHolder.leftIcon.setImageResource(R.drawable.right_icon);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than at bind time, because inserts and
                // removals above may have shifted this row.
                int position = holder.getAdapterPosition();
                if (node.isExpand()) {
                    List<Node> nodes = getTreeNodes(node);
                    // Removes every loaded descendant, not just the direct children. Because they
                    // follow the node contiguously, the removed range starts at position + 1.
                    mCompany.removeAll(nodes);
                    // Clearing the children keeps a later collapse from counting nodes that are no
                    // longer in the list; expanding again fetches them anew.
                    node.setChildren(Collections.emptyList());
                    node.setExpand(!node.isExpand());
                    notifyItemRangeRemoved(position + 1, nodes.size());
                    notifyItemChanged(position);
                } else {
                    mPresenter.nextLevelRX(node.getId(), node.getLevel())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(nodes -> {
                                // The index is looked up again when the reply arrives. The reply
                                // is dropped if the node was already expanded by an earlier reply,
                                // or if it was removed because an ancestor collapsed.
                                int current = mCompany.indexOf(node);
                                if (node.isExpand() || current < 0) {
                                    return;
                                }
                                mCompany.addAll(current + 1, nodes);
                                node.setChildren(nodes);
                                node.setExpand(true);
                                notifyItemRangeInserted(current + 1, nodes.size());
                                notifyItemChanged(current);
                            }, throwable -> {
                            });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


    }

    private void displayUser(RecyclerView.ViewHolder holder, Node node) {
        UserViewHolder viewHolder = (UserViewHolder) holder;
        viewHolder.state.setVisibility(View.GONE);
        viewHolder.content.setVisibility(View.GONE);
        // Person rows hide the checkbox and secondary text, showing only the name and avatar.
        viewHolder.title.setText(node.getDisplayName());
        Context context = holder.itemView.getContext();
        holder.itemView.setPadding((node.getLevel() - 1) * new ViewHeightBasedOnChildren(context).dip2px(context,20) + new ViewHeightBasedOnChildren(context).dip2px(context,16), 0, 0, 0);

        //全部隐藏选择框
        viewHolder.state.setEnabled(false);
        MFImageHelper.setAvatar(node.getAvatar(), viewHolder.avatar, DrawableUtil.getDefaultIcon(node.getGender()), node.getUpdateDate());
        viewHolder.itemView.setOnClickListener(view ->{
            // Opens the detail screen by user id, and requires the row's context to be an
            // Activity.
            UserDetailActivity.start((Activity) context, node.getUserId());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Walks the children breadth-first by taking from the front of a queue. For example, if the
     * children are A and B and A has child A1, the result is A, B, A1. A node with null or empty
     * children gives an empty list.
     */
    final List<Node> getTreeNodes(Node node) {
        List<Node> nodes = new ArrayList<>();
        List<Node> temp = new ArrayList<>();
        if (node.getChildren() == null || node.getChildren().size() <= 0) {
            return nodes;
        }
        temp.addAll(node.getChildren());
        while (temp.size() > 0) {
            Node target = temp.get(0);
            nodes.add(target);
            // Removes the first element equal to target, which is the front entry just read.
            temp.remove(target);
            if (target.getChildren() != null && target.getChildren().size() > 0) {
                temp.addAll(target.getChildren());
            }
        }
        return nodes;
    }

    /**
     * Holder for level rows: the level name, the expand arrow, and a checkbox that is always
     * hidden here.
     */
    private static class TreeLevelViewHolder extends RecyclerView.ViewHolder {
        CheckBox state;
        TextView title;
        ImageView leftIcon;

        public TreeLevelViewHolder(View itemView) {
            super(itemView);
            state = itemView.findViewById(R.id.state);
            title =   itemView.findViewById(com.briroza.platform.browser.R.id.title);
            leftIcon = itemView.findViewById(R.id.left_icon);
        }
    }

    private static class UserViewHolder extends RecyclerView.ViewHolder {

        CheckBox state;
        ImageView avatar;
        TextView title;
        TextView content;

        public UserViewHolder(View itemView) {
            super(itemView);
            state = itemView.findViewById(R.id.state);
            avatar = itemView.findViewById(R.id.avatar);
            title = itemView.findViewById(com.briroza.platform.browser.R.id.title);
            content = itemView.findViewById(R.id.content);
        }
    }
    public class VH extends RecyclerView.ViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }
}
