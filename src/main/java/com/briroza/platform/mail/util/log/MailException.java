/*
 * Checked exception for mail errors. Its three constructors pass a message, a cause, or both
 * straight to Exception.
 */
package com.briroza.platform.mail.util.log;

/**
 * 邮箱报错信息
 */
public class MailException extends Exception {
    public MailException(Throwable cause) {
        super(cause);
    }
    
    public MailException(String message, Throwable cause){
    	super(message, cause);
    }
    
    public MailException(String message){
    	super(message);
    }

}
