/*
 * Holds one row of the destination search list as plain fields set and read through accessors. The
 * checked flag marks the row the user picked; nothing in this class parses the coordinate text or
 * keeps only one row checked.
 */
package com.ixvenor.eop.module.fieldpunch.module;

/**
 * One destination (supplier, dealer, network or service station) in the destination search list.
 * Coordinates are "longitude,latitude".
 */
public class DestinationSearchResult {

	private String id;
	private String code;
	private String title;
	private String address;
	/**
	 * Kept as one raw string, so splitting it into numbers is left to whoever reads it.
	 */
	private String coordinates;
	/**
	 * A boolean field starts false, so a newly built row begins unpicked.
	 */
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
