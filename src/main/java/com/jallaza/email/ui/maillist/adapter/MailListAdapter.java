/*
 * Shows the messages from the presenter's Realm result set as list rows. It also tracks a
 * multi-select edit mode, in which checked messages are split into a read list and an unread list.
 * Row binding picks the shown address, fonts, badges, date and avatar from the message. Taps
 * either open the message or, in edit mode, toggle its check box, and a long press outside edit
 * mode opens a floating menu for star, read state and delete. Each selection change reports the
 * read and unread counts to the presenter, and the bulk actions pass the selected messages to the
 * presenter as well.
 */
package com.jallaza.email.ui.maillist.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.email.R;
import com.jallaza.email.constant.Filter;
import com.jallaza.email.constant.util.MailCountlyStatistics;
import com.jallaza.email.constant.util.MailUtil;
import com.jallaza.email.data.bean.EmailAddress;
import com.jallaza.email.data.model.EWSMessageModel;
import com.jallaza.email.ui.content.ContentEmailActivity;
import com.jallaza.email.ui.maillist.presenter.MailListPresenter;
import com.jallaza.email.ui.sendmail.SendEmailActivity;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;
import com.noober.menu.FloatMenu;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.realm.RealmRecyclerViewAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MailListAdapter extends RealmRecyclerViewAdapter<EWSMessageModel, MailListAdapter.MessageViewHolder> {
    private static final String TAG = "MailListAdapter";
    private MailListPresenter mPresenter;
    private boolean editSchema = false;//是否处于编辑模式
    private boolean selectAll = false;//是否处于全选状态
    /**
     * A message sits in at most one of the two lists, chosen by its read state when it was first
     * selected.
     */
    private List<EWSMessageModel> selectReadedMsg= new ArrayList<>();//编辑模式下已读信件
    private List<EWSMessageModel> selectUnreadMsg= new ArrayList<>();//编辑模式下未读信件
    /**
     * Shared by all rows and holds only month and day, so the year of a date is not shown.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

    public MailListAdapter(MailListPresenter mailListPresenter) {
        // The second argument turns on automatic updates, so changes to the Realm results reach
        // the list without manual notify calls.
        super(mailListPresenter.getMessages(),true);
        mPresenter = mailListPresenter;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_email_list, parent,false);
        return new MessageViewHolder(v);
    }

    /** 多选已读/未读添加选中项**/
    private void addSelectMode(EWSMessageModel message) {
        // A message already in either list is ignored, so repeat calls from select-all or from
        // rebinding a checked row add no duplicates. The counts are reported even when nothing
        // changed.
        if (!message.isRead() && !selectUnreadMsg.contains(message) && !selectReadedMsg.contains(message)) {
            selectUnreadMsg.add(message);
        } else if (message.isRead() && !selectReadedMsg.contains(message) && !selectUnreadMsg.contains(message)) {
            selectReadedMsg.add(message);
        }
        mPresenter.selectNumChanged(selectReadedMsg.size(),selectUnreadMsg.size());
    }
    /** 多选已读/未读移除选中项**/
    private void removeSelectMode(EWSMessageModel message) {
        // A message in neither list leaves both unchanged, but the counts are still reported.
        if (selectUnreadMsg.contains(message)) {
            selectUnreadMsg.remove(message);
        } else if (selectReadedMsg.contains(message)) {
            selectReadedMsg.remove(message);
        }
        mPresenter.selectNumChanged(selectReadedMsg.size(),selectUnreadMsg.size());
    }
    /** 多选已读/未读清空选中项**/
    private void clearSelectMode() {
        selectReadedMsg.clear();
        selectUnreadMsg.clear();
        mPresenter.selectNumChanged(selectReadedMsg.size(),selectUnreadMsg.size());
    }
    /** 多选已读/未读全选或全取消**/
    public void select(boolean isSelect) {
        selectAll = isSelect;
        if (isSelect) {
            // Only positions below getItemCount, which goes through the presenter's getShowNum,
            // are added. Messages beyond that count stay unselected.
            for (int i = 0; i < getItemCount(); i++) {
                addSelectMode(getData().get(i));
            }
        } else {
            clearSelectMode();
        }
        notifyDataSetChanged();
    }

    public boolean isSelectAll(){
        return selectAll;
    }

    /** 进入编辑模式**/
    public void enterEditSchema(){
        editSchema = true;
        notifyDataSetChanged();
    }
    /** 退出编辑模式**/
    public void quitEditSchema(){
        editSchema = false;
        selectAll = false;
        clearSelectMode();
        notifyDataSetChanged();
    }
    /** 退出编辑并重置**/
    public void reset(){
        editSchema = false;
        selectAll = false;
        clearSelectMode();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        final EWSMessageModel message = getItem(position);
        // A message deleted from Realm is no longer valid and reading its fields would fail, so
        // the row is left as it was last bound.
        if (!message.isValid()) {
            return;
        }
        if (editSchema){
            holder.select.setVisibility(View.VISIBLE);
            // The listener is attached before the box is set from the selection lists, so the
            // setChecked calls below can fire it on a recycled holder. The contains checks in
            // addSelectMode keep that from adding a message twice.
            holder.select.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked){
                    addSelectMode(message);
                }else {
                    //如果处于所有都选择模式状态下，取消一个邮件，则使得所有都选择模式状态无效
                    if (selectAll){
                        selectAll = false;
                        mPresenter.quitSelectAll();
                    }
                    removeSelectMode(message);
                }
                holder.itemView.setSelected(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });
            if (selectReadedMsg.contains(message) || selectUnreadMsg.contains(message)){
                holder.select.setChecked(true);
            }else {
                holder.select.setChecked(false);
            }
        }else {
            holder.select.setVisibility(View.GONE);
            holder.itemView.setSelected(false);
            // Clearing the listener stops a recycled check box from changing the selection outside
            // edit mode.
            holder.select.setOnCheckedChangeListener(null);
            // The long-press menu is wired only here, but a listener from an earlier bind stays on
            // the row after edit mode starts. bindMenu's own editSchema check keeps it from
            // opening then.
            bindMenu(holder,message);
        }

        // For folder types 2 and 3 the first To address is shown, or nothing if that list is
        // empty. Other folders show the sender.
        EmailAddress sender = null;
        // 草稿文件夹或者发件箱文件夹中显示的是收件人
        if (message.getFolder().getFolderType() == 3 ||
                message.getFolder().getFolderType() == 2) {
            List<EmailAddress> toList = message.getTo();
            if (toList != null && toList.size() > 0) {
                sender =  toList.get(0);
            }
        } else {
            sender = message.getSender();
        }
        if (sender != null) {
            holder.from.setText(sender.getName());
            String address = sender.getAddress();
            if (!TextUtils.isEmpty(address)) {
                // A cached avatar is drawn at once. Otherwise the default icon is shown while the
                // query runs, and on success the row holding this message is notified, provided
                // the message still exists in Realm.
                if(MailUtil.cachedAvatar(address)) {
                    MailUtil.showAvatar(address, holder.avatar);
                } else {
                    holder.avatar.setImageResource(R.drawable.default_icon);
                    MailUtil.queryAvatar(address)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bitmap -> {
                                if(message.isValid()) {
                                    // The index is looked up again because the message's position
                                    // may have moved while the query ran.
                                    notifyItemChanged(getData().indexOf(message));
                                }
                            }, throwable -> {
                                XLog.e(TAG, throwable.getMessage());
                            });
                }
            } else {
                holder.avatar.setImageResource(R.drawable.default_icon);
            }
        } else {
            holder.from.setText(R.string.no_recipients);
            holder.avatar.setImageResource(R.drawable.default_icon);
        }
        if (message.isRead()) {
            holder.unread.setVisibility(View.INVISIBLE);
            holder.from.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.subject.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            holder.unread.setVisibility(View.VISIBLE);
            holder.from.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.subject.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        holder.importance.setVisibility(message.isImportant() ? View.VISIBLE : View.GONE);
        // The star badge appears only when the current filter's folder is of type 1. The
        // long-press menu likewise offers starring only in type 1 folders.
        holder.star.setVisibility(message.isStar() && Filter.getFolderType(Filter.getFolderId()) == 1 ? View.VISIBLE : View.GONE);
        holder.outside.setVisibility(message.isOutside() ? View.VISIBLE : View.GONE);

        String subject = TextUtils.isEmpty(message.getSubject()) ? holder.itemView.getContext().getString(R.string.no_subject) : message.getSubject();
        holder.subject.setText(subject);
        holder.content.setText(message.getPreview());

        // Cleared first so a recycled row does not keep another message's date when this one has
        // none. Folder type 3 shows the sent date and every other type the received date.
        holder.date.setText("");
        if(message.getFolder().getFolderType() == 3) {
            if (message.getSentDate() != null) {
                holder.date.setText(dateFormat.format(message.getSentDate()));
            }
        } else {
            if (message.getReceivedDate() != null) {
                holder.date.setText(dateFormat.format(message.getReceivedDate()));
            }
        }
        holder.attachment.setVisibility(message.isHasAttachments() ? View.VISIBLE : View.INVISIBLE);

        // Outside edit mode, folder type 2 opens the message as a draft in the send screen, and
        // other types open the content screen. In edit mode a tap flips the check box, which runs
        // the selection listener.
        holder.itemView.setOnClickListener(v -> {
            if (!editSchema) {
                if(message.getFolder().getFolderType() == 2) {
                    SendEmailActivity.startActivityFromDraft(holder.itemView.getContext(), message.getId(), message.getUuid());
                } else {
                    ContentEmailActivity.startActivity(holder.itemView.getContext(), message.getId());
                }
            }else {
                holder.select.setChecked(!holder.select.isChecked());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void bindMenu(MessageViewHolder holder,EWSMessageModel message){
        // A new menu is built on each bind. Its items are filled only when the long press happens,
        // so the labels reflect the message's state at that moment.
        final FloatMenu menu = new FloatMenu(holder.itemView.getContext(),holder.itemView);
        holder.itemView.setOnLongClickListener(v -> {
            if (!editSchema && message.isValid()){
                List<MailMenuItem> items = new ArrayList<>();
                if (message.getFolder().getFolderType() == 1){
                    MailMenuItem starItem = new MailMenuItem();
                    starItem.setItem(holder.itemView.getResources().getString(message.isStar() ? R.string.edit_set_unstar : R.string.edit_set_star));
                    starItem.setItemResId(R.drawable.star_able);
                    starItem.setListener(v1 -> {
                        // The star time range is updated only when starring, not when unstarring.
                        if(!message.isStar()) {
                            updateStarTime(message);
                        }
                        mPresenter.setStar(message.getId(), !message.isStar());
                        MailCountlyStatistics.onCountEvent("mail_set_star");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                    });
                    items.add(starItem);
                }
                if (message.getFolder().getFolderType() != 2) {
                    MailMenuItem readableItem = new MailMenuItem();
                    readableItem.setItem(holder.itemView.getResources().getString(message.isRead() ? R.string.edit_set_unread : R.string.edit_set_read));
                    readableItem.setItemResId(R.drawable.read_able);
                    readableItem.setListener(v1 -> {
                        mPresenter.setStateSeen(!message.isRead(),message);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                    });
                    items.add(readableItem);
                }
                MailMenuItem deleteableItem = new MailMenuItem();
                deleteableItem.setItem(holder.itemView.getResources().getString(R.string.edit_delete));
                deleteableItem.setItemResId(R.drawable.delete_able);
                deleteableItem.setListener(v1 -> {
                    showDeleteDialog(holder.itemView.getContext(),message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                });
                items.add(deleteableItem);
                menu.items(items);
                // Clicks are dispatched by position into the items list, which is built in the
                // order star, read state, delete, leaving out the entries this folder does not
                // get.
                menu.setOnItemClickListener((v1, position) -> items.get(position).getListener().onClick(v1));
                // The dismiss listener set below hides this shade again.
                holder.shade.setVisibility(View.VISIBLE);
                menu.show();
            }
            return true;
        });

        menu.setOnDismissListener(() -> holder.shade.setVisibility(View.GONE));
    }

    /** 更新星标邮件记录的首尾时间 */
    private void updateStarTime(EWSMessageModel message){
        // Stored values are written and parsed with this pattern, so changing it makes older
        // stored values fail to parse; those failures are only logged.
        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long sendTime = message.getSentDate().getTime();

        String firstTime = MFSPHelper.getString("mail_star_firsttime");
        String lastTime = MFSPHelper.getString("mail_star_lasttime");
        // If either key is missing, both are set to this message's sent time.
        if (TextUtils.isEmpty(firstTime) || TextUtils.isEmpty(lastTime)){
            MFSPHelper.setString("mail_star_lasttime",format.format(new Date(sendTime)));
            MFSPHelper.setString("mail_star_firsttime",format.format(new Date(sendTime)));
        }else {
            try {
                long firstLong = format.parse(firstTime).getTime();
                long lastLong = format.parse(lastTime).getTime();

                // mail_star_firsttime keeps the latest sent time seen and mail_star_lasttime the
                // earliest, and only one key changes per call. Example: with first 10:00 and last
                // 08:00, starring a message sent at 11:00 moves first to 11:00, one sent at 07:00
                // moves last to 07:00, and one at 09:00 changes neither.
                if (sendTime > firstLong){
                    MFSPHelper.setString("mail_star_firsttime",format.format(new Date(sendTime)));
                }else if (sendTime < lastLong){
                    MFSPHelper.setString("mail_star_lasttime",format.format(new Date(sendTime)));
                }
            } catch (ParseException e) {
                XLog.e(TAG,e);
            }
        }
    }

    /** 删除对话框**/
    private void showDeleteDialog(Context context,EWSMessageModel probolemModel){
        // The presenter deletes the message only after the confirm button. Cancel just closes the
        // dialog.
        CommonDialogUtil.createDefaultDialog(context,R.string.dialog_confirm_delete_title, R.string
                        .dialog_confirm_delete_message, R.string.confirm, dialog -> {
                    mPresenter.deleteMessages(probolemModel);
                    dialog.dismiss();
                }, R.string.cancle,dialog -> {
                    dialog.dismiss();
                }, true, true);
    }

    /** 多选设置已读/未读**/
    public void setStateSeen() {
        // Acts only when the selection holds one kind. If all are unread they are marked read; if
        // all are read they are marked unread. Example: 3 unread and 0 read marks the 3 read,
        // while 2 unread and 1 read does nothing.
        if (selectUnreadMsg.size() > 0 && selectReadedMsg.size() == 0) {
            mPresenter.setStateSeen(true, selectUnreadMsg.toArray(new EWSMessageModel[0]));
            selectUnreadMsg.clear();
        }
        else  if (selectUnreadMsg.size() == 0 && selectReadedMsg.size() > 0){
            mPresenter.setStateSeen(false, selectReadedMsg.toArray(new EWSMessageModel[0]));
            selectReadedMsg.clear();
        }
    }
    /** 多选删除 **/
    public void deleteMessages() {
        // Both lists are merged into one array, and neither is cleared here.
        List<EWSMessageModel> models = new ArrayList<>();
        models.addAll(selectUnreadMsg);
        models.addAll(selectReadedMsg);
        mPresenter.deleteMessages(models.toArray(new EWSMessageModel[0]));
    }

    /**
     * Holds the row's child views, looked up once per inflated row so binding does not search the
     * layout each time.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout main;
        CheckBox select;
        ImageView avatar;
        ImageView unread;
        TextView from;
        TextView subject;
        TextView content;
        TextView date;
        ImageView attachment;
        TextView shade;
        ImageView importance;
        ImageView star;
        TextView outside;

        MessageViewHolder(View itemView) {
            super(itemView);
            main = itemView.findViewById(R.id.main);
            select = itemView.findViewById(R.id.select);
            avatar = itemView.findViewById(R.id.avatar);
            unread = itemView.findViewById(R.id.unread);
            from = itemView.findViewById(R.id.from);
            subject = itemView.findViewById(R.id.subject);
            content = itemView.findViewById(R.id.content);
            date = itemView.findViewById(R.id.date);
            attachment = itemView.findViewById(R.id.attachment);
            shade = itemView.findViewById(R.id.shade);
            importance = itemView.findViewById(R.id.icon_importance);
            star = itemView.findViewById(R.id.icon_star);
            outside = itemView.findViewById(R.id.icon_outside);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // The presenter decides how many of the Realm rows are reported. Each position below this
        // count is bound through getItem.
        itemCount = mPresenter.getShowNum(itemCount);
        XLog.d("MailListActivity","getItemCount=="+itemCount);
        return itemCount;
    }
}
