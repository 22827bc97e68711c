/*
 * Request body carrying only a list of mail ids, so the addresses of many mails are asked for in
 * one call.
 */
package com.jallaza.email.http.bean.request;

import java.util.List;

/**
 * <pre>
 *     desc   : 按邮件id批量查询地址的接口参数
 * </pre>
 */
public class EmailsIdsBean {
    private List<String> EmailIds;

    public List<String> getEmailIds() {
        return EmailIds;
    }

    public void setEmailIds(List<String> emailIds) {
        EmailIds = emailIds;
    }
}
