/*
 * Converts email addresses between the HTTP response bean, this name/address pair and Gson JSON
 * strings. It also classifies an address as internal by matching it against a fixed domain set.
 * Single objects and lists each get a JSON parse and a JSON produce. The bean conversion copies
 * only name and address.
 */
package com.jallaza.email.data.bean;

import android.text.TextUtils;

import com.jallaza.email.http.bean.response.EmailAddressBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EmailAddress {

    /**
     * 内部邮箱地址
     */
    private final static Set<String> INTERNAL_ADDRESS = new HashSet<>(Arrays.asList(
        "jallaza.com","cevt.se", "sci-seat.com", "vremts.com","lynkco.com","geelydesign.com","rd.jallaza.com","volvocars.com","london-taxis.co.uk","geelyauto.com.hk","proton.com","lotuscars.com","mitime.com.cn"));


    private String name;
    private String address;

    /**
     * Lowercases the input and returns true when it contains any listed domain anywhere in the
     * string, not only after the @; null or empty input returns false. Only the input is
     * lowercased, so an upper-case address still matches, but every set entry must stay lowercase.
     */
    public static boolean isInternalAddress(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        for (String internalEmail:INTERNAL_ADDRESS) {
            if (email.toLowerCase().contains(internalEmail)) {
                return true;
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // Serializes the object with Gson, giving the JSON shape that getEmailAddress(String)
        // parses back.
        return new Gson().toJson(this);
    }

    public static EmailAddress getEmailAddress(EmailAddressBean emailAddressBean) {
        EmailAddress emailAddress = new EmailAddress();
        emailAddress.setName(emailAddressBean.getName());
        emailAddress.setAddress(emailAddressBean.getAddress());
        return emailAddress;
    }

    public static EmailAddress getEmailAddress(String emailAddressString) {
        return new Gson().fromJson(emailAddressString, EmailAddress.class);
    }

    public static List<EmailAddress> getEmailAddressList(List<EmailAddressBean> emailAddressBeans) {
        List<EmailAddress> emailAddresses = new ArrayList<>();
        // Null or empty input yields an empty list, never null.
        if (emailAddressBeans != null && emailAddressBeans.size() > 0) {
            for (EmailAddressBean emailAddressBean : emailAddressBeans) {
                emailAddresses.add(getEmailAddress(emailAddressBean));
            }
        }
        return emailAddresses;
    }

    public static List<EmailAddress> getEmailAddressList(String emailAddressString) {
        // The anonymous TypeToken carries the generic List<EmailAddress> type, which Gson needs in
        // order to build EmailAddress elements instead of generic maps.
        return new Gson().fromJson(emailAddressString, new TypeToken<List<EmailAddress>>() {
        }.getType());
    }

    public static String getString(List<EmailAddress> emailAddressList) {
        return new Gson().toJson(emailAddressList);
    }

}
