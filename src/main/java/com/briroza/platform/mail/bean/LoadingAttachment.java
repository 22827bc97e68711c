package com.briroza.platform.mail.bean;

/**
 * An attachment of the compose screen whose content is still being loaded, known by its loader id.
 */
public class LoadingAttachment {
    public String name;
    public int loadId;
}
