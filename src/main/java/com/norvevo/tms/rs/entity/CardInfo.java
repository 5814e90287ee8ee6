/*
 * A serializable holder for a card code, a vehicle number and an error message, set and read only
 * through plain getters and setters; every field stays null until its setter runs.
 */
package com.norvevo.tms.rs.entity;

import java.io.Serializable;

public class CardInfo implements Serializable {
    private String cardCode;
    private String errorMsg;
    private String vehicleNo;

    public String getCardCode() {
        return cardCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }
}
