package com.melnezo.commission;

public class UtilityModel {
    private String service, operstor, charge;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getOperstor() {
        return operstor;
    }

    public void setOperstor(String operstor) {
        this.operstor = operstor;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }
}
