/*
 * Drives a mail search screen. It reads the current account, an optional suffix list and an
 * optional LocalSearch from the launching intent, builds a presenter around them, and registers
 * that presenter as loader callbacks. Typed text, the Enter key and the four filter tabs each call
 * searchEmail with the current text and filter constant. The presenter answers through the
 * SearchEmailView methods by supplying the list adapter, toggling the clear icon and asking to
 * open a draft or a message. onCreate must run getData first, because initializeLoader and
 * initView both use the mPresenter it creates.
 */
package com.briroza.platform.mail.searchmail.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briroza.platform.common.utils.KeyboardUtils;
import com.briroza.platform.mail.R;
import com.briroza.platform.mail.bean.Account;
import com.briroza.platform.mail.bean.MailSuffix;
import com.briroza.platform.mail.bean.MessageReference;
import com.briroza.platform.mail.module.content.activity.ContentActivity;
import com.briroza.platform.mail.module.send.activity.SendMailActivity;
import com.briroza.platform.mail.preferences.Preferences;
import com.briroza.platform.mail.search.LocalSearch;
import com.briroza.platform.mail.searchmail.adapter.SearchResultAdapter;
import com.briroza.platform.mail.searchmail.presenter.SearchEmailPresenter;
import com.briroza.platform.mail.searchmail.presenter.SearchEmailPresenterImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchEmailActivity extends Activity implements TextWatcher, View.OnClickListener, SearchEmailPresenter.SearchEmailView {
    /**
     * Extra key put as true into the content-screen intent, so ContentActivity can tell it was
     * opened from search results.
     */
    public static final String INTENT_SEARCH_MAIL = "search_mail";

    private ListView listView;
    private EditText etContent;
    private ImageView ivClear;
    private TextView tvCancel;
    private LinearLayout layoutAll;
    private LinearLayout layoutSubject;
    private LinearLayout layoutRecipient;
    private LinearLayout layoutSender;

    private TextView tvAll;
    private TextView tvSubject;
    private TextView tvRecipient;
    private TextView tvSender;
    private View vAll;
    private View vSubject;
    private View vRecipient;
    private View vSender;

    /**
     * Filter constants passed as the second argument of searchEmail; searchFlag starts at
     * SEARCH_ALL to match the tab that initView preselects.
     */
    public static final String SEARCH_ALL = "search_all";
    public static final String SEARCH_SUBJECT = "search_subject";
    public static final String SEARCH_RECIPIENT = "search_recipient";
    public static final String SEARCH_SENDER = "search_sender";

    /**
     * getData replaces this empty list with the intent extra, so it becomes null when the launcher
     * sent no suffixes; the value is forwarded to the presenter and to both launched activities.
     */
    private List<MailSuffix> mailSuffices = new ArrayList<MailSuffix>();
    private SearchEmailPresenterImpl mPresenter;
    private LocalSearch mSearch;
    private String searchFlag = SEARCH_ALL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_email);
        getData();
        initializeLoader();
        initView();
    }

    private void getData() {
        Account mAccount = Preferences.getCurrentAccount();//获取当前账号
        String mAccountUuid = mAccount.getUuid();
        boolean showFlag = getIntent().getBooleanExtra("intent_show_flag", true);
        mailSuffices = (List<MailSuffix>) getIntent().getSerializableExtra("intent_mail_suffix");
        mSearch = (LocalSearch) getIntent().getParcelableExtra("EXTRA_SEARCH");
        if (mSearch == null) {
            // fall back to searching the account's auto-expand folder
            mSearch = new LocalSearch(mAccount.getAutoExpandFolderName());
            // The fallback search is limited to that one folder and to the current account's uuid.
            mSearch.addAllowedFolder(mAccount.getAutoExpandFolderName());
            mSearch.addAccountUuid(mAccount.getUuid());
        }
        // Passing this activity as the view routes the presenter's results into setAdapter,
        // setClearViewShow, toEditEmail and toContentEmail.
        mPresenter = new SearchEmailPresenterImpl(mSearch, mAccount, mAccountUuid, showFlag, this);

    }

    private void initializeLoader() {
        LoaderManager loaderManager = getLoaderManager();
        // Registers the presenter as LoaderCallbacks under id 77; if a loader with that id already
        // exists, LoaderManager reconnects to it instead of creating another.
        loaderManager.initLoader(77, null, mPresenter);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list_view);
        etContent = (EditText) findViewById(R.id.et_content);
        // Registered here, so every later edit, including programmatic ones, reaches
        // afterTextChanged.
        etContent.addTextChangedListener(this);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        layoutAll = (LinearLayout) findViewById(R.id.layout_all);
        layoutSubject = (LinearLayout) findViewById(R.id.layout_subject);
        layoutRecipient = (LinearLayout) findViewById(R.id.layout_recipient);
        layoutSender = (LinearLayout) findViewById(R.id.layout_sender);

        layoutAll.setOnClickListener(this);
        layoutSubject.setOnClickListener(this);
        layoutRecipient.setOnClickListener(this);
        layoutSender.setOnClickListener(this);

        tvAll = (TextView) findViewById(R.id.tv_all);
        tvSubject = (TextView) findViewById(R.id.tv_subject);
        tvRecipient = (TextView) findViewById(R.id.tv_recipient);
        tvSender = (TextView) findViewById(R.id.tv_sender);

        vAll = findViewById(R.id.v_all);
        vSubject = findViewById(R.id.v_subject);
        vRecipient = findViewById(R.id.v_recipient);
        vSender = findViewById(R.id.v_sender);

        // Marks the All tab title and indicator as selected so the UI agrees with the initial
        // searchFlag.
        tvAll.setSelected(true);
        vAll.setSelected(true);

        setEditListener();
        // Runs after listView is bound, since the presenter may call back into setAdapter, which
        // uses listView.
        mPresenter.initSearchAdapter(null);
    }

    private void setEditListener() {
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft-keyboard action buttons can arrive with a null event, so only a real Enter
                // key event triggers the search; returning false leaves default editor handling in
                // place.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                    String content = etContent.getText().toString();
                    mPresenter.searchEmail(content, searchFlag);
                    KeyboardUtils.hideKeyboard(SearchEmailActivity.this, etContent.getWindowToken());
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the presenter gets the suffix list after creation and again
        // whenever the screen returns to the foreground.
        mPresenter.setMailSuffix(mailSuffices);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, KeyboardUtils decides from the focused view and the touch point
        // whether to hide the keyboard; the event is still passed to super so views receive the
        // touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (KeyboardUtils.isShouldHideKeyboard(view, ev)) {
                KeyboardUtils.hideKeyboard(this, view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String searchContent = s.toString();
        // Every edit starts a search, so typing "abc" searches "a", then "ab", then "abc", each
        // with the current filter.
        mPresenter.searchEmail(searchContent, searchFlag);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_clear) {
            // Clearing the text fires afterTextChanged, which reruns the search with an empty
            // string; the icon is hidden here directly, while the presenter can also change it via
            // setClearViewShow.
            etContent.setText(null);
            ivClear.setVisibility(View.INVISIBLE);
        } else if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.layout_all) {
            // Each tab branch stores its flag, reruns the search with the current text, then
            // selects only its own title and indicator; adding a tab means deselecting it in every
            // branch.
            searchFlag = SEARCH_ALL;
            mPresenter.searchEmail(etContent.getText().toString(), searchFlag);
            tvAll.setSelected(true);
            tvSubject.setSelected(false);
            tvRecipient.setSelected(false);
            tvSender.setSelected(false);
            vAll.setSelected(true);
            vRecipient.setSelected(false);
            vSubject.setSelected(false);
            vSender.setSelected(false);


        } else if (id == R.id.layout_subject) {
            searchFlag = SEARCH_SUBJECT;
            mPresenter.searchEmail(etContent.getText().toString(), SEARCH_SUBJECT);
            tvAll.setSelected(false);
            tvSubject.setSelected(true);
            tvRecipient.setSelected(false);
            tvSender.setSelected(false);
            vAll.setSelected(false);
            vSubject.setSelected(true);
            vRecipient.setSelected(false);
            vSender.setSelected(false);

        } else if (id == R.id.layout_recipient) {
            searchFlag = SEARCH_RECIPIENT;
            mPresenter.searchEmail(etContent.getText().toString(), SEARCH_RECIPIENT);
            tvAll.setSelected(false);
            tvSubject.setSelected(false);
            tvRecipient.setSelected(true);
            tvSender.setSelected(false);
            vAll.setSelected(false);
            vSubject.setSelected(false);
            vRecipient.setSelected(true);
            vSender.setSelected(false);

        } else if (id == R.id.layout_sender) {
            searchFlag = SEARCH_SENDER;
            mPresenter.searchEmail(etContent.getText().toString(), SEARCH_SENDER);
            tvAll.setSelected(false);
            tvSubject.setSelected(false);
            tvRecipient.setSelected(false);
            tvSender.setSelected(true);
            vAll.setSelected(false);
            vSubject.setSelected(false);
            vRecipient.setSelected(false);
            vSender.setSelected(true);
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void setAdapter(SearchResultAdapter adapter) {
        // A new click listener is set with each adapter; it hands the clicked list position to the
        // presenter, which resolves the message for that position.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.openMessage(position);
            }
        });
    }

    @Override
    public void setClearViewShow(int status) {
        // status is a View visibility constant such as View.VISIBLE or View.INVISIBLE.
        ivClear.setVisibility(status);
    }

    @Override
    public void toEditEmail(MessageReference messageReference) {
        Intent i = new Intent(this, SendMailActivity.class);
        i.putExtra("message_reference", messageReference);
        // The cast selects the Serializable overload of putExtra for the suffix list.
        i.putExtra("mailSuffices", (Serializable) mailSuffices);
        // This action string tells the compose screen to open the referenced message as a draft
        // for editing.
        i.setAction("com.fsck.k9.intent.action.EDIT_DRAFT");
        startActivity(i);
    }

    @Override
    public void toContentEmail(int position, MessageReference messageReference, int count) {
        Intent i = new Intent(this, ContentActivity.class);
        i.putExtra("message", messageReference);
        i.putExtra("mailSuffices", (Serializable) mailSuffices);
        // The flag marks the content screen as launched from search; only the message reference,
        // suffix list and this flag are sent.
        i.putExtra(INTENT_SEARCH_MAIL,true);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed before the field is cleared, so the activity keeps no
        // reference to it afterwards.
        mPresenter.destroy();
        mPresenter = null;
    }
}
