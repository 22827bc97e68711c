/*
 * Shows an organization tree as a flat RecyclerView list: row 0 is a fixed header, and each later
 * row is a tree Node. Tapping a collapsed header or row asks the presenter for the next level of
 * nodes and splices them into mOrg right after the tapped row. Tapping an expanded one removes its
 * shown descendants. The flat list mOrg and each Node's children list and expand flag are kept in
 * step, so a node's children mirror the rows shown beneath it.
 */
package com.briroza.platform.common.module.orgselector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.platform.common.R;
import com.briroza.platform.common.module.orgselector.presenter.OrgSelectPresenter;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.tree.Node;
import com.briroza.platform.framework.view.tree.ViewHeightBasedOnChildren;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 选择组织
 */
public class OrgSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "OrgSelectAdapter";
    /**
     * Parent id passed to the presenter when the header is expanded, to load the top level of
     * organizations.
     */
    private static final String PARENT_ROOT = "-1";
    OrgSelectPresenter mPresenter;
    /**
     * Flat list of every shown row, in display order; index 0 holds the header's own Node, which
     * only carries the header's expand state and children.
     */
    CopyOnWriteArrayList<Node> mOrg;
    /**
     * View types returned by getItemViewType: only position 0 is HEAD_TYPE.
     */
    private final int HEAD_TYPE = 0;
    private final int ORG_TYPE = 1;
    private CompositeDisposable mCompositeDisposable;

    public OrgSelectAdapter(OrgSelectPresenter presenter) {
        mPresenter = presenter;
        mOrg = new CopyOnWriteArrayList<>();
        // Placeholder Node for the header row, so mOrg.get(0) and getItemCount already account for
        // the header before any data is loaded.
        mOrg.add(new Node());
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Inflates the header layout for HEAD_TYPE and the tree-row layout for every other view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEAD_TYPE) {
            View view = inflater.inflate(R.layout.item_select_data_source, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_select_tree_level, parent, false);
            return new TreeLevelViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == HEAD_TYPE) {
            displayHeader(((HeaderViewHolder) holder), position);
        } else {
            displayTreeLevel(((TreeLevelViewHolder) holder), position);
        }
    }

    /**
     * Binds the header row and its click listener, which toggles the whole top level of the tree
     * open or closed.
     */
    private void displayHeader(final HeaderViewHolder holder, int position) {
        XLog.d(TAG, "=====position=" + position);
        final Context context = holder.itemView.getContext();
        holder.vDiver.setVisibility(View.VISIBLE);
        final Node node = mOrg.get(position);
        holder.title.setText(context.getString(R.string.select_org));
        holder.icon.setImageResource(R.drawable.select_org);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                if (node.isExpand()) {
                    holder.arrow.setImageResource(R.drawable.left_arrow);
                    // The header's descendants start at index 1, so removing them and notifying
                    // from position 1 keeps the adapter in step with mOrg.
                    List<Node> needRemove = getTreeNodes(node);
                    mOrg.removeAll(needRemove);
                    // Clearing children matters: getTreeNodes follows children lists, so a stale
                    // list would make a later collapse remove rows that are no longer shown.
                    node.setChildren(Collections.<Node>emptyList());
                    node.setExpand(!node.isExpand());
                    notifyItemRangeRemoved(1, needRemove.size());
                } else {
                    holder.arrow.setImageResource(R.drawable.arrow_down);

                    // Level 0 with the root parent id makes the use case query level 1, the top
                    // organizations.
                    mPresenter.getNextNodes(PARENT_ROOT, 0)
                            .subscribe(list1 -> {
                                        // The result arrives later; if a second tap already
                                        // expanded the header, this result is dropped so the same
                                        // nodes are not inserted twice.
                                        if (node.isExpand()) return;
                                        int adapterPos = holder.getAdapterPosition();
                                        XLog.d(TAG, "=====adapterPos=" + adapterPos);
                                        // The position is read when the result arrives, not when
                                        // the tap happened, so inserts land right after the
                                        // header's current row.
                                        mOrg.addAll(adapterPos + 1, list1);
                                        node.setChildren(list1);
                                        node.setExpand(!node.isExpand());
                                        notifyItemRangeInserted(adapterPos + 1, list1.size());
                                    },
                                    e -> XLog.e(TAG, "==getNextNodes.e=" + e.getLocalizedMessage()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Binds one tree row: indents it by depth, shows an expanded or collapsed icon, and toggles
     * its children on click.
     */
    private void displayTreeLevel(final TreeLevelViewHolder holder, int position) {
        final Node node = mOrg.get(position);
        holder.title.setText(node.getObjname());
        Context context = holder.itemView.getContext();
        // Indent is level × 20dp plus a 26dp base; for example a node at level 2 gets 2 × 20 + 26
        // = 66dp of left padding.
        int leftPadding = node.getLevel() * new ViewHeightBasedOnChildren(context).dip2px(context, 20.0F) + new ViewHeightBasedOnChildren(context).dip2px(context, 26.0F);
        holder.itemView.setPadding(leftPadding, 0, 0, 0);
        if (node.isExpand()) {
            holder.leftIcon.setImageResource(R.drawable.down_icon);
        } else {
            holder.leftIcon.setImageResource(R.drawable.right_icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                // Taken on click, and used by the collapse branch, which runs at once.
                int adapterPos = holder.getAdapterPosition();
                XLog.d(TAG, "=====adapterPos=" + adapterPos);
                if (node.isExpand()) {
                    List<Node> needRemove = getTreeNodes(node);
                    mOrg.removeAll(needRemove);
                    node.setChildren(Collections.<Node>emptyList());
                    node.setExpand(!node.isExpand());
                    // Descendants sit directly below the row, so the removed range starts at
                    // adapterPos + 1; notifyItemChanged then redraws the row's icon.
                    notifyItemRangeRemoved(adapterPos + 1, needRemove.size());
                    notifyItemChanged(adapterPos);
                } else {
                    // Children of this node are queried at this node's level plus one by the use
                    // case.
                    mPresenter.getNextNodes(node.getId(), node.getLevel())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(list -> {
                                        // The row is looked up again because other taps may have
                                        // shifted it while the query ran; -1 means it has been
                                        // removed by a collapse above it.
                                        int pos = mOrg.indexOf(node);
                                        // An empty result leaves the node collapsed and the list
                                        // unchanged, as does a node that was removed or already
                                        // expanded in the meantime.
                                        if (!list.isEmpty() && pos >= 0 && !node.isExpand()) {
                                            mOrg.addAll(pos + 1, list);
                                            node.setChildren(list);
                                            node.setExpand(!node.isExpand());
                                            notifyItemRangeInserted(pos + 1, list.size());
                                            notifyItemChanged(pos);
                                        }
                                    },
                                    e -> XLog.e(TAG, "==getNextNodes.e=" + e.getLocalizedMessage()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 获取该节点下的所有子孙节点
     */
    final List<Node> getTreeNodes(Node root) {
        // Collects all descendants breadth first; for root children [A, B] where A has child C,
        // the queue goes [A, B] → [B, C] → [C] → empty, giving [A, B, C].
        List<Node> nodes = new ArrayList<>();
        List<Node> temp = new ArrayList<>();
        if (root.getChildren() == null || root.getChildren().size() <= 0) {
            return nodes;
        }
        temp.addAll(root.getChildren());
        while (temp.size() > 0) {
            Node tempNode = temp.get(0);
            nodes.add(tempNode);
            temp.remove(tempNode);
            if (tempNode.getChildren() != null && tempNode.getChildren().size() > 0) {
                temp.addAll(tempNode.getChildren());
            }
        }
        return nodes;
    }

    @Override
    public int getItemCount() {
        return mOrg.size();
    }

    /**
     * Only the first position is the header; all later positions are tree rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD_TYPE;
        } else {
            return ORG_TYPE;
        }
    }

    /**
     * Holds the header's views; arrow is swapped between the left and down images as the header
     * collapses or expands.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;
        ImageView arrow;
        private View vDiver;

        private HeaderViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            arrow = view.findViewById(R.id.arrow);
            title = view.findViewById(R.id.title);
            vDiver = view.findViewById(R.id.v_diver);
        }
    }

    /**
     * Holds a tree row's views: the expand icon, the title, and a check box that this adapter
     * looks up but does not bind.
     */
    static class TreeLevelViewHolder extends RecyclerView.ViewHolder {
        private ImageView leftIcon;
        private CheckBox state;
        private TextView title;

        private TreeLevelViewHolder(View view) {
            super(view);
            state = view.findViewById(R.id.state);
            title = view.findViewById(R.id.title);
            leftIcon = view.findViewById(R.id.left_icon);
        }
    }
}
