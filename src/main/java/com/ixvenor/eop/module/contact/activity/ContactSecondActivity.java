/*
 * Shows one level of a contact tree. start() puts a title, parent id and type into intent extras.
 * initView reads them back and sets up the top bar and search bar. initData asks the presenter for
 * the entries under that id and fills the list. For ORG, a single entry is opened automatically by
 * clicking its row once layout is done. Subscriptions go into one CompositeDisposable that is
 * disposed in onDestroy.
 */
package com.ixvenor.eop.module.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.im.ui.search.SearchActivity;
import com.jallaza.oaapp.R;
import com.ixvenor.eop.module.contact.adapter.ContactSecondAdapter;
import com.ixvenor.eop.module.contact.presenter.ContactSecondPresenter;
import com.ixvenor.eop.module.contact.presenter.ContactSecondPresenterIplm;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ContactSecondActivity extends BaseActivity<ContactSecondPresenter> implements ContactSecondPresenter.ContactSecondView {
    private static final String TAG = "ContactSecondActivity";
    private static final String TITLE = "TITLE";
    private static final String PARENTERID = "PARENTERID";
    private static final String TYPE = "TYPE";
    /**
     * COMPANY and ORG are public so callers can pass them as the type; any other type leaves the
     * list empty and makes the search bar only record the click.
     */
    public static final String COMPANY = "COMPANY";
    public static final String ORG = "ORG";
    private String  title;
    private String  id;
    private String type;
    @BindView(R.id.contact_second_list)
    RecyclerView mContactSecondList;
    @BindView(R.id.search_content)
    EditText mContent;
    @BindView(R.id.search_content_tv)
    TextView mContentTv;
    @BindView(R.id.search_bar)
    LinearLayout searchLayout;
    private ContactSecondAdapter mAdapter;
    /**
     * Collects the list subscriptions so onDestroy can cancel them and no result touches views
     * after the activity is gone.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();



    public static void start(Context context, String type, String title, String parentId) {
        Intent i = new Intent(context, ContactSecondActivity.class);
        i.putExtra(TITLE, title);//标题
        i.putExtra(PARENTERID, parentId);//id
        i.putExtra(TYPE, type);
        context.startActivity(i);
    }

    @Override
    protected ContactSecondPresenter initPresenter() {
        return new ContactSecondPresenterIplm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forbidScreenCapture();
        setContentView(R.layout.activity_contact_seconde);
        // Binding must follow setContentView so the views exist; initView must run before initData
        // because initData reads id and type set there.
        ButterKnife.bind(this);
        initView(this);
        initData();
    }
    /**
     * Kept as a field so performClick can find the view at position 0 after layout.
     */
    private LinearLayoutManager manager;
    private void initData() {
        manager = new LinearLayoutManager(this);
        mContactSecondList.setLayoutManager(manager);
        // The presenter is called with the parent id and 0 for both types, but the observable is
        // only subscribed when the type matches ORG or COMPANY.
        Observable<? extends List>  mObservable = mPresenter.nextLevelRX(id, 0);
        if(ORG.equals(type)) {
            mDisposables.add(mObservable.subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(userBeans -> {
                          // Exactly one entry is shown and opened at once; more than one is just
                          // shown; null or empty leaves the list without an adapter.
                          if (userBeans != null && userBeans.size() == 1) {
                              mAdapter = new ContactSecondAdapter(mPresenter, userBeans);
                              mContactSecondList.setAdapter(mAdapter);
                              //直接进入第三层级
                              performClick();
                          } else {
                              if (userBeans != null && userBeans.size() > 1) {
                                  mAdapter = new ContactSecondAdapter(mPresenter, userBeans);
                                  mContactSecondList.setAdapter(mAdapter);
                              }
                          }
                      }, throwable -> showError(throwable.getMessage())));
        }else if(COMPANY.equals(type)){
            mDisposables.add(mObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userBeans -> {
                        // For COMPANY the adapter is set on whatever list arrives, with no size
                        // check.
                        mAdapter = new ContactSecondAdapter(mPresenter, userBeans);
                        mContactSecondList.setAdapter(mAdapter);
                    }, throwable -> showError(throwable.getMessage())));
        }
    }

    /**
     * 实现自动点击
     */
    private void performClick() {
        // The click has to wait for layout because the row view does not exist until the
        // RecyclerView lays out the adapter. The listener removes itself after its first call, so
        // the click happens at most once; if row 0 is not laid out on that pass, no click happens.
        mContactSecondList.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                                   ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                       @Override
                                                                                       public void onGlobalLayout() {
                                                                                           if (manager.findViewByPosition(0) != null) {
                                                                                               manager.findViewByPosition(0)
                                                                                                       .performClick();

                                                                                           }
                                                                                           mContactSecondList.getViewTreeObserver()
                                                                                                   .removeOnGlobalLayoutListener(this);
                                                                                       }
                                                                                   });
    }


    private void initView(Activity context) {
        title = getIntent().getStringExtra(TITLE);
        id = getIntent().getStringExtra(PARENTERID);
        type = getIntent().getStringExtra(TYPE);
        TopBar.inflate(context)
                .leftImg(com.jallaza.email.R.drawable.top_back_blue, v -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .title(title);
        // The edit field is hidden and the text view shown, so the search bar works as a button
        // that opens the search screen rather than taking input.
        mContent.setVisibility(View.GONE);
        mContentTv.setVisibility(View.VISIBLE);
        searchLayout.setOnClickListener((view) -> {
            // COMPANY opens search with true and ORG with false; other types open nothing.
            if(COMPANY.equals(type)){
                SearchActivity.contactStart(this, true, "contacts_seach");
            }else if(ORG.equals(type)){
                SearchActivity.contactStart(this, false, "contacts_seach");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending list results from reaching views that are
        // being torn down.
        mDisposables.dispose();
        super.onDestroy();
    }

    @Override
    public void showError(String msg) {

    }

}
