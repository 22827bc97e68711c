/*
 * Wraps one followed-contact entry so the pinyin index base class can sort and group it. The text
 * it works from comes from getTarget, and the wrapped bean can be swapped later through the
 * setter.
 */
package com.ixvenor.eop.module.contact.data;

import android.text.TextUtils;

import com.jallaza.base.indexbar.bean.BaseIndexPinyinBean;
import com.briroza.platform.common.module.user.entities.AttentionBean;

public class ContactIndex extends BaseIndexPinyinBean {

    private AttentionBean contactNod;

    public ContactIndex(AttentionBean AttentionBean) {
        this.contactNod = AttentionBean;
    }


    public AttentionBean getContactNod() {
        return contactNod;
    }

    public void setContactNod(AttentionBean contactNod) {
        this.contactNod = contactNod;
    }

    @Override
    public String getTarget() {
        // The display name wins over the employee name, and null or empty strings count as
        // missing. A null wrapped bean falls through to the fixed placeholder, so getTarget never
        // returns null or an empty string.
        if(contactNod!=null && !TextUtils.isEmpty(contactNod.getDisplayName())) {
            return contactNod.getDisplayName();
        }else if(contactNod!=null && !TextUtils.isEmpty(contactNod.getEmpCname())){
            return contactNod.getEmpCname();
        }else return "未知";
    }
}
