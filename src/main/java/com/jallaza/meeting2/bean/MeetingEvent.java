/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.jallaza.meeting2.bean;

public class MeetingEvent {
}
