/*
 * Turns a punch type code into an R.drawable icon id and an R.string label id. The two mappings
 * group the codes differently and handle unknown codes differently, so adding a type code means
 * touching both switches.
 */
package com.ixvenor.eop.module.fieldpunch.constant;

import com.jallaza.oaapp.R;

/**
 * 服务器请求的打卡类型
 */
public class PunchType {

	/**
	 * Several codes share one icon. Codes 1, 6, 7 and 8 use type_supplier; 4 uses type_field; 3
	 * uses type_base; and 2, 9, 10, 11 and 12 use type_meeting. The default branch covers 5
	 * (TYPE_OTHER) and any unknown code, so this method never returns 0.
	 */
	public static int getPunchTypeIcon(int type) {
		int resId = 0;
		switch (type) {
			case FieldPunchConstant.TYPE_SUPPLIER:
			case FieldPunchConstant.TYPE_DEALER:
			case FieldPunchConstant.TYPE_NETWORK:
			case FieldPunchConstant.TYPE_SERVICE_STATION:
				resId = R.drawable.type_supplier;
				break;
			case FieldPunchConstant.TYPE_FIELD:
				resId = R.drawable.type_field;
				break;
			case FieldPunchConstant.TYPE_BASE:
				resId = R.drawable.type_base;
				break;
			case FieldPunchConstant.TYPE_MEETING:
			case FieldPunchConstant.TYPE_CUSTOMER:
			case FieldPunchConstant.TYPE_MARKETING:
			case FieldPunchConstant.TYPE_COMPETING:
			case FieldPunchConstant.TYPE_CHANNEL_EXPANSION:
				resId = R.drawable.type_meeting;
				break;
			default:
				resId = R.drawable.type_other;
				break;

		}
		return resId;
	}

	/**
	 * Each of the twelve codes has its own label. Because this switch has no default, a code
	 * outside 1 to 12 returns 0, while getPunchTypeIcon would still give that code the type_other
	 * icon.
	 */
	public static int getPunchType(int type) {
		int resId = 0;
		switch (type) {
			case FieldPunchConstant.TYPE_MEETING:
				resId = R.string.field_record_type_meeting;
				break;
			case FieldPunchConstant.TYPE_SUPPLIER:
				resId = R.string.field_record_type_supplier;
				break;
			case FieldPunchConstant.TYPE_FIELD:
				resId = R.string.field_record_type_field;
				break;
			case FieldPunchConstant.TYPE_BASE:
				resId = R.string.field_record_type_base;
				break;
			case FieldPunchConstant.TYPE_OTHER:
				resId = R.string.field_record_type_other;
				break;
			case FieldPunchConstant.TYPE_DEALER:
				resId = R.string.field_record_type_dealer;
				break;
			case FieldPunchConstant.TYPE_SERVICE_STATION:
				resId = R.string.field_record_type_service_station;
				break;
			case FieldPunchConstant.TYPE_NETWORK:
				resId = R.string.field_record_type_network;
				break;
			case FieldPunchConstant.TYPE_CHANNEL_EXPANSION:
				resId = R.string.field_record_type_channel_expansion;
				break;
			case FieldPunchConstant.TYPE_COMPETING:
				resId = R.string.field_record_type_competing;
				break;
			case FieldPunchConstant.TYPE_MARKETING:
				resId = R.string.field_record_type_marketing;
				break;
			case FieldPunchConstant.TYPE_CUSTOMER:
				resId = R.string.field_record_type_customer;
				break;
		}
		return resId;
	}
}
