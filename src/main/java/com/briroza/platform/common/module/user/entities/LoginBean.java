/*
 * Carries one logged-in user's profile, organisation and session data as mutable fields with
 * matching getters and setters, and turns itself into a UserInfo through the static toUserInfo
 * method. Data goes one way: a LoginBean is filled, then toUserInfo copies a subset of its fields
 * into a new UserInfo, renaming a few on the way. Fields that toUserInfo does not copy are
 * empAdpassword, jobTitle, superiorsEmpId, orgName, seclevel, departmentid, levelType, level,
 * appVersionVO, configInfo, userAttentionMaxCount and hasCommunity. They stay only on this bean.
 * No state is shared between instances, and no call order is needed beyond filling the bean before
 * converting it.
 */
package com.briroza.platform.common.module.user.entities;

import com.briroza.platform.framework.core.file.bean.UpgradeBean;

public class LoginBean {
	private String id;
	private String empId;
	private String empAdname;
	/**
	 * Not carried into UserInfo by toUserInfo, so it stays only on this bean.
	 */
	private String empAdpassword;
	private String empCname;
	private String empDisplayName;
	private String companyName;
	private String departmentName;
	private String positionName;
	private int sort;
	private String avatar;
	private String gender;
	private String empFullName;
	private String mail;
	private String phone;
	private String mphone;
	private String jobTitle;
	private String actype;
	private String deltaFlag;
	private String superiorsEmpId;
	private String orgId;
	private String orgName;
	private String seclevel;
	private String departmentid;
	private String openFireToken;
	private int grade;
	private int levelType;
	private int hide;
	private int loginUserType;
	private String userCenterCompanyId;
	private int userCenterAllSort;
	private int userCenterOfficeSort;
	private String level;
	/**
	 * Held as a reference to an UpgradeBean object; toUserInfo leaves it behind.
	 */
	private UpgradeBean appVersionVO;
	/**
	 * Held as a reference to a ConfigInfo object; toUserInfo leaves it behind.
	 */
	private ConfigInfo configInfo;
	private int positionLevel;
	private int cloudStatus;

	private String signature;

	private int userAttentionMaxCount;

	/**
	 * Stored as a long, but toUserInfo hands it on as its decimal text, so an unset value of 0
	 * becomes the string "0", not null.
	 */
	private long  updateDate;
	/** 长号*/
	private String workLongPhone;
	/** 短号*/
	private String workShortPhone;

	/**
	 * Defaults to false until set; toUserInfo does not copy it.
	 */
	private boolean hasCommunity;

	public int getUserAttentionMaxCount() {
		return userAttentionMaxCount;
	}

	public void setUserAttentionMaxCount(int userAttentionMaxCount) {
		this.userAttentionMaxCount = userAttentionMaxCount;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	public String getWorkLongPhone() {
		return workLongPhone;
	}

	public void setWorkLongPhone(String workLongPhone) {
		this.workLongPhone = workLongPhone;
	}

	public String getWorkShortPhone() {
		return workShortPhone;
	}

	public void setWorkShortPhone(String workShortPhone) {
		this.workShortPhone = workShortPhone;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getCloudStatus() {
		return cloudStatus;
	}

	public void setCloudStatus(int cloudStatus) {
		this.cloudStatus = cloudStatus;
	}

	/**
	 * Named with the JavaBean "is" prefix for a boolean, so bean introspection sees the property
	 * as hasCommunity.
	 */
	public boolean isHasCommunity() {
		return hasCommunity;
	}

	public void setHasCommunity(boolean hasCommunity) {
		this.hasCommunity = hasCommunity;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getEmpAdname() {
		return empAdname;
	}

	public void setEmpAdname(String empAdname) {
		this.empAdname = empAdname;
	}

	public String getEmpAdpassword() {
		return empAdpassword;
	}

	public void setEmpAdpassword(String empAdpassword) {
		this.empAdpassword = empAdpassword;
	}

	public String getEmpCname() {
		return empCname;
	}

	public void setEmpCname(String empCname) {
		this.empCname = empCname;
	}

	public String getEmpDisplayName() {
		return empDisplayName;
	}

	public void setEmpDisplayName(String empDisplayName) {
		this.empDisplayName = empDisplayName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEmpFullName() {
		return empFullName;
	}

	public void setEmpFullName(String empFullName) {
		this.empFullName = empFullName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMphone() {
		return mphone;
	}

	public void setMphone(String mphone) {
		this.mphone = mphone;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getActype() {
		return actype;
	}

	public void setActype(String actype) {
		this.actype = actype;
	}

	public String getDeltaFlag() {
		return deltaFlag;
	}

	public void setDeltaFlag(String deltaFlag) {
		this.deltaFlag = deltaFlag;
	}

	public String getSuperiorsEmpId() {
		return superiorsEmpId;
	}

	public void setSuperiorsEmpId(String superiorsEmpId) {
		this.superiorsEmpId = superiorsEmpId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getSeclevel() {
		return seclevel;
	}

	public void setSeclevel(String seclevel) {
		this.seclevel = seclevel;
	}

	public String getDepartmentid() {
		return departmentid;
	}

	public void setDepartmentid(String departmentid) {
		this.departmentid = departmentid;
	}

	public String getOpenFireToken() {
		return openFireToken;
	}

	public void setOpenFireToken(String openFireToken) {
		this.openFireToken = openFireToken;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getLevelType() {
		return levelType;
	}

	public void setLevelType(int levelType) {
		this.levelType = levelType;
	}

	public int getHide() {
		return hide;
	}

	public void setHide(int hide) {
		this.hide = hide;
	}

	public int getLoginUserType() {
		return loginUserType;
	}

	public void setLoginUserType(int loginUserType) {
		this.loginUserType = loginUserType;
	}

	public String getUserCenterCompanyId() {
		return userCenterCompanyId;
	}

	public void setUserCenterCompanyId(String userCenterCompanyId) {
		this.userCenterCompanyId = userCenterCompanyId;
	}

	public int getUserCenterAllSort() {
		return userCenterAllSort;
	}

	public void setUserCenterAllSort(int userCenterAllSort) {
		this.userCenterAllSort = userCenterAllSort;
	}

	public int getUserCenterOfficeSort() {
		return userCenterOfficeSort;
	}

	public void setUserCenterOfficeSort(int userCenterOfficeSort) {
		this.userCenterOfficeSort = userCenterOfficeSort;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public UpgradeBean getAppVersionVO() {
		return appVersionVO;
	}

	public void setAppVersionVO(UpgradeBean appVersionVO) {
		this.appVersionVO = appVersionVO;
	}

	public ConfigInfo getConfigInfo() {
		return configInfo;
	}

	public void setConfigInfo(ConfigInfo configInfo) {
		this.configInfo = configInfo;
	}

	public int getPositionLevel() {
		return positionLevel;
	}

	public void setPositionLevel(int positionLevel) {
		this.positionLevel = positionLevel;
	}

	/**
	 * Builds a fresh UserInfo and copies field by field through the getters and setters. A null
	 * argument still yields a non-null UserInfo with every field at that class's defaults, so
	 * callers need no null check on the result. Strings and ints are copied as values or
	 * references. The result holds no link back to this bean, so later setter calls on the
	 * LoginBean do not change an already built UserInfo.
	 */
	public static UserInfo toUserInfo(LoginBean loginBean) {
		UserInfo userInfo = new UserInfo();
		// The UserInfo is created before this check so that the null case can return it empty
		// instead of returning null.
		if (loginBean == null) {
			return userInfo;
		}
		userInfo.setId(loginBean.getId());
		userInfo.setActype(loginBean.getActype());
		userInfo.setAvatar(loginBean.getAvatar());
		userInfo.setEmpAdname(loginBean.getEmpAdname());
		userInfo.setEmpCname(loginBean.getEmpCname());
		userInfo.setEmpId(loginBean.getEmpId());
		userInfo.setGender(loginBean.getGender());
		userInfo.setMail(loginBean.getMail());
		userInfo.setMphone(loginBean.getMphone());
		userInfo.setOpenFireToken(loginBean.getOpenFireToken());
		userInfo.setOrgId(loginBean.getOrgId());
		// The target name differs here: empDisplayName goes into UserInfo's displayName.
		userInfo.setDisplayName(loginBean.getEmpDisplayName());
		userInfo.setPhone(loginBean.getPhone());
		userInfo.setPositionName(loginBean.getPositionName());
		userInfo.setCompanyName(loginBean.getCompanyName());
		userInfo.setDepartmentName(loginBean.getDepartmentName());
		// empFullName is stored in UserInfo as fullNameSpell; nothing else feeds that field here.
		userInfo.setFullNameSpell(loginBean.getEmpFullName());
		userInfo.setSort(loginBean.getSort());
		userInfo.setGrade(loginBean.getGrade());
		userInfo.setHide(loginBean.getHide());
		// loginUserType becomes UserInfo's userType.
		userInfo.setUserType(loginBean.getLoginUserType());
		userInfo.setUserCenterCompanyId(loginBean.getUserCenterCompanyId());
		userInfo.setUserCenterAllSort(loginBean.getUserCenterAllSort());
		userInfo.setUserCenterOfficeSort(loginBean.getUserCenterOfficeSort());
		userInfo.setDeltaFlag(loginBean.getDeltaFlag());
		userInfo.setPositionLevel(loginBean.getPositionLevel());

		// Status, signature and the two work phone numbers are copied unchanged.
		userInfo.setCloudStatus(loginBean.getCloudStatus());
		userInfo.setSignature(loginBean.getSignature());
		userInfo.setWorkLongPhone(loginBean.getWorkLongPhone());
		userInfo.setWorkShortPhone(loginBean.getWorkShortPhone());
		// The only conversion in the method: the long is turned into text, for example 12345
		// becomes "12345" and an unset 0 becomes "0".
		userInfo.setUpdateDate(String.valueOf(loginBean.getUpdateDate()));
		return userInfo;
	}
}
