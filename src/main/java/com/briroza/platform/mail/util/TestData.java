/*
 * Holds fixed constants for a test mail account: receive and send hosts, their ports as strings,
 * the login identity, and a switch, currently false, that turns the test account on.
 */
package com.briroza.platform.mail.util;

public class TestData {

    public static final boolean IS_TEST_OFFICE365 = false;//是否设置为测试账号

    public static final String RECEIVE_URL = "partner.outlook.cn";
    public static final String RECEIVE_PORT = "993";
    public static final String SEND_URL = "smtp.partner.outlook.cn";
    public static final String SEND_PORT = "587";

    public static final String mail = "test_user@corp.example";
    public static final String name = "test_user";
    public static final String password = "YOUR_PASSWORD";

}
