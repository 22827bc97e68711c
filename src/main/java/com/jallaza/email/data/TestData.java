/*
 * Holds fixed account settings for a mail setup: a boolean switch, incoming and outgoing server
 * hosts with their ports as strings, and an account address, name and password.
 */
package com.jallaza.email.data;

public class TestData {


    public static final boolean IS_TEST_OFFICE365 = false;


    public static final String RECEIVE_URL = "outlook.office365.com";
    public static final String RECEIVE_PORT = "993";
    public static final String SEND_URL = "smtp.office365.com";
    public static final String SEND_PORT = "587";
    public static final String mail = "tester@mail.example";
    public static final String name = "tester";
    public static final String password = "PASSWORD_PLACEHOLDER";

}
