/*
 * Holds the phone number and typed verification code that a login sends; the setters fill them and
 * the getters read them back.
 */
package com.norvevo.tms.rs.entity;

public class LoginRequest {
    private String phone;
    private String verifyCode;

    public String getPhone() {
        return phone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
