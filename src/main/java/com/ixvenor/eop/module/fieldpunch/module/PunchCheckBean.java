/*
 * Carries the punch answer as three fields with accessors, plus a toString that prints all three
 * for logging.
 */
package com.ixvenor.eop.module.fieldpunch.module;

/**
 * Answer of fieldCheckin.do: on success date is the server's punch time in epoch milliseconds.
 */
public class PunchCheckBean {

	private boolean success;
	private String message;
	/**
	 * A long field defaults to 0, so it reads 0 when never set; treat it as a time only when
	 * success is true.
	 */
	private long date;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return "PunchCheckBean{" +
				"success=" + success +
				", message='" + message + '\'' +
				", date=" + date +
				'}';
	}
}
