/*
 * Lets the user build a list of meeting invitees as tokens in a RecipientSelectView, filled from
 * an attendee bundle, an organization picker or a shared selection. The token listener keeps
 * count, userAddressList and userEmpIdList in step with the tokens. The confirm button returns
 * those values as the activity result, adding employee IDs only for the instant-meeting action.
 * The launching intent's action decides both whether initial attendees are loaded and which extras
 * come back. Touches outside the focused recipient field hide the soft keyboard.
 */
package com.jallaza.meeting.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jallaza.meeting.R;
import com.briroza.platform.common.module.organization.activity.OrgActivity;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.framework.utils.StringUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.tree.Node;
import com.briroza.platform.mail.bean.Recipient;
import com.briroza.platform.mail.ui.view.RecipientSelectView;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.HashSet;

public class AddContactsActivity extends Activity {
    /**
     * Built from the runtime class, so it reads "AddContactsActivity" unless the class is
     * subclassed.
     */
    private final String TAG = getClass().getSimpleName();
    private RecipientSelectView invitee;
    private TextView tvTopLeft, tvTopRight;
    /**
     * Number of tokens currently in the field, changed only by the token listener; it drives both
     * the confirm label and the empty check on confirm.
     */
    private int count = 0;
    private UserDao userDao;

    /**
     * onAddClick launches with the org code; onActivityResult adds results for either code to the
     * field as tokens.
     */
    private static final int ADD_INVITEES_FROM_ORG_REQUEST_CODE = 1000;
    private static final int ADD_INVITEES_FROM_SELECTOR_REQUEST_CODE = 1003;

    /**
     * Filled by the token listener as tokens are added and removed, and returned to the caller on
     * confirm.
     */
    private ArrayList<String> userAddressList;
    private ArrayList<String> userEmpIdList;
    public static final String USER_ADDRESS_LIST = "USER_ADDRESS_LIST";
    public static final String USER_EMPID_LIST = "USER_EMPID_LIST";
    public static final String INVITEE_COUNT = "INVITEE_COUNT";
    /**
     * Private key: only startForResult puts a bundle under it, so an activity launched through
     * start() gets no bundle in initData.
     */
    private static final String BUNDLE = "BUNDLE";
    public static final String INSTANT_MEETING_ACTION = "INSTANT_MEETING_ACTION";
    public static final String RESERVATION_MEETING_ACTION = "RESERVATION_MEETING_ACTION";
    public static final String PARTICIPANT_ACTIVITY_ACTION = "PARTICIPANT_ACTIVITY_ACTION";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findview must run before initView and initData because both use the views it looks up.
        setContentView(R.layout.activity_add_invitees);
        findview();
        initView();
        initData();
    }

    /**
     * The caller's bundle is wrapped under BUNDLE; for RESERVATION_MEETING_ACTION it should hold
     * an "attendees" string list of mail addresses to pre-fill.
     */
    public static void startForResult(Activity context, Bundle bundle, String action, int requestCode) {
        Intent intent = new Intent(context, AddContactsActivity.class);
        intent.setAction(action);
        intent.putExtra(BUNDLE, bundle);
        context.startActivityForResult(intent, requestCode);

    }

    /**
     * Launches without a result and without a bundle, so it fits actions other than
     * RESERVATION_MEETING_ACTION, whose initData reads the bundle.
     */
    public static void start(Activity context, String action) {
        Intent intent = new Intent(context, AddContactsActivity.class);
        intent.setAction(action);
        context.startActivity(intent);
    }

    private void initData() {
        userDao = UserDao.getInstance(this);
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only the reservation flow pre-fills tokens; a missing "attendees" list gives zero
        // iterations through the ternary loop bound.
        if (RESERVATION_MEETING_ACTION.equals(action)) {
            Bundle bundle = intent.getBundleExtra(BUNDLE);
            ArrayList<String> attendees = bundle.getStringArrayList("attendees");
            for (int i = 0; i < (attendees != null ? attendees.size() : 0); i++) {
                // Each address is turned into a Recipient through the user DAO before it becomes a
                // token.
                Recipient recipient = Recipient.fromMail(userDao, attendees.get(i));
                invitee.addRecipients(recipient);
            }
        }
        invitee.setInfos(this);
        userAddressList = new ArrayList<>();
        userEmpIdList = new ArrayList<>();
    }


    private void findview() {
        invitee = (RecipientSelectView) findViewById(R.id.invitee);
        tvTopLeft = (TextView) findViewById(R.id.common_top_left);
        tvTopRight = (TextView) findViewById(R.id.common_top_text_right);
    }

    private void initView() {
        invitee.setTokenListener(new TokenCompleteTextView.TokenListener<Recipient>() {
            @Override
            public void onTokenAdded(Recipient token) {
                // count is raised before updaConfirm so the label shows the new total; for
                // example, a third token gives the confirm string followed by "(3)".
                count++;
                updaConfirm();
                userAddressList.add(token.getMailAddress());
                String empId = UserDao.getInstance(AddContactsActivity.this).getEmpIdByMail(token.getMailAddress());
                userEmpIdList.add(empId);
            }

            @Override
            public void onTokenRemoved(Recipient token) {
                count--;
                updaConfirm();
                // ArrayList.remove(Object) drops only the first equal entry, so when an address
                // appears twice, one copy stays.
                userAddressList.remove(token.getMailAddress());
                // The employee ID is looked up again from the address rather than stored per
                // token, and that value is then removed as the first equal entry.
                String empId = UserDao.getInstance(AddContactsActivity.this).getEmpIdByMail(token.getMailAddress());
                userEmpIdList.remove(empId);
            }
        });
        setListener();

    }

    private void setListener() {
        tvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tokens the user gets a toast and the activity stays open.
                if (count == 0) {
                    ToastUtils.showToast(AddContactsActivity.this, getString(R.string.no_inviter));
                } else if (RESERVATION_MEETING_ACTION.equals(getIntent().getAction()) || PARTICIPANT_ACTIVITY_ACTION.equals(getIntent().getAction())) {
                    Intent intent = new Intent();
                    intent.putExtra(INVITEE_COUNT, count);
                    intent.putStringArrayListExtra(USER_ADDRESS_LIST, userAddressList);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (INSTANT_MEETING_ACTION.equals(getIntent().getAction())) {
                    Intent intent = new Intent();
                    intent.putExtra(INVITEE_COUNT, count);
                    intent.putStringArrayListExtra(USER_ADDRESS_LIST, userAddressList);
                    intent.putStringArrayListExtra(USER_EMPID_LIST, userEmpIdList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * The label is the plain confirm string at zero and carries the count in parentheses
     * otherwise.
     */
    private void updaConfirm() {
        if (count == 0) {
            tvTopRight.setText(getString(R.string.confirm));
        } else {
            tvTopRight.setText(getString(R.string.confirm) + "(" + count + ")");

        }

    }

    /**
     * The View parameter lets this serve as a click handler; the picker's answer returns to
     * onActivityResult under ADD_INVITEES_FROM_ORG_REQUEST_CODE.
     */
    public void onAddClick(View view) {
        //跳转联系人页面
        OrgActivity.startForMultiple(this, ADD_INVITEES_FROM_ORG_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Org results need both RESULT_OK and non-null data; the selector branch below does not
        // need data at all.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == ADD_INVITEES_FROM_ORG_REQUEST_CODE) {
                ArrayList<Node> nodes = (ArrayList<Node>) data.getSerializableExtra("MULTIPLE_CHOOSE_INFO");
                if (nodes != null) {
                    for (Node node : nodes) {
                        // Nodes with an empty mail are skipped, and the ones kept are resolved by
                        // node id, not by mail.
                        if (!StringUtils.empty(node.getMail())) {
                            Recipient recipient = Recipient.fromUserInfo(userDao, node.getId());
                            invitee.addRecipients(recipient);
                        }
                    }
                }
                XLog.e(TAG, String.valueOf(nodes));
                // Returning here keeps an org result from also being checked against the selector
                // code.
                return;
            }
        }
        if (resultCode == RESULT_OK && requestCode == ADD_INVITEES_FROM_SELECTOR_REQUEST_CODE) {
            // Selector picks are read from SelectManager's shared set instead of the result
            // intent; entries with an empty user id are skipped.
            HashSet<SelectUser> selects = SelectManager.getSelects();
            for (SelectUser select : selects) {
                if (StringUtils.notEmpty(select.getUserId())) {
                    Recipient recipient = Recipient.fromUserInfo(userDao, select.getUserId());
                    invitee.addRecipients(recipient);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;
        // The keyboard check runs only on ACTION_DOWN, before the event is passed on, so the
        // touched view still gets the whole gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(invitee.getWindowToken(), 0);
                }
            }
            handled = super.dispatchTouchEvent(ev);
        } else {
            // For other actions this does what Activity.dispatchTouchEvent does apart from its
            // ACTION_DOWN-only onUserInteraction call: the window gets the event first, then
            // onTouchEvent.
            handled = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return handled;
    }

    /**
     * Returns true only when the focused view is a RecipientSelectView and the touch falls outside
     * its window bounds; any other focus, or none, gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof RecipientSelectView) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Example: a field at (0, 200) sized 1080x120 gives right 1080 and bottom 320, so a
            // touch at y=400 is outside and the keyboard hides; the checks are strict, so a touch
            // exactly on an edge also counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
