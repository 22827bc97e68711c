/*
 * Passes a group announcement to the screen that shows and edits it. start() packs the session id,
 * group id, announcement text and role flag into intent extras. onCreate then hosts a
 * GroupDeclareFragment, which reads those extras from the activity's intent.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;

/**
 * 编辑群公告界面。
 */
public class GroupDeclareActivity extends BaseActivity{
    public final static String SESSION_ID = "sessionId";
    public final static String GROUP_ID = "groupId";
    public final static String GROUP_DECLARE="groupDeclare";
    public final static String ROLE="role";

    /**
     * The role value is stored under ROLE; the fragment reads it with a default of true when the
     * extra is missing.
     */
    public static void start(Activity activity,String sessionId, String groupId, String declare,boolean role) {
        Intent intent = new Intent(activity, GroupDeclareActivity.class);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(GROUP_DECLARE, declare);
        intent.putExtra(ROLE,role);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved bundle means no earlier fragments are restored, so the
        // lookup below normally finds nothing and a fresh fragment is added with the current
        // intent.
        super.onCreate(null);
        setContentView(R.layout.search_act);
        GroupDeclareFragment fragment = (GroupDeclareFragment)
                getSupportFragmentManager().findFragmentById(R.id.search_content_frame);
        if (fragment == null) {
            fragment = GroupDeclareFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.search_content_frame, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        //禁止父方法行为
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //禁止父方法行为
    }

    @Override
    public void showError(String error) {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
