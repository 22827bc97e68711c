/*
 * Connects each UserInfoActivity view field to the view with its id inside a given root view, and
 * clears them all on unbind. Each lookup is required and typed: a missing view or a view of the
 * wrong class fails with an exception whose message names the field. Construction and unbind each
 * run once per binding.
 */
package com.ixvenor.eop.module.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;
import com.briroza.platform.framework.widget.WaterMarkView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Defaults the root to the window's decor view, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.objname = Utils.findRequiredViewAsType(source, R.id.user_objname, "field 'objname'", TextView.class);
    target.userCompanyName = Utils.findRequiredViewAsType(source, R.id.user_CompanyName, "field 'userCompanyName'", TextView.class);
    target.userPosition = Utils.findRequiredViewAsType(source, R.id.user_position, "field 'userPosition'", TextView.class);
    target.userEmpId = Utils.findRequiredViewAsType(source, R.id.user_emp_id, "field 'userEmpId'", TextView.class);
    // These ids come from com.jallaza.im.R, not com.jallaza.oaapp.R, and must stay in step with the
    // matching @BindView annotations.
    target.userPhone = Utils.findRequiredViewAsType(source, com.jallaza.im.R.id.user_phone, "field 'userPhone'", TextView.class);
    target.userOfficePhone = Utils.findRequiredViewAsType(source, com.jallaza.im.R.id.user_office_phone, "field 'userOfficePhone'", TextView.class);
    target.officePhoneFl = Utils.findRequiredViewAsType(source, R.id.office_phone_fl, "field 'officePhoneFl'", FrameLayout.class);
    target.userMail = Utils.findRequiredViewAsType(source, com.jallaza.im.R.id.user_mail, "field 'userMail'", TextView.class);
    target.userdetailQrcode = Utils.findRequiredViewAsType(source, R.id.userdetail_qrcode, "field 'userdetailQrcode'", RelativeLayout.class);
    target.userdetailSignatureTv = Utils.findRequiredViewAsType(source, R.id.userdetail_signature_tv, "field 'userdetailSignatureTv'", TextView.class);
    target.userdetailSignature = Utils.findRequiredViewAsType(source, R.id.userdetail_signature, "field 'userdetailSignature'", LinearLayout.class);
    target.userGrade = Utils.findRequiredViewAsType(source, R.id.user_grade, "field 'userGrade'", TextView.class);
    target.userGradeTime = Utils.findRequiredViewAsType(source, R.id.user_grade_time, "field 'userGradeTime'", TextView.class);
    target.userEntryTime = Utils.findRequiredViewAsType(source, R.id.user_entry_time, "field 'userEntryTime'", TextView.class);
    target.userEnglishName = Utils.findRequiredViewAsType(source, R.id.user_English_name, "field 'userEnglishName'", TextView.class);
    target.userPresentAddress = Utils.findRequiredViewAsType(source, R.id.user_present_address, "field 'userPresentAddress'", TextView.class);
    target.userHomeAddress = Utils.findRequiredViewAsType(source, R.id.user_home_address, "field 'userHomeAddress'", TextView.class);
    target.userGeelyAge = Utils.findRequiredViewAsType(source, R.id.user_geely_age, "field 'userGeelyAge'", TextView.class);
    target.userPhoneShort = Utils.findRequiredViewAsType(source, R.id.user_phone_short, "field 'userPhoneShort'", TextView.class);
    target.userPhoneLong = Utils.findRequiredViewAsType(source, R.id.user_phone_long, "field 'userPhoneLong'", TextView.class);
    // Bound like every other field, so the watermark view must exist in the layout even though the
    // activity code shown does nothing else with it.
    target.mMarkView = Utils.findRequiredViewAsType(source, R.id.user_info_waterMark, "field 'mMarkView'", WaterMarkView.class);
    target.userinfoAvatarImg = Utils.findRequiredViewAsType(source, R.id.userinfo_avatar_img, "field 'userinfoAvatarImg'", ImageView.class);
    target.userinfoAvatarLl = Utils.findRequiredViewAsType(source, R.id.userinfo_avatar_ll, "field 'userinfoAvatarLl'", RelativeLayout.class);
    target.userPhoneRl = Utils.findRequiredViewAsType(source, R.id.user_phone_rl, "field 'userPhoneRl'", RelativeLayout.class);
    target.userLogin = Utils.findRequiredViewAsType(source, R.id.user_login, "field 'userLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local and the field is nulled first, so a second unbind throws
    // instead of clearing an already cleared activity.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are released; any activity code that reads these fields after unbind sees null.
    target.objname = null;
    target.userCompanyName = null;
    target.userPosition = null;
    target.userEmpId = null;
    target.userPhone = null;
    target.userOfficePhone = null;
    target.officePhoneFl = null;
    target.userMail = null;
    target.userdetailQrcode = null;
    target.userdetailSignatureTv = null;
    target.userdetailSignature = null;
    target.userGrade = null;
    target.userGradeTime = null;
    target.userEntryTime = null;
    target.userEnglishName = null;
    target.userPresentAddress = null;
    target.userHomeAddress = null;
    target.userGeelyAge = null;
    target.userPhoneShort = null;
    target.userPhoneLong = null;
    target.mMarkView = null;
    target.userinfoAvatarImg = null;
    target.userinfoAvatarLl = null;
    target.userPhoneRl = null;
    target.userLogin = null;
  }
}
