package com.briroza.platform.common.module.selector.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.base.route.TempRouter;
import com.briroza.platform.common.R;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.presenter.SelectPresenter;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.module.user.entities.UserType;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.tree.Node;
import com.briroza.platform.framework.view.tree.ViewHeightBasedOnChildren;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View type ids returned by getItemViewType and matched in onCreateViewHolder; the values only
   * need to be distinct.
   */
  private static final int TYPE_HEADER = 0;
  private static final int TYPE_DATA_SOURCE = 1;
  private static final int TYPE_TREE = 3;
  private static final int TYPE_TREE_FIRST = 4;
  private static final int TYPE_USER = 2;

  /**
   * Parent id passed to nextLevelRX when the organisation row is expanded, to request the top
   * level of the organisation tree.
   */
  private static final String PARENT_ROOT = "-1";
  /**
   * Set once in the constructor: true when the selector hides followed contacts or the presenter
   * has none, in which case the attention section stays empty and takes no rows.
   */
  private boolean isHideAttention;

  /**
   * Each pair holds a string resource id and a drawable resource id for one header row; empty when
   * the selector hides the header.
   */
  List<Pair<Integer, Integer>> mHeader;
  /**
   * Index 0 is the placeholder behind the attention section row; loaded contacts follow it from
   * index 1 while expanded.
   */
  List<Node> mAttentions = new ArrayList<>();
  /**
   * Empty until refreshCompany adds the company root, which renders as the company section row;
   * expanded descendants follow it in display order.
   */
  List<Node> mCompany = new ArrayList<>();
  /**
   * Holds the organisation section row's Node at index 0 from construction on, so this section
   * always occupies at least one position.
   */
  List<Node> mOrg = new ArrayList<>();

  SelectPresenter mPresenter;
  Selector mSelector;


  public SelectAdapter(SelectPresenter mPresenter, Selector mSelector) {
    // Added first so getItemCount and isDataSource see the organisation row from the start.
    mOrg.add(new Node());
    this.mPresenter = mPresenter;
    this.mSelector = mSelector;
    mHeader = new ArrayList<>();
    if (mSelector.isShowHeader()) {
      mHeader.add(new Pair<>(R.string.item_group, R.drawable.group_default));
      mHeader.add(new Pair<>(R.string.item_subscription, R.drawable.subscription_icon));
    }

    if (mSelector.isHideAttention() || !mPresenter.hasAttentions()) {
      isHideAttention = true;
    } else {
      isHideAttention = false;
    }

    // The placeholder only exists when the group is shown; otherwise mAttentions.size() stays zero
    // and later sections move up by one position.
    if (!isHideAttention) {
      mAttentions.add(new Node());
    }
  }


  public void refreshCompany(Node node) {
    // Only the first call has an effect; later calls are ignored even with a different node. The
    // row is inserted right after the header and attention sections, e.g. at position 3 with two
    // headers and the attention row.
    if (mCompany.size() == 0) {
      mCompany.add(node);
      notifyItemInserted(mHeader.size() + mAttentions.size());
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    if (viewType == TYPE_HEADER) {
      View view = inflater.inflate(R.layout.item_select_header, parent, false);
      return new HeaderViewHolder(view);
    } else if (viewType == TYPE_DATA_SOURCE) {
      View view = inflater.inflate(R.layout.item_select_data_source, parent, false);
      return new DataSourceViewHolder(view);
    } else if (viewType == TYPE_USER) {
      View view = inflater.inflate(R.layout.item_select_user, parent, false);
      return new UserViewHolder(view);
    } else if (viewType == TYPE_TREE) {
      View view = inflater.inflate(R.layout.item_select_tree_level, parent, false);
      return new TreeLevelViewHolder(view);
    } else if (viewType == TYPE_TREE_FIRST) {
      View view = inflater.inflate(R.layout.item_select_tree_first_level, parent, false);
      return new TreeFirstLevelViewHolder(view);
    }
    // Reached only for a view type that getItemViewType never returns.
    throw new IllegalStateException("错误的类型");
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The checks run in a fixed order because several helpers test only an upper bound or compute
    // an index without a lower bound, relying on earlier checks to have claimed the smaller
    // positions. Company and organisation rows are split into tree and user rows by whether the
    // Node has an employee id.
    if (isHeader(position)) {
      displayHeader(holder, position);
    } else if (isDataSource(position)) {
      displayDataResource(holder, position);
    } else if (isAttentionUser(position)) {
      displayUser(holder, getAttentionUser(position));
    } else if (isCompanyTreeNode(position)) {
      displayTreeLevel(holder, getCompanyTreeNode(position));
    } else if (isCompanyUser(position)) {
      displayUser(holder, getCompanyUser(position));
    } else if (isOrgTreeNode(position)) {
      displayTreeLevel(holder, getOrgNode(position));
    } else if (isOrgFirstTreeNode(position)) {
      displayTreeFirstLevel(holder, getOrgNode(position));
    } else if (isOrgUser(position)) {
      displayUser(holder, getOrgNode(position));
    } else {
      throw new IllegalStateException("错误的类型");
    }
  }

  /**
   * Both company getters map the position to an index in mCompany by removing the header and
   * attention rows.
   */
  private Node getCompanyTreeNode(int position) {
    return mCompany.get(position - mHeader.size() - mAttentions.size());
  }

  private Node getCompanyUser(int position) {
    return mCompany.get(position - mHeader.size() - mAttentions.size());
  }

  /**
   * Subtracts every section above the organisation list; with 2 headers, 1 attention row and 1
   * company row, position 4 maps to index 0, the organisation row.
   */
  private Node getOrgNode(int position) {
    return mOrg.get(position - mHeader.size() - mAttentions.size() - mCompany.size());
  }

  private void displayHeader(RecyclerView.ViewHolder holder, int position) {
    HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
    // Header positions equal their index in mHeader because headers come first.
    Pair<Integer, Integer> pair = mHeader.get(position);
    int stringRes = pair.first;
    int iconRes = pair.second;
    viewHolder.title.setText(stringRes);
    viewHolder.icon.setImageResource(iconRes);
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The first header opens the group list and any other header the subscription list; the
        // view's context is cast to Activity, so the list must be hosted directly in an activity.
        if(position == 0){
          TempRouter.toGroupList((Activity)view.getContext());
          CountlyStatistics.onCountEvent("contacts_group");
        }else {
          CountlyStatistics.onCountEvent("contacts_subscribe");
          TempRouter.toSubscriptionList((Activity)view.getContext());
        }
      }
    });

  }

  private void displayDataResource(RecyclerView.ViewHolder holder, int position) {
    DataSourceViewHolder viewHolder = (DataSourceViewHolder) holder;
    // Holders are recycled and the last branch below hides the row, so visibility is restored on
    // every bind before a branch is chosen.
    viewHolder.vDiver.setVisibility(View.VISIBLE);
    viewHolder.title.setVisibility(View.VISIBLE);  //重置
    viewHolder.icon.setVisibility(View.VISIBLE);
    viewHolder.itemView.setVisibility(View.VISIBLE);
    // Branch order mirrors isDataSource: the attention row sits right after the headers when
    // shown, the company row after the attention section once loaded, and any other section row is
    // the organisation row.
    if (position == mHeader.size() && !isHideAttention) {
      displayAttention(viewHolder);
    } else if (mCompany.size() != 0 && position == (mHeader.size() + mAttentions.size())) {
      displayCompany(viewHolder, position);
    } else if (!UserType.isWorker()) {
      displayOrg(viewHolder, position);
    } else {
      viewHolder.vDiver.setVisibility(View.GONE);
      viewHolder.title.setVisibility(View.GONE);
      viewHolder.icon.setVisibility(View.GONE);
      viewHolder.itemView.setVisibility(View.GONE);
    }
  }

  private void displayAttention(DataSourceViewHolder viewHolder) {
    Context context = viewHolder.itemView.getContext();
    viewHolder.vDiver.setVisibility(View.VISIBLE);
    viewHolder.title.setText(context.getString(R.string.contact_title_default));
    viewHolder.icon.setImageResource(R.drawable.frequent_contacts);
    viewHolder.arrow.setImageResource(R.drawable.left_arrow);
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        Context context = viewHolder.itemView.getContext();
        // Usage events are only recorded when the selector's title matches the address list title.
        if (mSelector.getTitle(context).equals(context.getResources().getString(R.string.address_list))) {
          Statistics.onEvent("contacts_focus_profile");
          CountlyStatistics.onCountEvent("contacts_focus_profile");
        }

        // Expanding takes the followed contacts from the presenter synchronously and inserts them
        // at index 1, below the placeholder; collapsing removes the same list stored as the node's
        // children. Adapter positions start at mHeader.size() + 1 because the attention row is at
        // mHeader.size().
        Node node = mAttentions.get(0);
        if (node.isExpand()) {
          viewHolder.arrow.setImageResource(R.drawable.left_arrow);
          node.setExpand(false);
          List<Node> list = node.getChildren();
          if (list != null) {
            mAttentions.removeAll(list);
            notifyItemRangeRemoved(mHeader.size() + 1, list.size());
          }
        } else {
          viewHolder.arrow.setImageResource(R.drawable.arrow_down);
          Statistics.onEvent("contact_selector_myfocus");
          node.setExpand(true);
          List<Node> list = mPresenter.getAttentions();
          node.setChildren(list);
          mAttentions.addAll(1, list);
          notifyItemRangeInserted(mHeader.size() + 1, list.size());
        }
      }
    });

  }

  private void displayCompany(final DataSourceViewHolder holder, int adapterPosition) {
    // The company row is always index 0 of mCompany, since isDataSource only matches it at that
    // offset.
    final Node node = mCompany.get(adapterPosition - mHeader.size() - mAttentions.size());
    holder.vDiver.setVisibility(View.VISIBLE);
    holder.title.setText(node.getObjname());
    holder.icon.setImageResource(R.drawable.contact_com);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Context context = holder.itemView.getContext();
        if (mSelector.getTitle(context).equals(context.getResources().getString(R.string.address_list))) {
          Statistics.onEvent("contacts_company_profile");
          CountlyStatistics.onCountEvent("contacts_company_profile");
        }
        // Collapse removes every descendant, including those of expanded sub-trees, so nested
        // levels disappear in one range that starts right after the company row and counts on the
        // descendants lying contiguously below it.
        if (node.isExpand()) {
          holder.arrow.setImageResource(R.drawable.left_arrow);
          List<Node> list = getTreeNodes(node);
          mCompany.removeAll(list);
          node.setChildren(Collections.<Node>emptyList());
          node.setExpand(!node.isExpand());
          notifyItemRangeRemoved(mHeader.size() + mAttentions.size() + 1, list.size());
        } else {
          holder.arrow.setImageResource(R.drawable.arrow_down);
          Statistics.onEvent("contact_selector_mycompany");
          XLog.d("SelectFragment",node.getId());
          // The node is marked expanded only when the result arrives, so a second click before
          // then starts another request; the isExpand check drops any result that arrives after
          // the node is already expanded.
          mPresenter.nextLevelRX(node.getId(), 0)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(list -> {
                if (node.isExpand()) {
                  return;
                }
                // Recomputed from the holder's current position; with 2 headers and the attention
                // row at 2, the company row at 3 gives index 3 - 2 - 1 + 1 = 1, directly after the
                // root.
                int count = holder.getAdapterPosition() - mHeader.size() - mAttentions.size() + 1;
                mCompany.addAll(count, list);
                node.setChildren(list);
                node.setExpand(!node.isExpand());
                notifyItemRangeInserted(mHeader.size() + mAttentions.size() + 1, list.size());
              }, throwable -> XLog.d("SelectFragment", String.valueOf(throwable)));
        }

      }
    });
  }

  private void displayOrg(final DataSourceViewHolder holder, int adapterPosition) {
    Context context = holder.itemView.getContext();
    holder.vDiver.setVisibility(View.VISIBLE);
    final Node node = mOrg.get(adapterPosition - mHeader.size() - mAttentions.size() - mCompany.size());
    holder.title.setText(context.getString(R.string.select_org));
    holder.icon.setImageResource(R.drawable.select_org);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Context context = holder.itemView.getContext();
        if (mSelector.getTitle(context).equals(context.getResources().getString(R.string.address_list))) {
          Statistics.onEvent("contacts_organization_profile");
          CountlyStatistics.onCountEvent("contacts_organization_profile");
        }
        if (node.isExpand()) {
          // Same collapse scheme as the company row, applied to mOrg and offset by the company
          // section.
          holder.arrow.setImageResource(R.drawable.left_arrow);
          List<Node> list = getTreeNodes(node);
          mOrg.removeAll(list);
          node.setChildren(Collections.<Node>emptyList());
          node.setExpand(!node.isExpand());
          notifyItemRangeRemoved(mHeader.size() + mAttentions.size() + mCompany.size() + 1, list.size());
        } else {
          holder.arrow.setImageResource(R.drawable.arrow_down);
          Statistics.onEvent("contact_selector_organizational");
          // The root level is requested with PARENT_ROOT and level 0, not with the placeholder's
          // own id.
          mPresenter.nextLevelRX(PARENT_ROOT, 0)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(list -> {
                if (node.isExpand()) {
                  return;
                }
                // The organisation row is index 0 of mOrg, so this normally yields 1 and the
                // top-level nodes follow it.
                int count = holder.getAdapterPosition() - mHeader.size() - mAttentions.size() - mCompany.size() + 1;
                mOrg.addAll(count, list);
                node.setChildren(list);
                node.setExpand(!node.isExpand());
                int start = mHeader.size() + mAttentions.size() + mCompany.size() + 1;
                notifyItemRangeInserted(start, list.size());
              }, throwable -> XLog.d("SelectFragment", String.valueOf(throwable)));
        }

      }
    });
  }

  private void displayTreeLevel(RecyclerView.ViewHolder holder, Node node) {
    final TreeLevelViewHolder viewHolder = (TreeLevelViewHolder) holder;
    viewHolder.title.setText(node.getObjname());
    Context context = holder.itemView.getContext();
    // Indentation grows by 20 dp per tree level on top of a 26 dp base; a level-2 node gets 2 × 20
    // + 26 = 66 dp of left padding, converted to pixels.
    holder.itemView.setPadding(new ViewHeightBasedOnChildren(context)
        .dip2px(context, 20) * node.getLevel() + new ViewHeightBasedOnChildren(context)
        .dip2px(context, 26), 0, 0, 0);
    // Tree rows in this layout never show a checkbox.
    viewHolder.state.setVisibility(View.GONE);
    // The icon reflects the stored expand flag, so notifyItemChanged after a toggle redraws it.
    if (node.isExpand()) {
      viewHolder.leftIcon.setImageResource(R.drawable.down_icon);
    } else {
      viewHolder.leftIcon.setImageResource(R.drawable.right_icon);

    }
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Position is read at click time; the expand callback below looks the node up again when
        // the result arrives to compute its insertion index.
        int adapterPosition = holder.getAdapterPosition();
        if (node.isExpand()) {
          // The adapter position decides which section list loses the descendants; the removed
          // range starts just below the clicked row.
          List<Node> list = getTreeNodes(node);
          if (isCompanyTreeNode(adapterPosition)) {
            mCompany.removeAll(list);
          } else {
            mOrg.removeAll(list);
          }
          // Children are cleared after removal so a later expand always requests them again.
          node.setChildren(Collections.<Node>emptyList());
          node.setExpand(!node.isExpand());
          notifyItemRangeRemoved(adapterPosition + 1, list.size());
          notifyItemChanged(adapterPosition);
        } else {
          mPresenter.nextLevelRX(node.getId(), node.getLevel())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(list -> {
                if (node.isExpand()) {
                  return;
                }
                int position;
                // Looked up by identity rather than by the click-time position, since rows above
                // may have been inserted or removed while the request ran; a node in neither list
                // has been collapsed away and its result is dropped.
                int count = mCompany.indexOf(node);
                if (count >= 0) {
                  // Index just after the clicked node in its section list, so its children appear
                  // directly below it. For example, with the node at company index 2, its
                  // children start at 3.
                  position = mHeader.size() + mAttentions.size() + count;
                  mCompany.addAll(count + 1, list);
                } else {
                  count = mOrg.indexOf(node);
                  if (count < 0) {
                    return;
                  }
                  position = mHeader.size() + mAttentions.size() + mCompany.size() + count;
                  mOrg.addAll(count + 1, list);
                }
                node.setChildren(list);
                node.setExpand(!node.isExpand());
                // The clicked row is refreshed too, so its icon switches to the expanded form.
                notifyItemRangeInserted(position + 1, list.size());
                notifyItemChanged(position);
              }, throwable -> XLog.d("SelectAdapter", String.valueOf(throwable)));
        }

      }
    });
  }

  /**
   * First-level organisation nodes use their own layout with the state icon on the right;
   * expansion works as in displayTreeLevel, but only within mOrg.
   */
  private void displayTreeFirstLevel(RecyclerView.ViewHolder holder, Node node) {
    final TreeFirstLevelViewHolder viewHolder = (TreeFirstLevelViewHolder) holder;
    viewHolder.title.setText(node.getObjname());
    Context context = holder.itemView.getContext();
    holder.itemView.setPadding(new ViewHeightBasedOnChildren(context)
        .dip2px(context, 20) * node.getLevel() + new ViewHeightBasedOnChildren(context)
        .dip2px(context, 26), 0, 0, 0);
    if (node.isExpand()) {
      viewHolder.rightIcon.setImageResource(R.drawable.down_icon);
    } else {
      viewHolder.rightIcon.setImageResource(R.drawable.right_icon);
    }

    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        int adapterPosition = holder.getAdapterPosition();
        if (node.isExpand()) {
          List<Node> list = getTreeNodes(node);
          mOrg.removeAll(list);
          node.setChildren(Collections.<Node>emptyList());
          node.setExpand(!node.isExpand());
          notifyItemRangeRemoved(adapterPosition + 1, list.size());
          notifyItemChanged(adapterPosition);
        } else {
          mPresenter.nextLevelRX(node.getId(), node.getLevel())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(list -> {
                // Checking the index before the expand flag drops results for nodes removed by
                // collapsing an ancestor while the request ran.
                int count = mOrg.indexOf(node);
                if (count < 0 || node.isExpand()) {
                  return;
                }
                int position = mHeader.size() + mAttentions.size() + mCompany.size() + count;
                mOrg.addAll(count + 1, list);
                node.setChildren(list);
                node.setExpand(!node.isExpand());
                notifyItemRangeInserted(position + 1, list.size());
                notifyItemChanged(position);
              }, throwable -> XLog.d("SelectAdapter", String.valueOf(throwable)));
        }

      }
    });
  }

  // Collects all descendants of the node currently held in the tree.
  final List<Node> getTreeNodes(Node node) {
    List<Node> list = new ArrayList<>();
    List<Node> toDeal = new ArrayList<>();
    // Breadth-first walk with toDeal as a queue: each node taken from the front is recorded and
    // its children appended, so all direct children come before grandchildren. A node with null or
    // empty children yields an empty list.
    if (node.getChildren() != null && node.getChildren().size() > 0) {
      toDeal.addAll(node.getChildren());
      while (toDeal.size() > 0) {
        Node temp = toDeal.get(0);
        list.add(temp);
        toDeal.remove(temp);
        if (temp.getChildren() != null && temp.getChildren().size() > 0) {
          toDeal.addAll(temp.getChildren());
        }
      }
      return list;
    }
    return list;
  }

  private void displayUser(RecyclerView.ViewHolder holder, Node node) {
    final UserViewHolder viewHolder = (UserViewHolder) holder;
    // In show-only mode the checkbox is hidden and a click opens the user's details instead.
    if (mSelector.isJustShow()) {
      viewHolder.state.setVisibility(View.GONE);
    } else {
      viewHolder.state.setVisibility(View.VISIBLE);
    }
    viewHolder.content.setVisibility(View.GONE);
    viewHolder.title.setText(node.getDisplayName());

    final Context context = holder.itemView.getContext();
    // Enabled state is reset on each bind because a recycled holder may have been disabled for an
    // earlier node.
    viewHolder.state.setEnabled(true);
    holder.itemView.setPadding(new ViewHeightBasedOnChildren(context)
        .dip2px(context, 20) * node.getLevel() + new ViewHeightBasedOnChildren(context)
        .dip2px(context, 26), 0, 0, 0);

    if (canSelect(node)) {
      viewHolder.state.setEnabled(true);
      // The checked flag is resynced from the presenter on every bind, so the presenter's
      // selection decides what the checkbox shows, not the flag left on the Node.
      if (mPresenter.selected(node)) {
        node.setChecked(1);
      } else {
        node.setChecked(0);
      }
      if (node.getChecked() == 0) {
        viewHolder.state.setChecked(false);
      } else if (node.getChecked() == 1) {
        viewHolder.state.setChecked(true);
      } else {
        viewHolder.state.setEnabled(false);
      }
    } else {
      // Nodes the presenter rejects, and the current user when the selector disallows
      // self-selection, get a disabled checkbox.
      viewHolder.state.setEnabled(false);
    }

    // The avatar falls back to a default icon chosen by gender.
    MFImageHelper.setAvatar(node.getAvatar(), viewHolder.avatar, DrawableUtil.getDefaultIcon(node.getGender()), node.getUpdateDate());
    viewHolder.itemView.setOnClickListener(view -> onUserClick(node, context, holder));

  }

  private void onUserClick(Node node, Context context, RecyclerView.ViewHolder holder) {
    if (mSelector.isJustShow()) {
      UserDetailActivity.start((Activity) context, node.getUserId());
      return;
    }

    if (!canSelect(node)) {
      return;
    }

    // Selecting checks the limit first and shows a toast with the selector's maximum; deselecting
    // has no limit. Flags other than 0 and 1 leave the click without effect.
    if (node.getChecked() == 0) {
      if (mPresenter.overLimit()) {
        ToastUtils.showToast(context,
            String.format(context.getString(R.string.select_over_limit), mSelector.getMaxMembers()));
        return;
      }
      node.setChecked(1);
      mPresenter.select(node);
      // Rebinding the row makes displayUser read the new state back from the presenter.
      notifyItemChanged(holder.getAdapterPosition());
    } else if (node.getChecked() == 1) {
      node.setChecked(0);
      mPresenter.removeSelect(node);
      notifyItemChanged(holder.getAdapterPosition());
    }
  }


  /**
   * Requires both the presenter's permission and, for the current user's own entry, the selector's
   * self-selection setting.
   */
  private boolean canSelect(Node node) {
    if (mPresenter.canSelect(node)) {
      return canSelectMe(node);
    }
    return false;
  }

  private boolean canSelectMe(Node node) {
    if (mPresenter.isMe(node.getEmpId())) {
      return mSelector.isCanSelectMe();
    }
    return true;
  }

  @Override
  public int getItemCount() {
    // With headers shown, the attention group collapsed and the company loaded, positions 0 and 1
    // are headers, 2 the attention row, 3 the company row and 4 the organisation row, for a count
    // of 5.
    return mHeader.size() + mAttentions.size() + mCompany.size() + mOrg.size();
  }

  @Override
  public int getItemViewType(int position) {

    // Same check order as onBindViewHolder; attention and company users are tested before tree
    // nodes because their helpers bound only the section end.
    if (isHeader(position)) {
      return TYPE_HEADER;
    } else if (isDataSource(position)) {
      return TYPE_DATA_SOURCE;
    } else if (isAttentionUser(position) || isCompanyUser(position)) {
      return TYPE_USER;
    } else if (isCompanyTreeNode(position) || isOrgTreeNode(position)) {
      return TYPE_TREE;
    } else if (isOrgFirstTreeNode(position)) {
      return TYPE_TREE_FIRST;
    } else if (isOrgUser(position)) {
      return TYPE_USER;
    }
    throw new IllegalStateException("错误的类型");
  }

  private boolean isHeader(int position) {
    return position < mHeader.size();
  }

  private boolean isDataSource(int position) {
    // A section row starts each section. Position mHeader.size() is the first row after the
    // headers: the attention row, or the company or organisation row when earlier sections are
    // empty. The company row requires a loaded company, and the last term always matches the
    // organisation row.
    return position == mHeader.size() ||
        position == mHeader.size() + mAttentions.size() && mCompany.size() != 0 ||
        position == mHeader.size() + mAttentions.size() + mCompany.size();
  }

  private boolean isAttentionUser(int position) {
    // Matches rows after the attention section row. The upper bound includes the next section's
    // first position, which isDataSource has already claimed in both callers.
    return position > mHeader.size() && position <= mHeader.size() + mAttentions.size();
  }

  private Node getAttentionUser(int position) {
    // Index 0 is the placeholder, so positions after the attention row map to index 1 onwards.
    return mAttentions.get(position - mHeader.size());
  }

  private boolean isCompanyUser(int position) {
    // Only the upper bound is checked; callers have ruled out earlier positions. A non-empty
    // employee id marks a person, an empty one a tree node.
    if (mCompany.size() > 0 && position < mHeader.size() + mAttentions.size() + mCompany.size()) {
      String empId = mCompany.get(position - mAttentions.size() - mHeader.size()).getEmpId();
      return !TextUtils.isEmpty(empId);
    }
    return false;
  }

  final boolean isCompanyTreeNode(int position) {
    if (mCompany.size() > 0 && position < mHeader.size() + mAttentions.size() + mCompany.size()) {
      String empId = mCompany.get(position - mAttentions.size() - mHeader.size()).getEmpId();
      return TextUtils.isEmpty(empId);
    }
    return false;
  }

  private boolean isOrgUser(int position) {
    if (mOrg.size() > 0) {
      // No range check: called only for positions past the company section, which all fall within
      // mOrg.
      String empId = mOrg.get(position - mHeader.size() - mAttentions.size() - mCompany.size()).getEmpId();
      return !TextUtils.isEmpty(empId);
    }
    return false;
  }

  private boolean isOrgTreeNode(int position) {
    if (mOrg.size() > 0) {
      Node node = mOrg.get(position - mHeader.size() - mAttentions.size() - mCompany.size());
      String empId = node.getEmpId();
      if (TextUtils.isEmpty(empId)) {
        // Among organisation nodes without an employee id, level 1 uses the first-level layout and
        // every other level the tree layout.
        return node.getLevel() != 1;
      }
      return false;
    }
    return false;
  }

  private boolean isOrgFirstTreeNode(int position) {
    if (mOrg.size() > 0) {
      Node node = mOrg.get(position - mHeader.size() - mAttentions.size() - mCompany.size());
      String empId = node.getEmpId();
      if (TextUtils.isEmpty(empId)) {
        return node.getLevel() == 1;
      }
      return false;
    }
    return false;
  }

  /**
   * Views for one header shortcut row, bound by displayHeader.
   */
  private static class HeaderViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;
    View vTop;
    View vBottom;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      icon = (ImageView) itemView.findViewById(R.id.icon);
      title = (TextView) itemView.findViewById(R.id.title);
      vTop = itemView.findViewById(R.id.v_top);
      vBottom = itemView.findViewById(R.id.v_bottom);
    }
  }

  /**
   * Views for a section row; arrow shows whether the section is collapsed or expanded.
   */
  static class DataSourceViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;
    ImageView arrow;
    View vDiver;

    public DataSourceViewHolder(View itemView) {
      super(itemView);
      icon = (ImageView) itemView.findViewById(R.id.icon);
      arrow = (ImageView) itemView.findViewById(R.id.arrow);
      title = (TextView) itemView.findViewById(R.id.title);
      vDiver = itemView.findViewById(R.id.v_diver);
    }
  }


  /**
   * Views for a nested tree row; state is hidden on every bind.
   */
  private static class TreeLevelViewHolder extends RecyclerView.ViewHolder {
    CheckBox state;
    TextView title;
    ImageView leftIcon;

    public TreeLevelViewHolder(View itemView) {
      super(itemView);
      state = itemView.findViewById(R.id.state);
      title = itemView.findViewById(R.id.title);
      leftIcon = itemView.findViewById(R.id.left_icon);
    }
  }

  /**
   * Views for a first-level organisation row, with the expand state icon on the right.
   */
  private static class TreeFirstLevelViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    ImageView rightIcon;

    public TreeFirstLevelViewHolder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.title);
      rightIcon = itemView.findViewById(R.id.right_icon);
    }
  }

  /**
   * Views for a person row; state is the selection checkbox and content is hidden on every bind.
   */
  private static class UserViewHolder extends RecyclerView.ViewHolder {
    CheckBox state;
    ImageView avatar;
    TextView title;
    TextView content;

    public UserViewHolder(View itemView) {
      super(itemView);
      state = (CheckBox) itemView.findViewById(R.id.state);
      avatar = (ImageView) itemView.findViewById(R.id.avatar);
      title = (TextView) itemView.findViewById(R.id.title);
      content = (TextView) itemView.findViewById(R.id.content);
    }
  }
}
