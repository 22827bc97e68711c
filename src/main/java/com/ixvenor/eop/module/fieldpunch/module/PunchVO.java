package com.ixvenor.eop.module.fieldpunch.module;

import android.text.TextUtils;

import com.ixvenor.eop.module.fieldpunch.constant.FieldPunchConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the field punch screen offers and what is chosen: the punch types of the user's company,
 * the punch states, the checked type and state, and the server time the info was loaded at.
 */
public class PunchVO {

	private List<Integer> typeList = new ArrayList<>();
	private List<Integer> stateList = new ArrayList<>();
	private int checkedType;
	private int checkedState;
	private boolean needCheckPurpose;
	private boolean havePermission;
	private long time;

	/**
	 * Builds the choices for a company type (FieldPunchConstant.PUNCH_COMPANY_TYPE_*). A user with
	 * no company type has no field punch permission; an unknown one gets the common types.
	 */
	public static PunchVO getPunchTypeVO(String companyType, long time) {
		PunchVO vo = new PunchVO();
		vo.time = time;
		if (TextUtils.isEmpty(companyType)) {
			vo.havePermission = false;
			return vo;
		}
		vo.havePermission = true;
		switch (companyType) {
			case FieldPunchConstant.PUNCH_COMPANY_TYPE_SQE:
				vo.typeList.addAll(Arrays.asList(FieldPunchConstant.TYPE_SUPPLIER, FieldPunchConstant.TYPE_MEETING,
						FieldPunchConstant.TYPE_FIELD, FieldPunchConstant.TYPE_BASE, FieldPunchConstant.TYPE_OTHER));
				break;
			case FieldPunchConstant.PUNCH_COMPANY_TYPE_LXS:
				vo.typeList.addAll(Arrays.asList(FieldPunchConstant.TYPE_DEALER, FieldPunchConstant.TYPE_NETWORK,
						FieldPunchConstant.TYPE_SERVICE_STATION, FieldPunchConstant.TYPE_CUSTOMER,
						FieldPunchConstant.TYPE_MARKETING, FieldPunchConstant.TYPE_COMPETING,
						FieldPunchConstant.TYPE_CHANNEL_EXPANSION, FieldPunchConstant.TYPE_OTHER));
				break;
			case FieldPunchConstant.PUNCH_COMPANY_TYPE_GDS:
			case FieldPunchConstant.PUNCH_COMPANY_TYPE_GXS:
				vo.typeList.addAll(Arrays.asList(FieldPunchConstant.TYPE_CUSTOMER, FieldPunchConstant.TYPE_MEETING,
						FieldPunchConstant.TYPE_FIELD, FieldPunchConstant.TYPE_BASE, FieldPunchConstant.TYPE_OTHER));
				break;
			default:
				vo.typeList.addAll(Arrays.asList(FieldPunchConstant.TYPE_MEETING, FieldPunchConstant.TYPE_FIELD,
						FieldPunchConstant.TYPE_BASE, FieldPunchConstant.TYPE_OTHER));
				break;
		}
		vo.stateList.addAll(Arrays.asList(FieldPunchConstant.STATE_ARRIVE, FieldPunchConstant.STATE_LEAVE,
				FieldPunchConstant.STATE_ON_THE_WAY));
		vo.checkedState = FieldPunchConstant.STATE_ARRIVE;
		vo.checkedType = vo.typeList.get(0);
		vo.setNeedCheckPurpose(vo.checkedType);
		return vo;
	}

	public List<Integer> getTypeList() {
		return typeList;
	}

	public List<Integer> getStateList() {
		return stateList;
	}

	public int getCheckedType() {
		return checkedType;
	}

	public void setCheckedType(int checkedType) {
		this.checkedType = checkedType;
	}

	public int getCheckedState() {
		return checkedState;
	}

	public void setCheckedState(int checkedState) {
		this.checkedState = checkedState;
	}

	public boolean isNeedCheckPurpose() {
		return needCheckPurpose;
	}

	/**
	 * The types with a destination list on the server (supplier, dealer, network, service station)
	 * need the destination picked from that list; the others take the located place.
	 */
	public void setNeedCheckPurpose(int type) {
		needCheckPurpose = type == FieldPunchConstant.TYPE_SUPPLIER || type == FieldPunchConstant.TYPE_DEALER
				|| type == FieldPunchConstant.TYPE_NETWORK || type == FieldPunchConstant.TYPE_SERVICE_STATION;
	}

	public boolean isHavePermission() {
		return havePermission;
	}

	public long getTime() {
		return time;
	}
}
