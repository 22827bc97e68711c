/*
 * Shows a three-column digit pad that builds a phone number in the text buffer, mirrors it to the
 * preview, and passes it to the presenter's invitePhone on the call button. The buffer can also be
 * replaced by a number from the system contact picker or from the colleague selector. Both results
 * come back through onActivityResult and are told apart by request code. If reading a picked
 * contact throws, a confirm dialog offers to open this app's settings page. Presenter callbacks
 * show a toast and close the screen on invite success or when the meeting finishes.
 */
package com.jallaza.meeting.gmeeting.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.meeting.R;
import com.jallaza.meeting.gmeeting.presenter.NumberKeyboardPresenter;
import com.jallaza.meeting.gmeeting.presenter.NumberKeyboardPresenterImpl;
import com.jallaza.meeting.gmeeting.presenter.NumberKeyboardUi;
import com.jallaza.meeting.gmeeting.ui.adapters.NumberKeyboardAdapter;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.view.dialog.ConfirmDialog;

import java.util.HashSet;

public class NumberKeyboardActivity extends BaseActivity<NumberKeyboardPresenter> implements NumberKeyboardUi, View.OnClickListener {

    /**
     * Request code for the system contact picker, matched in onActivityResult; it must stay
     * distinct from START_COLLEAGUE and from the 1000 used for the settings screen.
     */
    private final static int START_CONTACT = 867;

    private final static int START_COLLEAGUE = 868;
    /**
     * Pixel gaps worked out from dp in init, so they must be set before the item decoration first
     * lays out a key.
     */
    private int heightGap;
    private int withGap;
    private TextView textPreview;
    /**
     * Digits typed so far and the only value sent to invitePhone; a picked number replaces it with
     * a new builder instead of appending.
     */
    private StringBuilder text = new StringBuilder();


    public static void start(Context context) {
        Intent intent = new Intent(context, NumberKeyboardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gm_num_keyboard);
        init();
    }

    @Override
    protected NumberKeyboardPresenter initPresenter() {
        return new NumberKeyboardPresenterImpl();
    }

    private void init() {
        // dp2px scales by screen density, so 8dp and 14dp give larger pixel gaps on denser
        // screens.
        heightGap = ScreenUtils.dp2px(this, 8);
        withGap = ScreenUtils.dp2px(this, 14);
        initRecyclerView();
        textPreview = (TextView) findViewById(R.id.gm_nk_preview);
        findViewById(R.id.gm_nk_swipe).setOnClickListener(this);
        findViewById(R.id.gm_nk_contact).setOnClickListener(this);
        findViewById(R.id.gm_nk_close).setOnClickListener(this);
        findViewById(R.id.gm_nk_call).setOnClickListener(this);
        findViewById(R.id.gm_nk_colleague).setOnClickListener(this);

    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.gm_nk_nums);
        // Three spans lay the keys out three to a row, as on a phone keypad.
        final GridLayoutManager lm = new GridLayoutManager(this, 3);
        NumberKeyboardAdapter adapter = new NumberKeyboardAdapter();
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each key gets the gap on both sides, so two neighbouring keys sit twice withGap
                // apart horizontally and twice heightGap apart vertically.
                outRect.set(withGap, heightGap, withGap, heightGap);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new NumberKeyboardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions 0 to 8 append position + 1, so position 4 appends "5"; position 10
                // appends 0; any other position adds nothing, but the preview is still refreshed.
                if (position <= 8) {
                    text.append(position + 1);
                } else if (position == 10) {
                    text.append(0);
                }
                textPreview.setText(text);
            }
        });
    }


    @Override
    public void showError(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gm_nk_contact) {
            Statistics.onEvent(this,"meeting_keyboard_local");
            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(i, START_CONTACT);
        } else if (v.getId() == R.id.gm_nk_close) {
            finish();
        } else if (v.getId() == R.id.gm_nk_swipe) {
            // Guards the empty buffer, where deleteCharAt(-1) would throw.
            if (text.length() > 0) {
                text.deleteCharAt(text.length() - 1);
                textPreview.setText(text);
            }
        } else if (v.getId() == R.id.gm_nk_call) {
            Statistics.onEvent(this,"meeting_keyboard_Invite");
            // The buffer goes to the presenter as it stands, even when empty; no checks are made
            // here.
            mPresenter.invitePhone(text.toString());
        } else if (v.getId() == R.id.gm_nk_colleague) {
            Statistics.onEvent(this,"meeting_keyboard_organization");
            // Single selection with outsiders allowed and the current user excluded; the chosen
            // user is read back from SelectManager when START_COLLEAGUE returns.
            new Selector.Builder()
                    .allowOutsider(true)
                    .canSelectMe(false)
                    .singleSelect(true)
                    .setTitle(getString(R.string.gm_select_participants))
                    .build()
                    .select(this, START_COLLEAGUE);
        }
    }

    /**
     * Opens this app's details page in system settings; if no activity can handle that intent, a
     * toast is shown instead. onActivityResult has no branch for request code 1000, so nothing
     * happens on return.
     */
    public void requestAlertWindowPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        try {
            startActivityForResult(intent, 1000);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(BaseApplication.getInstance(), "请到设置中打开读取联系人");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here and leaves the current buffer untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == START_CONTACT) {
            // Any exception while reading the picked contact leads to the permission dialog, for
            // example the SecurityException thrown when contacts cannot be read.
            try {
                handlerSelectLocal(data);
            } catch (Exception e) {
                e.printStackTrace();
                openPermission();
            }
        } else if (requestCode == START_COLLEAGUE) {
            // Only the first element of the set is used; HashSet order is unspecified, which
            // matters only if more than one user comes back despite singleSelect.
            HashSet<SelectUser> result = SelectManager.getSelects();
            SelectUser user = null;
            for (SelectUser temp : result) {
                user = temp;
                break;
            }

            if (null != user) {
                String phone = user.getMobile();
                if (!TextUtils.isEmpty(phone)) {
                    // A non-empty mobile number replaces the whole buffer; an empty one leaves the
                    // typed digits as they were.
                    text = new StringBuilder();
                    text.append(phone);
                    textPreview.setText(phone);
                }
            }
            // Runs whether or not a user was found, after the selection has been read.
            SelectManager.release();
        }
    }

    private void openPermission() {
        // onCancel is empty, so cancelling only closes the dialog.
        DialogUtils.getInstants().showConfirmDialog(this, getString(R.string.permission),
                getString(R.string.permission_read_contact), new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onSure() {
                        requestAlertWindowPermission();
                    }

                    @Override
                    public void onCancel() {

                    }

                });
    }

    private void handlerSelectLocal(Intent data) {
        // The picker returns the chosen contact's URI. The activity manages the deprecated
        // managedQuery cursor, and the result of moveToFirst is not checked here.
        Uri contactData = data.getData();
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(contactData, null, null, null, null);
        cursor.moveToFirst();
        String num = this.getContactPhone(cursor);
        if (!TextUtils.isEmpty(num)) {
            // Only spaces are removed, so "138 0013 8000" becomes "13800138000", while dashes or
            // other symbols stay.
            num = num.replace(" ", "");
            text = new StringBuilder();
            text.append(num);
            textPreview.setText(num);
        }
    }

    /**
     * Returns the first non-empty number stored for the contact, or "" when HAS_PHONE_NUMBER is 0
     * or no phone row has a number.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String result = "";
        if (phoneNum > 0) {
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // The contact id is bound as a selection argument rather than joined into the where
            // clause.
            Cursor phones = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
            if (phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    int index = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String phoneNumber = phones.getString(index);
                    result = phoneNumber;
                    // Stops at the first non-empty number; an empty row moves on to the next one.
                    if (!TextUtils.isEmpty(result))
                        break;
                    phones.moveToNext();
                }
                // The phones cursor is closed both on this return path and below when it has no
                // rows.
                if (!phones.isClosed()) {
                    phones.close();
                }
                return result;
            }
            phones.close();
        }
        return result;
    }

    @Override
    public void inviteSuccess() {
        // Success closes the screen; inviteError below only shows a toast, so the user can edit
        // the number and retry.
        ToastUtils.showToast(this, getString(R.string.invite__sucess));
        finish();
    }

    @Override
    public void inviteError() {
        ToastUtils.showToast(this, getString(R.string.invite__failure));
    }

    @Override
    public void onMeetingFinished() {
        finish();
    }
}
