/*
 * Hosts ReadListFragment, the read and unread lists for messages in a session. start passes the
 * session id and the message ids as extras, and the fragment reads them from this activity's
 * intent. onCreate adds the fragment to its container only when none is attached there yet.
 */
package com.jallaza.im.ui.readlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;

public class ReadListActivity extends BaseActivity {

  /**
   * Left empty, so no instance state is written.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null gives the base class no saved state, so fragments are not restored from it.
    super.onCreate(null);
    setContentView(R.layout.read_list_act);
    ReadListFragment frag = (ReadListFragment) getSupportFragmentManager().findFragmentById(R.id.read_list_content_frame);
    if(frag == null){
      // Create the fragment
      frag = ReadListFragment.newInstance();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.read_list_content_frame, frag);
      transaction.commit();
    }
  }

  @Override
  public void showError(String msg) {

  }

  public static void start(Activity act, String sessionId, String msgIds){
    Intent intent = new Intent(act, ReadListActivity.class);
    // The "msgId" key holds the msgIds string as given; the fragment reads the same key.
    intent.putExtra("sessionId", sessionId);
    intent.putExtra("msgId", msgIds);
    act.startActivity(intent);
  }

  @Override
  public void onBackPressed(){
    super.onBackPressed();
    finish();
  }

  /**
   * Left empty, so getIntent keeps returning the first intent and the fragment keeps the first
   * session and messages.
   */
  @Override
  protected void onNewIntent(Intent intent) {

  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }
}
