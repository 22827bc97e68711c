/*
 * Drives a RecyclerView whose row 0 is the user's own calendar, row 1 is a collapsible
 * shared-calendar header, and rows from 2 on list the shared group's members while the header is
 * expanded. Selection is kept in two places: on each member object and in the presenter's
 * selected-member list. A click flips a member's flag, hands the member to the presenter and
 * redraws every row. setData swaps in a new group, keeps the old expand state and copies selection
 * flags from the presenter's list onto the new member objects. Long-pressing a member row opens a
 * float menu that leads to a confirm dialog, which asks the presenter to delete that user.
 */
package com.ixvenor.eop.module.schedule.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.module.schedule.model.ShareCalendarGroup;
import com.ixvenor.eop.module.schedule.presenter.ScheduleMainPresenter;
import com.noober.menu.FloatMenu;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareCalendarGroupAdapter extends RecyclerView.Adapter<ShareCalendarGroupAdapter.ShareCalendarPeopleVH> {

    /**
     * A null group means there is no shared calendar, so only row 0 is shown.
     */
    private ShareCalendarGroup mGroup;

    private Context mContext;
    /**
     * Built locally rather than taken from the group; its select flag is kept in step with the
     * presenter's list by setData and by clicks.
     */
    private ShareCalendarGroup.ShareCalendarMember mSelf;// 我自己

    /**
     * Overwritten on every getItemCount call; the starting value of 1 counts only the own-calendar
     * row.
     */
    private int mItemCount = 1;//只有我他自己
    private ScheduleMainPresenter mPresenter;

    public ShareCalendarGroupAdapter(Context context, ScheduleMainPresenter presenter) {
        mContext = context;
        mSelf = new ShareCalendarGroup.ShareCalendarMember();
        mSelf.setName("我的日历");
        mPresenter = presenter;
        mSelf.setSelf(true);
    }

    @Override
    public ShareCalendarPeopleVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_share_people, parent, false);
        return new ShareCalendarPeopleVH(itemView);
    }


    @Override
    public void onBindViewHolder(ShareCalendarPeopleVH holder, int position) {
        // Rows 0 and 1 draw into the first text view and member rows into the second, so each bind
        // hides the one it does not use.
        if (position == 0 || position == 1) {
            holder.mTvFirst.setVisibility(View.VISIBLE);
            holder.mTvSecond.setVisibility(View.GONE);
        } else {
            holder.mTvFirst.setVisibility(View.GONE);
            holder.mTvSecond.setVisibility(View.VISIBLE);
        }
        displaySelectState(holder);

    }


    /**
     * 0 我自己 1 共享日历 2 共享日历 first item 3++
     */
    @Override
    public int getItemCount() {
        // Example: a group of 3 members, expanded, gives 1 + 1 + 3 = 5 rows; collapsed it gives 2;
        // with no group it gives 1.
        mItemCount = 1;
        if (mGroup!=null){//有共享日历组
            mItemCount += 1;
            if (mGroup.isExpand() && mGroup.getMembers()!=null){
                mItemCount += mGroup.getMembers().size();
            }
        }
        return mItemCount;
    }


    private void displaySelectState(ShareCalendarPeopleVH holder) {

        // Uses the holder's live adapter position, so the branches below follow where the row
        // currently sits.
        int position = holder.getAdapterPosition();//真实的position

        int dra = R.drawable.schedule_unchecked;
        if (position == 0) {
            holder.mTvFirst.setText("我的日历");
            //判断是否可选择
            if (mGroup == null || mGroup.getMembers() == null ||
                mGroup.getMembers().isEmpty() ||
               (mPresenter.getSharedCalendarSelectedMember().getMemberList().size()==1 &&
                mPresenter.getSharedCalendarSelectedMember().getSelectedMember().isSelf())){
                // The own row is locked in the pre-checked state when there is no member to switch
                // to, or when self is the only selected calendar; disabling the row then keeps
                // that last selection from being cleared.
                dra = R.drawable.schedule_pre_checked;
                holder.itemView.setEnabled(false);

            }else{
                holder.itemView.setEnabled(true);
                dra = mSelf.isSelect() ? R.drawable.schedule_checked : R.drawable.schedule_unchecked;
            }

            holder.mTvFirst.setTextColor(mContext.getResources().getColor(R.color.text_color_1));
            holder.mTvFirst.setCompoundDrawablesWithIntrinsicBounds(dra, 0, 0, 0);

        } else if (position == 1) {
            holder.mTvFirst.setText(R.string.schedule_share);
            // The arrow icon shows the opposite action: shrink while expanded, expand while
            // collapsed.
            int draExpand = mGroup.isExpand() ? R.drawable.schedule_arrow_shrink : R.drawable.schedule_arrow_expand;
            holder.mTvFirst.setTextColor(mContext.getResources().getColor(R.color.list_text_subTitle));
            holder.mTvFirst.setCompoundDrawablesWithIntrinsicBounds(draExpand, 0, 0, 0);


        } else {//展开的时候才有
            List<ShareCalendarGroup.ShareCalendarMember> members = mGroup.getMembers();
            // Row positions are offset by the two fixed rows, so position 2 maps to member 0.
            ShareCalendarGroup.ShareCalendarMember member = members.get(position - 2);
            holder.mTvSecond.setText(member.getName());
            dra = member.isSelect() ? R.drawable.schedule_checked : R.drawable.schedule_unchecked;
            holder.mTvSecond.setCompoundDrawablesWithIntrinsicBounds(dra, 0, 0, 0);

        }
        // The listener is set again on every bind so that it reads the holder's current position
        // when clicked; the analytics tracking call runs after the click is handled.
        holder.itemView.setOnClickListener(v -> {
            itemViewClick(holder);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //长按绑定menu
        bindMenu(holder);

    }

    private void itemViewClick(ShareCalendarPeopleVH holder) {
        int position = holder.getAdapterPosition(); //0 我自己 1 共享日历 2 共享日历 first item 3++
        // Header click: toggles expansion. A full refresh is needed because the item count
        // changes.
        if (position == 1) {
            mGroup.setExpand(!mGroup.isExpand());
            notifyDataSetChanged();
        } else {//展开
            // Row 0 toggles the locally built self member; member rows toggle the group member at
            // position − 2.
            ShareCalendarGroup.ShareCalendarMember member = position == 0 ? mSelf : mGroup.getMembers().get(position - 2);

            //判断选了几个日历
            int menbersNum = mPresenter.getSharedCalendarSelectedMember().getMemberList().size();

            // At most four calendars can be selected. With four already selected, clicking a
            // selected row still deselects it, but clicking an unselected row only shows the
            // toast.
            if (menbersNum==4 && !member.isSelect()){
                ToastUtils.showToast(mContext.getResources().getString(R.string.seelct_max_calendars_str));
                return;
            }
            //设置需要切换的对象
            member.setSelect(!member.isSelect());
            // The flag is flipped before this call, so the presenter receives the member in its
            // new state and can decide whether to add it or remove it.
            mPresenter.addOrRemoveSelectedMember(member);
            // Redraws every row rather than one, because row 0's enabled state depends on how many
            // calendars are selected.
            notifyDataSetChanged();
        }
    }

    /**
     * Marks self as selected, passes it to the presenter's add-or-remove call and redraws only row
     * 0.
     */
    public void selectSelf() {
        mSelf.setSelect(true);
        mPresenter.addOrRemoveSelectedMember(mSelf);
        notifyItemChanged(0);
    }

    private void bindMenu(ShareCalendarPeopleVH holder) {
        // The position is captured at bind time, and both the menu handler and the long-press
        // check use that captured value.
        int position = holder.getAdapterPosition();
        FloatMenu menu = new FloatMenu(holder.itemView.getContext(), holder.itemView);
        menu.inflate(R.menu.share_calendar_delete_menu);
        menu.setOnItemClickListener((view, itemId) -> {

            // Maps the row to its member the same way as binding does, as position − 2.
            ShareCalendarGroup.ShareCalendarMember shareCalendarMember = mGroup.getMembers().get(position - 2);
            showDeleteCalendarDialog(shareCalendarMember);
        });

        holder.itemView.setOnLongClickListener((v) -> {

            // Only member rows open the delete menu. Returning true consumes the long press on
            // rows 0 and 1 as well.
            if (position >= 2) {
                menu.show();
            }
            return true;
        });
    }


    public void setData(ShareCalendarGroup group) {
        // Carries the old group's expand state onto the incoming group, so a refresh does not
        // collapse or expand the list.
        if (mGroup != null&&group!=null) {
            group.setExpand(mGroup.isExpand());
        }
        mGroup = group;
        // A null group shrinks the list to the own-calendar row; a group without members shows the
        // own row plus the header.
        if (mGroup == null|| mGroup.getMembers() ==null) {
            notifyDataSetChanged();
            return;
        }

        List<ShareCalendarGroup.ShareCalendarMember> members = mGroup.getMembers();
        //已经选择过得
        List<ShareCalendarGroup.ShareCalendarMember> selectMembers = mPresenter.getSharedCalendarSelectedMember().getMemberList();
        // With nothing selected in the presenter, members keep whatever flags they arrived with.
        if (selectMembers == null||selectMembers.isEmpty()){
            notifyDataSetChanged();
            return;
        }


        //已经选择的，里面的成员刷新后members也要刷新
        for (ShareCalendarGroup.ShareCalendarMember selectMember : selectMembers) {
            // Matching relies on the member class's equals, because the new list holds different
            // objects; a matched member gets the flag from the presenter's copy.
            int index = members.indexOf(selectMember);
            if (index != -1) {
                members.get(index).setSelect(selectMember.isSelect());
            }

            // Self is matched with equals as well, so its flag follows the presenter's stored
            // copy.
            if (mSelf.equals(selectMember)) {
                mSelf.setSelect(selectMember.isSelect());
            }
        }



        notifyDataSetChanged();
    }

    public ShareCalendarGroup getGroup() {
        return mGroup;
    }

    //确认后删除该共享日历成员
    private void showDeleteCalendarDialog(ShareCalendarGroup.ShareCalendarMember shareCalendarMember) {
        if (shareCalendarMember == null) {
            return;
        }
        // Confirm wraps the member in a one-element list for the presenter's delete call and then
        // closes the dialog; cancel only closes it.
        CommonDialogUtil.createDefaultDialog(mContext,
                mContext.getString(R.string.delete_sharecalendar_dialog_content, shareCalendarMember.getName()), "",
                mContext.getString(R.string.confirm), new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        List<ShareCalendarGroup.ShareCalendarMember> deleteList = new ArrayList<>();
                        deleteList.add(shareCalendarMember);
                        mPresenter.deleteSharedCalendarGroupUser(deleteList);
                        dialog.dismiss();
                    }
                }, mContext.getResources().getString(R.string.cancle), new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Each row inflates both text views, and binding decides which one is visible.
     */
    static class ShareCalendarPeopleVH extends RecyclerView.ViewHolder {

        TextView mTvFirst;
        TextView mTvSecond;

        public ShareCalendarPeopleVH(View itemView) {
            super(itemView);

            mTvFirst = (TextView) itemView.findViewById(R.id.tv_first_item_share_people);
            mTvSecond = (TextView) itemView.findViewById(R.id.tv_second_item_share_people);
        }
    }
}
