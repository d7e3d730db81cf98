/*
 * Holds one car booking record: traveller name, contact, route, pickup and dropping dates, car,
 * fare, distance and booking date. The constructor stores each argument in the field of the same
 * position.
 */
package com.melnezo.CarBooking.traveller_details;

public class Adpterdetails {
    String Name;
    String Cantact;
    String Source;
    String Destination;
    String Pickupdate;
    String DroppingDate;
    String CarName;
    String Fare;
    String Distance;
    String BookingDate;

    /**
     * The last parameter, BookDate, is stored in BookingDate, and distance arrives as a String
     * here.
     */
    public Adpterdetails(String name, String cantact, String source, String destination, String pickupdate, String droppingDate,
                         String carName, String fare, String distance, String BookDate) {
        Name = name;
        Cantact = cantact;
        Source = source;
        Destination = destination;
        Pickupdate = pickupdate;
        DroppingDate = droppingDate;
        CarName = carName;
        Fare = fare;
        Distance = distance;
        BookingDate = BookDate;
    }
}
