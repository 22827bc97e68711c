package com.ixvenor.eop.module.fieldpunch.module;

import com.amap.api.services.core.LatLonPoint;

/**
 * One place in the location adjust list: its name, its full address and its point.
 */
public class LocationSearchResult {

	private String title;
	private String detail;
	private LatLonPoint lonPoint;
	private boolean checked;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public LatLonPoint getLonPoint() {
		return lonPoint;
	}

	public void setLonPoint(LatLonPoint lonPoint) {
		this.lonPoint = lonPoint;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
