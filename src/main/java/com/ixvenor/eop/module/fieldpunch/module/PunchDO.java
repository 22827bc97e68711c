/*
 * Holds one punch's data in a plain mutable form. It has two coordinate pairs as doubles, strings
 * for the check address, coordinates, destination, supplier name, province/city, description and
 * image data, and a float distance. The class only stores values through its accessors and
 * computes nothing itself.
 */
package com.ixvenor.eop.module.fieldpunch.module;

public class PunchDO {

	/*  目的地经度*/
	private double aLongitude;
	/*  目的地纬度*/
	private double aLatitude;

	/**
	 * This field and the eight below it, through imgData, have no access modifier. Other classes
	 * in this package can therefore read and write them directly, without the setters.
	 */
	String checkAdress;
	String coordinates;

	String destination;
	String aimCoordinates;
	String supplierName;
	String provinceCity;

	/**
	 * distance is a float, while the coordinate fields are doubles. Whatever value is set is kept
	 * as is.
	 */
	float distance;
	String descript;

	String imgData;

	public String getCheckAdress() {
		return checkAdress;
	}

	public void setCheckAdress(String checkAdress) {
		this.checkAdress = checkAdress;
	}

	public String getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getAimCoordinates() {
		return aimCoordinates;
	}

	public void setAimCoordinates(String aimCoordinates) {
		this.aimCoordinates = aimCoordinates;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getProvinceCity() {
		return provinceCity;
	}

	public void setProvinceCity(String provinceCity) {
		this.provinceCity = provinceCity;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getImgData() {
		return imgData;
	}

	public void setImgData(String imgData) {
		this.imgData = imgData;
	}

	/**
	 * This is a second coordinate pair, separate from the a-prefixed destination pair declared
	 * above. Its accessors use the plain getLongitude form, while the destination pair uses
	 * getaLongitude and getaLatitude.
	 */
	private double longitude;
	private double latitude;

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getaLongitude() {
		return aLongitude;
	}

	public void setaLongitude(double aLongitude) {
		this.aLongitude = aLongitude;
	}

	public double getaLatitude() {
		return aLatitude;
	}

	public void setaLatitude(double aLatitude) {
		this.aLatitude = aLatitude;
	}

	/**
	 * The output includes every package-visible field except imgData, and none of the four double
	 * fields, so image data and coordinates never appear in it.
	 */
	@Override
	public String toString() {
		return "PunchDO{" +
				"checkAdress='" + checkAdress + '\'' +
				", coordinates='" + coordinates + '\'' +
				", destination='" + destination + '\'' +
				", aimCoordinates='" + aimCoordinates + '\'' +
				", supplierName='" + supplierName + '\'' +
				", provinceCity='" + provinceCity + '\'' +
				", distance=" + distance +
				", descript='" + descript + '\'' +
				'}';
	}
}
