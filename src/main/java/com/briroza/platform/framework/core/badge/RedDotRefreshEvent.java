package com.briroza.platform.framework.core.badge;

/**
 * EventBus event: an unread count changed, so red dots are drawn again.
 */
public class RedDotRefreshEvent {
}
