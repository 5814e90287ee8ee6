package com.norvevo.tms.rs.entity;

/**
 * The login answer; the phone is set by the app, since the answer does not carry it.
 */
public class LoginUser {
    private String code;
    private String userId;
    private String phone;

    public String getCode() {
        return code;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
