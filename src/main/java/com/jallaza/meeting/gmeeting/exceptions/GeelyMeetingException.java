/*
 * Checked exception that carries a message plus one of three Type categories, kept in a private
 * field.
 */
package com.jallaza.meeting.gmeeting.exceptions;

public class GeelyMeetingException extends Exception {
    private Type type;

    public GeelyMeetingException(Type type, String message) {
        super(message);
        this.type = type;
    }


    public enum Type {
        NoPermission,
        LibException,
        NOMeeting
    }
}
