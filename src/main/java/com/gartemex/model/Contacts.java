/*
 * Mutable holder for one contact entry: a title, a profession and a mobile number, all strings,
 * with plain getters and setters and no checks.
 */
package com.gartemex.model;

public class Contacts {

    private String title;
    private String profession;
    private String mobileNo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
