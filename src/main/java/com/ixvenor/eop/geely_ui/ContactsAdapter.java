/*
 * Turns a list of Node entries into contact rows with three kinds of row: row 0 is a fixed
 * organisation entry, row 1 is a header that shows the title, and each later row shows one
 * person's avatar, name and position. getView inflates item_user, keeps its child views in a
 * ViewHolderChild stored as a tag on the row, fills it according to the position, and then sets a
 * click listener. Clicking row 0 opens the organisation view through the application's UI
 * controller, and clicking a person row opens UserDetailActivity with that node's user id.
 */
package com.ixvenor.EOP.geely_ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.StringUtils;
import com.briroza.platform.framework.view.tree.Node;

import java.util.List;
import java.util.Locale;

@SuppressLint("ResourceAsColor")
public class ContactsAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<Node> userInfos;
    /**
     * getView reassigns this on every call, so it only refers to the row currently being bound.
     */
    private ViewHolderChild holderChild;
    private String title;//第一个item显示的字段

    public ContactsAdapter(List<Node> userInfos, Activity activity, String title) {
        this.userInfos = userInfos;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.title = title;
    }


    public void setUserInfos(List<Node> userInfos) {
        this.userInfos = userInfos;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows. Positions 0 and 1 also use list elements, so a
        // list of two entries holds no people.
        return userInfos != null && userInfos.size() != 0 ? userInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null || convertView.getTag(2130838206 + position) == null) {

            convertView = inflater.inflate(R.layout.item_user, null);

            holderChild = new ViewHolderChild();

            holderChild.icon = (ImageView) convertView.findViewById(R.id.contact_item_icon);
            holderChild.name = (TextView) convertView.findViewById(R.id.contact_item_name);//姓名
            holderChild.content = (TextView) convertView.findViewById(R.id.contact_item_content);
            holderChild.subName = (TextView) convertView.findViewById(R.id.contact_item_sub_name);//英文名
            holderChild.checkbox = (CheckBox) convertView.findViewById(R.id.contact_item_checkbox);
            holderChild.title_content = (TextView) convertView.findViewById(R.id.search_comment);
            holderChild.front = (RelativeLayout) convertView.findViewById(R.id.front);
            holderChild.nofocus = (ImageView) convertView.findViewById(R.id.no_attention);
            holderChild.no_attention_text = (TextView) convertView.findViewById(R.id.no_attention_text);
            holderChild.empty = convertView.findViewById(R.id.empty);
            // The holder is stored under a key offset by the position, and the recycled branch
            // reads it back with the same key.
            convertView.setTag(2131755133 + position, holderChild);

        } else {
            holderChild = (ViewHolderChild) convertView.getTag(2131755133 + position);
        }

        try {
            // Concatenating with an empty string turns a null title into the text "null" rather
            // than throwing.
            holderChild.title_content.setText("" + title);
            final Node userInfo = userInfos.get(position);

            if (position == 0) {
                holderChild.nofocus.setVisibility(View.GONE);//暂无关注图标
                holderChild.no_attention_text.setVisibility(View.GONE);
                holderChild.title_content.setVisibility(View.GONE);
                holderChild.content.setVisibility(View.GONE);
                holderChild.subName.setVisibility(View.GONE);
                holderChild.name.setText(R.string.contact_orgunition);

                holderChild.icon.setVisibility(View.GONE);
                holderChild.empty.setVisibility(View.VISIBLE);
            } else if (position == 1) {

                holderChild.icon.setVisibility(View.VISIBLE);
                holderChild.empty.setVisibility(View.GONE);

                holderChild.title_content.setVisibility(View.VISIBLE);
                // Exactly two rows means there are no person rows, so the header shows the empty
                // indicator. English locales, with or without a country, show the text and all
                // other locales show the icon.
                if (getCount() == 2) {//暂无关注
                    // Any English locale, with or without a country, shows the text; other
                    // locales show the icon.
                    if (activity.getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                        holderChild.no_attention_text.setVisibility(View.VISIBLE);
                    } else {
                        holderChild.nofocus.setVisibility(View.VISIBLE);
                    }

                } else {

                    holderChild.title_content.setVisibility(View.VISIBLE);
                }
                holderChild.front.setVisibility(View.GONE);
            } else {
                // A null node leaves the row as it was inflated or recycled and returns before a
                // click listener is attached.
                if (userInfo == null) {
                    return convertView;
                }

                holderChild.icon.setVisibility(View.VISIBLE);

                holderChild.nofocus.setVisibility(View.GONE);
                holderChild.empty.setVisibility(View.GONE);
                holderChild.title_content.setVisibility(View.GONE);

                // For example, position 5 gets the tag "5checkbox".
                holderChild.checkbox.setTag(position + "checkbox");

                // The stored avatar replaces the node's own avatar when the node is the signed-in
                // user, compared by adname ignoring case. For example, if the node avatar is
                // "a.png", the stored one is "b.png" and the adnames are "ZHANG" and "zhang", the
                // url becomes "b.png".
                String uname = MFSPHelper.getString("avatar");
                String adname = MFSPHelper.getString("empAdname");
                String avatar = userInfo.getAvatar();
                String url = "";
                if (StringUtils.notEmpty(avatar)) {
                    url = avatar;
                }
                if (adname.equalsIgnoreCase(userInfo.getEmpAdname()) && StringUtils.notEmpty(uname)) {
                    url = uname;
                }
                // An empty url still loads the base address. The default drawable built from the
                // node's gender and getEmpCname is passed along with the url.
                MFImageHelper.setRoundImageView(CommConstants.URL_DOWN_HTTP + url, holderChild.icon, (int) (activity.getResources().getDimension(R.dimen.dp_18)),
                        DrawableUtil.getDefaultDrawable(userInfo.getGender(), userInfo.getEmpCname(), activity));

                holderChild.content.setVisibility(View.VISIBLE);
                holderChild.subName.setVisibility(View.GONE);

                holderChild.content.setText(userInfo.getObjname());//职位
                // Only the text before the first dot is shown, so "Li.Wei" becomes "Li". A display
                // name that starts with a dot shows an empty string.
                holderChild.name.setText(userInfo.getDisplayName().split("\\.")[0]);

                // This sets the text even though subName was just hidden above.
                holderChild.subName.setText(userInfo.getEmpAdname());//英文名
                holderChild.checkbox.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind and uses this call's position and node, so a
            // recycled view acts for its new row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.v("setOnClickListener", "click");
                    if (position == 0) {
                        Intent i = new Intent();
                        i.putExtra("IS_FROM_ORG", "Y");
                        ((BaseApplication) activity.getApplication()).getUIController().onIMOrgClickListener(activity, i, 0);
                    } else if (position != 1) {
                        Intent intent = new Intent(activity, UserDetailActivity.class);
                        intent.putExtra("userId", userInfo.getUserId());
                        activity.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    /**
     * Caches the child views of one item_user layout, so a recycled row does not look them up
     * again.
     */
    class ViewHolderChild {
        ImageView icon;
        TextView name;
        TextView content;
        TextView subName;
        CheckBox checkbox;
        TextView title_content;
        RelativeLayout front;

        ImageView nofocus;
        TextView no_attention_text;
        View empty;
    }
}
