/*
 * Supplies recipient suggestions. The Filter built in getFilter searches the user database for
 * each typed term and publishes the matches into selectedRecipient, which getCount, getItem and
 * getView then read. Rows show a display name, mail address and organization name through a cached
 * RecipientTokenHolder. The list starts empty and changes only through the filter, so nothing
 * shows until a filter has run.
 */
package com.briroza.platform.mail.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fsck.k9.mail.Address;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.mail.R;
import com.briroza.platform.mail.bean.Recipient;

import java.util.ArrayList;
import java.util.List;

/**
 * @see 获取收件人
 *
 */
public class RecipientAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    /**
     * The results currently shown. publishResults replaces them in place, and performFiltering
     * copies them under the adapter's lock.
     */
    private List<Recipient> selectedRecipient = new ArrayList<Recipient>();
    private AQuery aq;
    private final UserDao userDao;
    /**
     * Created lazily and kept, so every call to getFilter returns the same instance.
     */
    private Filter filter;

    public RecipientAdapter(Context context) {
        this.context = context;
        aq = new AQuery(this.context);
        userDao = UserDao.getInstance(context);
    }

    @Override
    public int getCount() {
        return selectedRecipient == null ? 0 : selectedRecipient.size();
    }

    @Override
    public Recipient getItem(int position) {
        return selectedRecipient == null ? null : selectedRecipient.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as is; its tag must be the holder set in newView.
        if (view == null) {
            view = newView(parent);
        }
        Recipient recipient = getItem(position);
        bindView(view, recipient);
        return view;
    }

    private View newView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.recipient_select_item, parent, false);
        RecipientTokenHolder holder = new RecipientTokenHolder(view);
        view.setTag(holder);
        return view;
    }

    private void bindView(View view, Recipient userInfo) {
        RecipientTokenHolder holder = (RecipientTokenHolder) view.getTag();
        // objName comes from a LEFT JOIN, so objectName is null for a user with no matching org
        // row.
        holder.name.setText(userInfo.getDisplayNameOrempCname(context));
        String objectName = userInfo.objectName;
        holder.txt_recipient_mail.setText(userInfo.getMailAddress());
        holder.txt_recipient_obj.setText(objectName);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<Recipient> sourceList;
                    synchronized (RecipientAdapter.this) {
                        sourceList = new ArrayList<Recipient>(
                                selectedRecipient); // 用变量保存初始数据
                    }
                    FilterResults filterResults = new FilterResults();
                    // A non-empty term is lowercased and searched in the database. An empty or
                    // null term republishes the copy of the current results, leaving the list
                    // unchanged.
                    if (constraint != null && constraint.length() > 0) {
                        String prefixString = constraint.toString().toLowerCase();
                        ArrayList<Recipient> mList = new ArrayList<Recipient>();
                        List<Recipient> filterUser = getFilterUser(prefixString);
                        mList.clear();
                        mList.addAll(filterUser);
                        filterResults.count = mList.size();
                        filterResults.values = mList;
                    } else {
                        filterResults.count = sourceList.size();
                        filterResults.values = sourceList;
                    }
                    return filterResults;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Clearing first is safe for the data because the published list is either a
                    // fresh query result or the copy made in performFiltering, never
                    // selectedRecipient itself. Zero results invalidate the list instead of
                    // notifying a change.
                    synchronized (RecipientAdapter.this) {
                        selectedRecipient.clear();
                        if (results.count > 0) {
                            selectedRecipient.addAll((ArrayList<Recipient>) results.values);
                            notifyDataSetChanged();
                        } else {
                            notifyDataSetInvalidated();
                        }
                    }
                }
            };
        }
        return filter;
    }

    private List<Recipient> getFilterUser(String search) {
        // Matches the term anywhere in seven name, spelling and phone columns, skips users whose
        // mail is an empty string, and joins the org table for the org name. The term goes in as
        // bound parameters, not as part of the SQL text.
        final String sqlStr = "SELECT User.mail,\n"
                + "       User.empAdname,\n"
                + "       User.empCname,\n"
                + "       User.avatar,\n"
                + "       User.displayName,\n"
                + "       User.gender,\n"
                + "       User.fullNameSpell,\n"
                + "       Orgunit.objName\n "
                + " FROM User\n"
                + "       LEFT JOIN Orgunit\n"
                + "              ON User.orgId = Orgunit.orgId"
                + " where User.mail!=\"\""
                + " and (User.empAdname like ? or User.empCname like ? or User.fullNameSpell like"
                + " ? or User.firstNameSpell like "
                + "? or User.phone like ? or User.mphone like ? or User.displayName like "
                + "?) COLLATE NOCASE";

        // Each of the seven placeholders gets the same term wrapped in % wildcards, so "li"
        // becomes "%li%".
        Cursor c = userDao.ExecSQLForCursor(sqlStr, new String[]{"%" + search + "%",
                "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search
                + "%", "%" + search + "%", "%" + search + "%"});
        ArrayList<Recipient> arrayList = new ArrayList<Recipient>();
        while (c.moveToNext()) {
            // Rows with a null mail are dropped. The Address is built from mail and displayName,
            // and avatar is filled from the empAdname column.
            if (c.getString(c.getColumnIndex("mail")) != null) {
                Address address = new Address(c.getString(c.getColumnIndex("mail")),
                        c.getString(c.getColumnIndex("displayName")));
                Recipient recipient = new Recipient(address);
                recipient.avatar = c.getString(c.getColumnIndex("empAdname"));
                recipient.displayName = c.getString(c.getColumnIndex("displayName"));
                recipient.gender = c.getString(c.getColumnIndex("gender"));
                recipient.objectName = c.getString(c.getColumnIndex("objName"));
                recipient.fullNameSpell = c.getString(c.getColumnIndex("fullNameSpell"));
                recipient.empCname = c.getString(c.getColumnIndex("empCname"));
                arrayList.add(recipient);
            }
        }
        // The cursor is closed once all rows are read.
        if (c != null) {
            c.close();
        }
        return arrayList;
    }


    private static class RecipientTokenHolder {
        public final TextView name;
        public final TextView txt_recipient_obj;
        public final TextView txt_recipient_mail;

        public RecipientTokenHolder(View view) {
            name = (TextView) view.findViewById(R.id.txt_recipient_name);
            txt_recipient_obj = (TextView) view.findViewById(R.id.txt_recipient_obj);
            txt_recipient_mail = (TextView) view.findViewById(R.id.txt_recipient_mail);
        }
    }

}
