/*
 * Holds one list entry, either a drawable id for the image lists or a text value that the details
 * screen fills with fares and also amenity names.
 */
package com.melnezo.HotelBooking;

public class HotelImageModel {

    /**
     * Drawable resource id; 0 until set.
     */
    private int hotelImage;
    private String facilityWiseFare;

    public String getFacilityWiseFare() {
        return facilityWiseFare;
    }

    public void setFacilityWiseFare(String facilityWiseFare) {
        this.facilityWiseFare = facilityWiseFare;
    }

    public int getHotelImage() {
        return hotelImage;
    }

    public void setHotelImage(int hotelImage) {
        this.hotelImage = hotelImage;
    }
}
