/*
 * Declares an empty class with no fields or methods.
 */
package com.briroza.platform.mail.module.send.domain;

public class MailSendTask {
}
