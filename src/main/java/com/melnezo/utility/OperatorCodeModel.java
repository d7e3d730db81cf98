/*
 * Describes one operator: display name, operator code, operator name, service, bill-fetch setting
 * and image URL. BillPay decodes it from a Gson extra; it shows getOperatorName and sends
 * getOpCode as the "OP" value.
 */
package com.melnezo.utility;

public class OperatorCodeModel {
    private String billFetch;
    private String displayName;
    private String opCode;
    private String operatorName;
    private String service;
    /**
     * Starts as an empty string, so getImage_url returns "" rather than null until a value is set.
     */
    private String image_url = "";

    public void setBillFetch(String billFetch) {
        this.billFetch = billFetch;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
