/*
 * Holds one booking row for the history list: its creation index, fare text, booking date and
 * booking id. CarHistory builds it and CarHistoryAdapter reads it.
 */
package com.melnezo.Wallet_Services;

public class CarHistoryItems {
    int pos;
    String amt, date, orderId;

    public String getOrderId() {
        return orderId;
    }

    public int getPos() {
        return pos;
    }

    public String getAmt() {
        return amt;
    }

    public String getDate() {
        return date;
    }

    public CarHistoryItems(int pos, String amt, String date, String orderId)
    {
        this.pos = pos;
        this.amt = amt;
        this.date = date;
        this.orderId = orderId;

    }
}
