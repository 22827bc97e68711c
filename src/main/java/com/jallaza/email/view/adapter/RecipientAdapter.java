/*
 * Supplies address suggestions for a recipient input, as a Filterable list adapter whose rows show
 * a person's name, department and mail address. The list starts empty and is filled only through
 * getFilter: performFiltering searches the local user database through UserDao for the typed text,
 * and publishResults swaps the result into the list that getCount, getItem and getView read. Rows
 * are inflated once and then reused, with a RecipientTokenHolder stored in each view's tag.
 */
package com.jallaza.email.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jallaza.email.R;
import com.jallaza.email.data.bean.Recipient;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RecipientAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    /**
     * Rows now shown. Only publishResults replaces them, and the adapter's monitor guards them
     * because filtering reads them on a worker thread.
     */
    private List<Recipient> selectedRecipient = new ArrayList<Recipient>();
    /**
     * Created on first use by getFilter and then reused.
     */
    private Filter filter;
    private final UserDao userDao;

    public RecipientAdapter(Context context) {
        this.context = context;
        this.userDao = UserDao.getInstance(context);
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
        // The position doubles as the id, so ids change whenever filtering replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries the holder that newView put in its tag, which bindView
        // reads back.
        if (convertView == null) {
            convertView = newView(parent);
        }
        bindView(convertView, getItem(position));
        return convertView;
    }

    private View newView(ViewGroup parent) {
        View result = LayoutInflater.from(context).inflate(R.layout.recipient_select_adapter_item, parent, false);
        RecipientTokenHolder holder = new RecipientTokenHolder(result);
        result.setTag(holder);
        return result;
    }

    private void bindView(View view, Recipient recipient) {
        RecipientTokenHolder holder = (RecipientTokenHolder) view.getTag();
        String displayName = recipient.getDisplayName();
        // A missing name or department is set to an empty string so a reused row does not keep the
        // text of the previous recipient; the mail is set as given.
        if (displayName != null) {
            holder.name.setText(displayName);
        } else {
            holder.name.setText("");
        }
        String department = recipient.getDepartment();
        if (department != null) {
            holder.txt_recipient_obj.setText(department);
        } else {
            holder.txt_recipient_obj.setText("");
        }
        holder.txt_recipient_mail.setText(recipient.getEmail());
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<Recipient> originalValues;
                    // Filter runs performFiltering off the UI thread, so the current list is
                    // copied under the lock before it is read.
                    synchronized (RecipientAdapter.this) {
                        originalValues = new ArrayList<Recipient>(selectedRecipient);
                    }
                    FilterResults results = new FilterResults();
                    // Null or empty text returns the current list unchanged, so clearing the input
                    // keeps the last suggestions.
                    if (constraint == null || constraint.length() <= 0) {
                        results.count = originalValues.size();
                        results.values = originalValues;
                    } else {
                        // Non-empty text is lowercased and searched in the database; the current
                        // list is not used in this branch.
                        String str = constraint.toString().toLowerCase();
                        ArrayList<Recipient> tmpList = new ArrayList<Recipient>();
                        List<Recipient> recipientList = getFilterUser(str);
                        tmpList.clear();
                        tmpList.addAll(recipientList);
                        results.values = tmpList;
                        results.count = tmpList.size();
                    }

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread. The list is cleared even when there are no results,
                    // so a search with no matches empties the suggestions.
                    synchronized (RecipientAdapter.this) {
                        selectedRecipient.clear();
                        if (results.count > 0) {
                            selectedRecipient.addAll((List<Recipient>) results.values);
                        }
                    }
                    // With no matches the adapter reports itself invalidated rather than changed.
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        return filter;
    }

    /**
     * Builds one Recipient for each user that matches the search, taking mail and display name,
     * then setting the empAdname value and the department name.
     */
    private List<Recipient> getFilterUser(String constraint) {
        ArrayList<Recipient> recipients = new ArrayList<>();
        List<UserInfo> userInfoListBySearch = userDao.getUserInfoListBySearch(constraint);
        for (UserInfo userInfo : userInfoListBySearch) {
            Recipient recipient = new Recipient(userInfo.getMail(), userInfo.getDisplayName());
            recipient.setAdName(userInfo.getEmpAdname());
            recipient.setDepartment(userInfo.getDepartmentName());
            recipients.add(recipient);
        }
        return recipients;
    }

    /**
     * Caches a row's three text views so bindView does not look them up on every bind.
     */
    private static class RecipientTokenHolder {
        // 名称
        public final TextView name;
        /**
         * bindView puts the department text into this view.
         */
        public final TextView txt_recipient_obj;
        // 邮箱地址
        public final TextView txt_recipient_mail;

        private RecipientTokenHolder(View view) {
            name = (TextView) view.findViewById(R.id.txt_recipient_name);
            txt_recipient_obj = (TextView) view.findViewById(R.id.txt_recipient_obj);
            txt_recipient_mail = (TextView) view.findViewById(R.id.txt_recipient_mail);
        }
    }
}
