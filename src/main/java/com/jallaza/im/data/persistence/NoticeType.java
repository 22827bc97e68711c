/*
 * Integer codes for kinds of group notice. The system notice query in NoticeMessageDao_Impl
 * filters on the raw numbers 5 and 3, which equal DISMISS and REMOVE_MEMBER, so changing either
 * value here stops that query from matching.
 */
package com.jallaza.im.data.persistence;

public class NoticeType {
    public static final int NONE = 0;
    public static final int PROPOSE = 1;
    public static final int INVITE = 2;
    public static final int REMOVE_MEMBER = 3;
    public static final int QUIT = 4;
    //解散群
    public static final int DISMISS = 5;
    public static final int JOIN = 6;
    public static final int REPLY_INVITE = 7;
    public static final int REPLY_JOIN = 8;
    //修改群
    public static final int MODIFY_GROUP = 9;
    //更换群主
    public static final int CHANGE_ADMIN = 10;
    public static final int ANONYMITY = 11;//匿名身份
    //普通群成员设置其他群成员为临时群主
    public static final int CHANGE_MEMBER_ROLE = 12;
    //临时群主修改群头像或名称
    public static final int MODIFY_GROUP_MEMBER = 13;
    //放开所有人邀请权限时，系统消息提示每个人都可以邀请朋友来玩
    public static final int INVITE_ALL = 14;
}
