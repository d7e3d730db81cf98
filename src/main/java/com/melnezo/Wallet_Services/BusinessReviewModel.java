/*
 * Holds one row of the business review as three strings that are set and read through plain
 * accessors. No value is parsed or defaulted, so unset fields read as null.
 */
package com.melnezo.Wallet_Services;

/**
 * One service's line of the business review: commission/charge and requested amount.
 */
public class BusinessReviewModel {
    private String service, comm_charge, ReqAmount;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getComm_charge() {
        return comm_charge;
    }

    public void setComm_charge(String comm_charge) {
        this.comm_charge = comm_charge;
    }

    public String getReqAmount() {
        return ReqAmount;
    }

    public void setReqAmount(String reqAmount) {
        ReqAmount = reqAmount;
    }
}
