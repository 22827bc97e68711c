/*
 * Shows the contacts screen as one list: a header row at position 0 followed by one row per
 * followed contact. The constructor starts an RxJava request for the company name, which the
 * header's company entry later uses. The request is disposed when the adapter leaves its
 * RecyclerView and started again when it returns. The owner pushes data in through updateList for
 * the visible rows and updateUnSelects for the people already followed. Rows then hand work back
 * through the presenter, so a long-press delete calls delAttation, and they start other screens
 * for company, organisation, search, user detail and the contact picker.
 */
package com.ixvenor.eop.module.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaza.im.ui.search.SearchActivity;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.module.user.domain.AttentionUtils;
import com.briroza.platform.common.module.user.entities.AttentionBean;
import com.briroza.platform.common.module.user.entities.UserType;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.contact.activity.ContactSecondActivity;
import com.ixvenor.eop.module.contact.data.ContactIndex;
import com.ixvenor.eop.module.contact.presenter.ContactPresenter;
import com.ixvenor.eop.utils.CountlyStatisticsOA;
import com.noober.menu.FloatMenu;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.VH> {
    private final static String TAG = "ContactAdapter";

    /**
     * Parent id passed when opening the organisation screen at its top level.
     */
    private static final String PARENT_ROOT = "-1";
    private static final int TOP_TYPE = 1;
    private static final int CONTACT_TYPE = 2;
    /**
     * Message for positions or view types outside the header and contact ranges ("invalid
     * ViewType").
     */
    private final static String ILLEGALSTATE = "无效的ViewType";
    private static final int MENU_ITEM_DELETE_CONTACT = 0;

    //添加关注请求码
    public static final int ADD_ATTATIONS_REQUEST_CODE = 2001;
    /**
     * Used both to start activities and as the picker's host, so it must be an Activity for the
     * casts in addMembers.
     */
    private Context mContext;
    private ContactPresenter mContactPresenter;
    /**
     * Rows shown after the header; the contact at adapter position p is indexBeans.get(p -
     * getHeadCount()).
     */
    private List<ContactIndex> indexBeans;
    /**
     * People already followed. They are only read when the add button is tapped, so they are not
     * shown as rows.
     */
    private List<AttentionBean> unSelects;

    /**
     * Holds a single TOP_TYPE entry; its size is the header count that offsets every contact
     * position.
     */
    private List<Integer> headerViews;
    /**
     * The name stays unset until getCompany emits, and the company entry passes whatever value it
     * holds at click time.
     */
    private String userCenterCompanyId,userCenterCompanyName;
    private Disposable mCompanyDisposable;

    public ContactAdapter(Context context, ContactPresenter presenter) {
        mContext = context;
        mContactPresenter = presenter;
        indexBeans = new ArrayList<>();
        unSelects = new ArrayList<>();

        headerViews = new ArrayList<>();
        headerViews.add(TOP_TYPE);
        userCenterCompanyId = CommonHelper.getLoginConfig().getmUserInfo().getUserCenterCompanyId();
        //获取公司名称
        loadCompanyName();
    }

    private void loadCompanyName() {
        // The name is fetched on the io scheduler and stored on the main thread; errors are only
        // logged. The Disposable is kept so detaching can cancel it.
        mCompanyDisposable = mContactPresenter.getCompany(userCenterCompanyId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(node -> userCenterCompanyName = node.getObjname(),
                error-> XLog.e(TAG,error));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The constructor already started a request, so the first attach sees a non-null
        // disposable and does nothing. Only a re-attach after onDetachedFromRecyclerView has
        // nulled it loads again.
        if (mCompanyDisposable == null) {
            loadCompanyName();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mCompanyDisposable != null && !mCompanyDisposable.isDisposed()) {
            mCompanyDisposable.dispose();
            // Nulling the field is what allows onAttachedToRecyclerView to reload later.
            mCompanyDisposable = null;
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TOP_TYPE == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_top, parent, false);
            return new VH(view);
        }
        if (CONTACT_TYPE == viewType) {
            // Contact rows use the IM module's layout, while the header uses this app's layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(com.jallaza.im.R.layout.item_contact_user, parent, false);
            return new VH(view);
        }
        throw new IllegalStateException(ILLEGALSTATE);
    }


    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Positions match getItemViewType: position 0 is the header and 1..indexBeans.size() are
        // contacts.
        if (isTop(position)) {
            dealTop(holder);
        } else if (isContact(position)) {
            dealContact(holder, position);
        }
    }

    private void dealEmpty(VH holder) {
        View itemView = holder.itemView;
        if (indexBeans.size() == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(layoutParams);
            itemView.setVisibility(View.VISIBLE);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.width = 0;
            itemView.setLayoutParams(layoutParams);
            itemView.setVisibility(View.GONE);
        }
    }

    public int getHeadCount() {
        return headerViews.size();
    }

    private void dealContact(VH holder, final int position) {
        View itemView = holder.itemView;
        ImageView avatar = itemView.findViewById(R.id.avatar);
        TextView title = itemView.findViewById(R.id.title);
        // The header shifts contacts by one, so with three contacts position 2 reads
        // indexBeans.get(1).
        AttentionBean bean = indexBeans.get(position - getHeadCount()).getContactNod();
        String nickName = bean.getDisplayName();
        String cName = bean.getEmpCname();
        String adName = bean.getEmpAdname();
        String name = "";
        // The first non-empty name wins: getDisplayName, then getEmpCname, then getEmpAdname. If
        // all are empty the title is blank.
        if(!TextUtils.isEmpty(nickName)){
            name = nickName;
        }else if(!TextUtils.isEmpty(cName)){
            name = cName;
        }else if(!TextUtils.isEmpty(adName)){
            name = adName;
        }
        title.setText(name);
        Context context = holder.itemView.getContext();
        MFImageHelper.setAvatar(bean.getAvatar(), avatar, DrawableUtil.getDefaultIcon(bean.getGender()),
                bean.getUpdateDate());
        holder.itemView.setOnClickListener(view -> {
            // Requires the row's context to be an Activity, otherwise the cast throws.
            UserDetailActivity.empIdStart((Activity) context,bean.getEmpId());

            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        // Rebinding replaces the recycled view's long-press menu, so it always deletes the contact
        // currently shown.
        bindMenu(itemView, bean.getEmpId());
    }

    private void dealTop(VH holder) {
        View itemView = holder.itemView;
        TextView empty = itemView.findViewById(R.id.contact_empty);
        LinearLayout item_com = itemView.findViewById(R.id.item_com);
        LinearLayout item_org = itemView.findViewById(R.id.item_org);
        View content = itemView.findViewById(R.id.search_content);
        View content_tv = itemView.findViewById(R.id.search_content_tv);
        content.setVisibility(View.GONE);
        content_tv.setVisibility(View.VISIBLE);
        //外部联系人隐藏对应分类
        if (UserType.isExternal()) {
            item_com.setVisibility(View.GONE);
        } else {
            item_com.setVisibility(View.VISIBLE);
        }

        if (UserType.isExternal() || UserType.isWorker()) {
            item_org.setVisibility(View.GONE);
        } else {
            item_org.setVisibility(View.VISIBLE);
        }
        item_com.setOnClickListener(view -> {
            CountlyStatisticsOA.onCountEvent("contacts_company") ;
            ContactSecondActivity.start(mContext, "COMPANY", userCenterCompanyName,userCenterCompanyId);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        item_org.setOnClickListener(view -> {
            CountlyStatisticsOA.onCountEvent("contacts_companygroup") ;
            ContactSecondActivity.start(mContext, "ORG", mContext.getString(R.string.contact2_org), PARENT_ROOT);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        //搜索
        View view = itemView.findViewById(R.id.search_bar);
        view.setOnClickListener(v -> {
            SearchActivity.start(mContext,false,"contacts_seach",true,true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //添加
        View arrow = itemView.findViewById(R.id.contact_arrow);
        arrow.setOnClickListener(v -> {
            CountlyStatisticsOA.onCountEvent("contacts_focus_addto") ;
            addMembers() ;

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView text = itemView.findViewById(R.id.contact_fre_title);
        // The count in the header title comes from indexBeans, so updateList must refresh the
        // header as well as the rows.
        text.setText(String.format(mContext.getString(R.string.contact_title), indexBeans.size()));
        // With no contacts the header stretches to the RecyclerView's full height and shows the
        // empty text. Otherwise it wraps its content above the rows.
        if (indexBeans.size() > 0) {
            empty.setVisibility(View.GONE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(layoutParams);
        } else {
            empty.setVisibility(View.VISIBLE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = RecyclerView.LayoutParams.MATCH_PARENT;
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 将其他人添加为关注的人
     */
    private void addMembers() {
        // Collects the employee ids of people already followed, so the picker can exclude them and
        // count them against the limit.
        HashSet<SelectUser> set = new HashSet<>();

        for (AttentionBean contact : unSelects) {
            SelectUser user = new SelectUser();
            user.setEmpId(contact.getEmpId());
            set.add(user);
        }
        int attatCount = AttentionUtils.getMax();
        // The picker opens only while fewer people are followed than AttentionUtils.getMax(); at
        // or above the limit a confirm dialog is shown instead.
        if (set.size() < attatCount) {
            SelectManager.addNotSelects(set);
            // The picker's limit is the maximum minus SelectManager.getUnSelectCount(). For
            // example, with a maximum of 20 and an unselect count of 5, up to 15 people can be
            // picked.
            Selector mSelector = new Selector.Builder()
                    .setTitle(mContext.getString(R.string.select_contact_title))
                    .justShow(false)
                    .allowOutsider(false)
                    .canSelectMe(true)
                    .setMaxMembers(AttentionUtils.getMax() - SelectManager.getUnSelectCount())
                    .setHideAttention(true)
                    .build();

            // The result returns to the hosting Activity under ADD_ATTATIONS_REQUEST_CODE.
            mSelector.select((Activity) mContext, ADD_ATTATIONS_REQUEST_CODE);
        }else{
            CommonDialogUtil.createConfirmDialog(mContext, R.string.select_attation_count, R.string.share_no_authority_confirm,  dialog -> {
                dialog.dismiss();
            });
        }
    }

    private void bindMenu(View view, String id) {
        // A new menu is built on every bind and anchored to this row's view.
        FloatMenu floatMenu = new FloatMenu(view.getContext(), view);
        floatMenu.inflate(R.menu.contact_menu);
        floatMenu.setOnItemClickListener((v, position) -> {
            // Only the first menu item, delete, does anything. It asks for confirmation before
            // calling delAttation with the row's employee id.
            if (position != MENU_ITEM_DELETE_CONTACT) return;
            CommonDialogUtil.createTitleDialog(view.getContext(),
                    R.string.contact_remove, com.jallaza.im.R.string.confirm, dialog -> {
                        dialog.dismiss();
                        mContactPresenter.delAttation(id);
                    }, com.jallaza.im.R.string.cancle, dialog -> {
                        dialog.dismiss();
                    });
        });

        // The pressed background set on long-press is swapped back to the normal list selector
        // when the menu closes.
        floatMenu.setOnDismissListener(() -> {
            view.setBackground(ContextCompat.
                    getDrawable(view.getContext(), R.drawable.item_list_selector));
        });
        view.setOnLongClickListener(view1 -> {
            view1.setBackground(ContextCompat.
                    getDrawable(view1.getContext(), R.drawable.shape_list_item_pressed));
            floatMenu.show();
            // Returning true consumes the long-press so it does not also count as a click.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // One header plus one row per contact, so an empty list still shows the header.
        return indexBeans.size() + getHeadCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isTop(position)) {
            return TOP_TYPE;
        }
        if (isContact(position)) {
            return CONTACT_TYPE;
        }
        // Reached only for positions past the last contact.
        throw new IllegalStateException(ILLEGALSTATE);
    }


    private boolean isContact(int position) {
        // Position 0 is excluded because it is the single header row.
        return position > 0 && position < indexBeans.size() + 1;
    }

    /**
     * Copies the incoming items into the adapter's own list and redraws every row, including the
     * header count.
     */
    public void updateList(List<ContactIndex> contactIndexBeans) {
        indexBeans.clear();
        indexBeans.addAll(contactIndexBeans);
        notifyDataSetChanged();
    }
    /**
     * No notify is needed because these values are only read when the add button is tapped.
     */
    public void updateUnSelects(List<AttentionBean> beans) {
        unSelects.clear();
        unSelects.addAll(beans);
    }


    private boolean isTop(int position) {
        return position == 0;
    }

    public class VH extends RecyclerView.ViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }
}
