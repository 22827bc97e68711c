/*
 * Holds the shared keys and codes for field punching: string keys, int punch type and punch state
 * codes, and default page, page size and zoom numbers. PunchType and PunchState turn the type and
 * state codes into icons and labels, and the destination presenter uses four of the type codes to
 * pick one destination list.
 */
package com.ixvenor.eop.module.fieldpunch.constant;

public class FieldPunchConstant {

	/**
	 * 打卡公司（单位）类型
	 */
	public static final String PUNCH_COMPANY_TYPE = "punch_type";

	public static final String PUNCH_COMPANY_TYPE_LXS = "LXS";
	public static final String PUNCH_COMPANY_TYPE_SQE = "SQE";
	public static final String PUNCH_COMPANY_TYPE_GDS = "GDS";
	public static final String PUNCH_COMPANY_TYPE_GXS = "GXS";
	public static final String PUNCH_COMPANY_TYPE_OTHER = "other";

	/**
	 * The type codes cover 1 to 12 once each, though they are listed out of order. The switch
	 * statements in PunchType and DestinationSearchPresenterIplm compare these values, so
	 * renumbering one changes which icon, label or list it gets.
	 */
	public static final int TYPE_CUSTOMER = 10;
	public static final int TYPE_SUPPLIER = 1;
	public static final int TYPE_DEALER = 6;
	public static final int TYPE_NETWORK = 7;
	public static final int TYPE_SERVICE_STATION = 8;
	public static final int TYPE_FIELD = 4;
	public static final int TYPE_MEETING = 2;
	public static final int TYPE_BASE = 3;
	public static final int TYPE_OTHER = 5;
	public static final int TYPE_MARKETING = 9;
	public static final int TYPE_COMPETING = 11;
	public static final int TYPE_CHANNEL_EXPANSION = 12;

	/**
	 * The states run from 1 to 3, and PunchState maps any other value to 0.
	 */
	public static final int STATE_ARRIVE = 1;
	public static final int STATE_LEAVE = 2;
	public static final int STATE_ON_THE_WAY = 3;

	/* 打卡状态  到达/离开 */
	public static final String PUNCH_STATE = "punch_state";

	/* 目的地坐标 */
	public static final String DESTINATION_COORDINATES = "destination_coordinates";
	/* 目的地纬度 */
	public static final String DESTINATION_LATITUDE = "destination_latitude";
	/* 目的地经度 */
	public static final String DESTINATION_LONGITUDE = "destination_longitude";

	/* 目的地 地址 */
	public static final String DESTINATION_ADDRESS = "destination_address";

	public static final String DESTINATION_NAME = "destination_name";

	public static final String DESTINATION_CHECKED_ADDRESS = "destination_checked_address";

	public static final String DESTINATION_CHECKED_ADDRESS_NAME = "destination_checked_address_name";

	public static final int DEFAULT_PAGE = 1;
	public static final int DEFAULT_PAGE_SIZE = 10;

	public static final int DEFAULT_ZOOM = 16;


}
