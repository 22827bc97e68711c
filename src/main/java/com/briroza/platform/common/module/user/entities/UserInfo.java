/*
 * Holds one person's identity, contact, organisation, sorting and status values as plain fields,
 * each read and written through its own getter and setter with no validation and no derived
 * values. String fields start as null and int fields as 0, so a stored 0 cannot be told apart from
 * a value that was never set. The class is Serializable, and every field is a String, an int or an
 * ArrayList of Strings, all of which Java can serialize, so an instance can be written out whole.
 */
package com.briroza.platform.common.module.user.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A person of the organisation, as stored in the local user table and in the login config.
 */
public class UserInfo implements Serializable {
    /**
     * id and empId are separate fields; nothing here ties them together or checks that either one
     * is set.
     */
    private String id;
    private String empId;
    private String empAdname;
    private String empCname;
    private String displayName;
    private String avatar;
    private String gender;
    private String mail;
    private String phone;
    private String mphone;
    private String orgId;
    private String positionName;
    /**
     * One company name and one department name are held per object, while the Company and
     * Department classes group several UserInfo objects under department names in a map.
     */
    private String companyName;
    private String departmentName;
    /**
     * Both spelling fields are stored as given; nothing here derives them from the name fields, so
     * changing a name does not update them.
     */
    private String fullNameSpell;
    private String firstNameSpell;
    private String openFireToken;
    private String userCenterCompanyId;
    private String deltaFlag;
    private String actype;
    private String signature;
    private String workLongPhone;
    private String workShortPhone;
    /**
     * Kept as text; nothing here parses or compares it.
     */
    private String updateDate;
    /**
     * sort and the two user-center sort values are separate ints that default to 0, so users that
     * never had one set compare equal under any of them.
     */
    private int sort;
    /**
     * An int here but a String in UserDetailInfo, so copying between the two needs a conversion.
     */
    private int grade;
    /**
     * A plain int with no bounds check; any value, including a negative one, is stored as given.
     */
    private int hide;
    /**
     * UserType.isExternal reads this field from the logged-in user and returns true only when it
     * equals EXTERNAL, which is 2; the default 0 gives false.
     */
    private int userType;
    private int userCenterAllSort;
    private int userCenterOfficeSort;
    private int positionLevel;
    private int cloudStatus;
    /**
     * No increment method exists here; changing the count means reading it, adding to it and
     * calling the setter.
     */
    private int callCount;
    /**
     * Starts as an empty list, so the getter returns a non-null list on a new object, although
     * setAttentionPO can still replace it with null. The list itself is handed out, so adding
     * through getAttentionPO changes this object.
     */
    private ArrayList<String> attentionPO = new ArrayList<>();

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

    public String getEmpCname() {
        return empCname;
    }

    public void setEmpCname(String empCname) {
        this.empCname = empCname;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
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

    public String getFullNameSpell() {
        return fullNameSpell;
    }

    public void setFullNameSpell(String fullNameSpell) {
        this.fullNameSpell = fullNameSpell;
    }

    public String getFirstNameSpell() {
        return firstNameSpell;
    }

    public void setFirstNameSpell(String firstNameSpell) {
        this.firstNameSpell = firstNameSpell;
    }

    public String getOpenFireToken() {
        return openFireToken;
    }

    public void setOpenFireToken(String openFireToken) {
        this.openFireToken = openFireToken;
    }

    public String getUserCenterCompanyId() {
        return userCenterCompanyId;
    }

    public void setUserCenterCompanyId(String userCenterCompanyId) {
        this.userCenterCompanyId = userCenterCompanyId;
    }

    public String getDeltaFlag() {
        return deltaFlag;
    }

    public void setDeltaFlag(String deltaFlag) {
        this.deltaFlag = deltaFlag;
    }

    public String getActype() {
        return actype;
    }

    public void setActype(String actype) {
        this.actype = actype;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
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

    public int getPositionLevel() {
        return positionLevel;
    }

    public void setPositionLevel(int positionLevel) {
        this.positionLevel = positionLevel;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public int getCallCount() {
        return callCount;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    public ArrayList<String> getAttentionPO() {
        return attentionPO;
    }

    public void setAttentionPO(ArrayList<String> attentionPO) {
        this.attentionPO = attentionPO;
    }
}
