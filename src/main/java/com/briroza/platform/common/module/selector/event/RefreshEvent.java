package com.briroza.platform.common.module.selector.event;

/**
 * Posted on EventBus when the selection changed as a whole, so every picker page redraws.
 */
public class RefreshEvent {
}
