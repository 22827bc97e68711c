/*
 * Declares four UI actions, each given the calling Activity and an Intent; three also take an int
 * code, while the email action takes none.
 */
package com.briroza.platform.common.application;

import android.app.Activity;
import android.content.Intent;

public interface UIController {
	void onIMOrgClickListener(Activity activity, Intent intent, int RegistForResult);

	void onOwnHeadClickListener(Activity activity, Intent intent, int RegistForResult);

	void onSendEmailClickListener(Activity activity, Intent intent);
	
	void startMainActivity(Activity activity, Intent intent, int requestCode);
}
