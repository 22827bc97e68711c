/*
 * Declares an empty public class in the push data package, with no fields or behavior.
 */
package com.ixvenor.EOP.module.push.data;

public class PushEvent {

}
