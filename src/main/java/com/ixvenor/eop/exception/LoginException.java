package com.ixvenor.eop.exception;

/**
 * A failed login, written to the server log by LogToServer.
 */
public class LoginException extends Exception {
    public LoginException(String message) {
        super(message);
    }

    public LoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
