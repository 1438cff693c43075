/*
 * One account record per flat. RegisterActivity.onResponse fills it field by field from the
 * VerifyUser answer, and PreferenceManager stores it at registration. Every field is a string
 * except commonUser, and the setters store values as given, with no parsing.
 */
package com.gartemex.model;

public class UserInfo {

    /**
     * The answer's keys are these names with a leading capital, for example UserId and
     * SocietyName; the image URL is the only exception.
     */
    private String userId;
    private String name;
    private String userType;
    private String mobileNo;
    private String email;
    private String societyId;
    private String societyName;
    private String buildingId;
    private String buildingName;
    private String floor;
    private String flatNo;
    private String roleId;
    /**
     * RegisterActivity fills this from the JSON key Image.
     */
    private String imageUrl;
    /**
     * Read with getBoolean, unlike the other fields; it stays false until set.
     */
    private boolean commonUser;
    private String user;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSocietyId() {
        return societyId;
    }

    public void setSocietyId(String societyId) {
        this.societyId = societyId;
    }

    public String getSocietyName() {
        return societyName;
    }

    public void setSocietyName(String societyName) {
        this.societyName = societyName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getFlatNo() {
        return flatNo;
    }

    public void setFlatNo(String flatNo) {
        this.flatNo = flatNo;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isCommonUser() {
        return commonUser;
    }

    public void setCommonUser(boolean commonUser) {
        this.commonUser = commonUser;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
