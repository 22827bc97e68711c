/*
 * Holds a display name and address for one sender or recipient, and converts in both directions
 * between it and the server's EmailAddressBean, singly or as lists.
 */
package com.jallaza.email.data.vo;

import android.text.TextUtils;

import com.jallaza.email.http.bean.response.EmailAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件地址信息（收发件人）
 */
public class EmailAddressVO {
    private String name;
    private String address;

    private EmailAddressVO() {
    }

    public EmailAddressVO(String name, String address) {
        if (!TextUtils.isEmpty(name)) {
            this.name = name;
        } else {
            this.name = address;
        }

        this.address = address;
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

    /**
     * Unlike the public constructor, this conversion applies no fallback: an empty name or address
     * stays null. A null bean yields null.
     */
    public static EmailAddressVO transformVO(EmailAddressBean addressModel) {
        EmailAddressVO addressVO = null;
        if (addressModel != null) {
            addressVO = new EmailAddressVO();

            String name = addressModel.getName();
            String address = addressModel.getAddress();

            if (!TextUtils.isEmpty(name)) {
                addressVO.setName(name);
            }

            if (!TextUtils.isEmpty(address)) {
                addressVO.setAddress(address);
            }
        }

        return addressVO;
    }

    /**
     * Null beans are skipped, so the result can be shorter than the input. Null or empty input
     * gives a new empty list.
     */
    public static List<EmailAddressVO> transformVOList(List<EmailAddressBean> models) {
        List<EmailAddressVO> list = new ArrayList<>();
        if (models != null && !models.isEmpty()) {
            for (EmailAddressBean addressModel : models) {
                if (EmailAddressVO.transformVO(addressModel) != null) {
                    list.add(EmailAddressVO.transformVO(addressModel));
                }
            }
        }
        return list;
    }

    /**
     * The bean constructor takes the address first, then the name.
     */
    public static EmailAddressBean reverse(EmailAddressVO addressVO) {
        return new EmailAddressBean(addressVO.getAddress(), addressVO.getName());
    }

    /**
     * Returns null, not an empty list, when the input is empty.
     */
    public static List<EmailAddressBean> reverseList(List<EmailAddressVO> addressVOList) {
        List<EmailAddressBean> addressModelList = null;
        if (!addressVOList.isEmpty()) {
            addressModelList = new ArrayList<>();
            for (EmailAddressVO addressVO : addressVOList) {
                addressModelList.add(reverse(addressVO));
            }
        }
        return addressModelList;
    }

}
