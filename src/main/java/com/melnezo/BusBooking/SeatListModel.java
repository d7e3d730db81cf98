/*
 * Holds one seat's number, fare and seat type id as strings behind plain getters and setters.
 * Because it implements Serializable, instances can be put into Intent extras or Bundles as
 * Serializable values.
 */
package com.melnezo.BusBooking;

import java.io.Serializable;

public class SeatListModel implements Serializable {

    private String SeatNumber;
    private String SeatFare;
    private String SeatTypeIdNew;

    public String getSeatTypeIdNew() {
        return SeatTypeIdNew;
    }

    public void setSeatTypeIdNew(String seatTypeIdNew) {
        SeatTypeIdNew = seatTypeIdNew;
    }

    public String getSeatNumber() {
        return SeatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        SeatNumber = seatNumber;
    }

    public String getSeatFare() {
        return SeatFare;
    }

    public void setSeatFare(String seatFare) {
        SeatFare = seatFare;
    }

}
