/*
 * Holds one order row as strings plus its list index. The constructor fills it, and values are
 * read through the getters or the package-private fields.
 */
package com.melnezo.Wallet_Services;

class OrderHistoryItems {
    int pos;
    /**
     * The constructor does not set aType, so getaType returns null unless the field is assigned
     * directly.
     */
    String aType, date, time, payment, service, amt, orderId;

    public String getOrderId() {
        return orderId;
    }

    public int getPos() {
        return pos;
    }

    public String getService() {
        return service;
    }

    public String getAmt() {
        return amt;
    }

    public String getStatus() {
        return status;
    }

    String status;

    public String getDate() {
        return date;
    }

    public String getPayment() {
        return payment;
    }

    public String getaType() {
        return aType;
    }

    public String getTime() {
        return time;
    }

    /**
     * The parameter order differs from the field order: amt comes fourth and status last, so
     * callers must pass values in this order.
     */
    public OrderHistoryItems(int pos, String service, String payment, String amt, String date, String time,String orderId,String status) {
        this.pos = pos;
        this.service = service;
        this.amt = amt;
        this.status = status;
        this.date = date;
        this.payment = payment;
        this.time = time;
        this.orderId = orderId;

    }
}
