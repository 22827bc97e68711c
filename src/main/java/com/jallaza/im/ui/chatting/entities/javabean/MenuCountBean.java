package com.jallaza.im.ui.chatting.entities.javabean;

/**
 * Unread counts of the chat panel menus.
 */
public class MenuCountBean {
}
