/*
 * Declares an empty event type whose instances carry no data.
 */
package com.ixvenor.eop.module.event;

public class ModuleRefreshEvent {
}
