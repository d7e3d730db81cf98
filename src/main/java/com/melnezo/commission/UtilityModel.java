/*
 * Three strings for one utility charge row (service, operator, charge), each null until set;
 * UtilityAdapter reads them through the getters.
 */
package com.melnezo.commission;

public class UtilityModel {
    private String service, operator, charge;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }
}
