/*
 * Represents one mail recipient as a serializable value: an EmailAddressVO plus separate email,
 * display name, adName and department strings. The constructors fill email and display name from
 * the same data as the VO. After that, the setters change each copy independently, and setAddress
 * does not touch the strings. Identity for equals and hashCode is the email string alone.
 */
package com.jallaza.email.data.bean;

import android.content.Context;
import android.text.TextUtils;

import com.jallaza.email.R;
import com.jallaza.email.data.vo.EmailAddressVO;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

public class Recipient implements Serializable {

    private String adName;
    private String email;
    private String displayName;
    private String department;
    private EmailAddressVO emailAddressVO;

    /**
     * EmailAddressVO takes the name first and the address second, the reverse of this
     * constructor's parameter order.
     */
    public Recipient(String email, String displayName) {
        emailAddressVO = new EmailAddressVO(displayName,email);
        this.displayName = displayName;
        this.email = email;
    }

    public Recipient(@NotNull EmailAddressVO emailAddressVO) {
        this.emailAddressVO = emailAddressVO;
        this.email = emailAddressVO.getAddress();
        this.displayName = emailAddressVO.getName();
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * Returns the first non-empty value of display name, adName and the VO's address, and
     * otherwise a localized unknown-recipient string. The separate email field is not consulted,
     * and the VO must be non-null once the first two are empty.
     */
    public String getDisplayNameOrEmpCname(Context context) {
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        } else if (!TextUtils.isEmpty(adName)) {
            return adName;
        } else if (!TextUtils.isEmpty(emailAddressVO.getAddress())) {
            return emailAddressVO.getAddress();
        } else {
            return context.getString(R.string.unknown_recipient);
        }
    }

    public EmailAddressVO getAddress() {
        return emailAddressVO;
    }

    public void setAddress(EmailAddressVO emailAddressVO) {
        this.emailAddressVO = emailAddressVO;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Recipient recipient = (Recipient) o;
        // Two recipients are equal when their email strings are equal or both null; name,
        // department and VO are ignored, matching hashCode below.
        if (email != null)
            return email.equals(recipient.email);
        else if (recipient.email != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return email != null ? email.hashCode() : 0;
    }


}
