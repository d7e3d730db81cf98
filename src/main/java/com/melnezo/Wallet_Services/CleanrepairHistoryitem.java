/*
 * Holds one order-history row: its list index, request date, booking id and sub-service name, all
 * set by the constructor. getOrderId returns the booking id.
 */
package com.melnezo.Wallet_Services;

public class CleanrepairHistoryitem {
	
	int pos;
	String servicename,BookingId;
	String date;
	
	public String getOrderId() {
		return BookingId;
	}
	public int getPos() {
		return pos;
	}

	public String getDate() {
		return date;
	}

	public String getService() {
		return servicename;
	}

	public CleanrepairHistoryitem(int pos,String date, String bookingId,String servicename) {
		super();
		this.pos = pos;
		this.servicename = servicename;
		this.date = date;
		this.BookingId = bookingId;
	}
	
	
  
}
