/*
 * String values for a reply to a meeting invitation: accept, decline or tentative.
 */
package com.jallaza.meeting2;

public class MeetingConstants {

    /**
     * 接受会议
     */
    public static final String ACCEPT = "Accept";
    /**
     * 拒绝会议
     */
    public static final String DECLINE = "Decline";

    public static final String TENTATIVE = "Tentative";
}
