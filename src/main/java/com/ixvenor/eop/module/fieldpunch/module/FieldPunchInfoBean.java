package com.ixvenor.eop.module.fieldpunch.module;

/**
 * Basic field punch information: the server time and the company (punch_type) the user punches
 * for, which decides the punch types offered.
 */
public class FieldPunchInfoBean {

	private boolean success;
	private String message;
	private long date;
	private String companyId;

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

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	@Override
	public String toString() {
		return "FieldPunchInfoBean{" +
				"success=" + success +
				", message='" + message + '\'' +
				", date=" + date +
				", companyId='" + companyId + '\'' +
				'}';
	}
}
