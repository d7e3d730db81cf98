/*
 * Holds one restaurant as returned by the location search, with every field stored as a string
 * except the numeric brandID. Being Serializable lets a whole list of these travel as the "list"
 * intent extra that ResturantsLocation reads.
 */
package com.melnezo.foodbizz.resturants;

import java.io.Serializable;

public class ResturantDetailsLocation implements Serializable {

    public String brandName;
    public int brandID;
    public String brandMobile;
    public String brandAddress;
    public String brandEmail;
    public String minOrder;
    public String brandDelivery;
    public String Images;
    public String ratings;
    public String SGST;
    public String CGST;
    public String openTiming;
    public String brandShortDesc;
    public String closeTiming;
    /**
     * The constructor never sets status, so it stays null unless assigned directly.
     */
    public String status;

    /**
     * Parameter order differs from field order, so callers must match it by position;
     * ResturantsLocation, for instance, passes the "img" value second.
     */
    public ResturantDetailsLocation(int brandID, String Images, String brandName,
                                    String brandEmail, String brandMobile, String brandAddress, String brandShortDesc,
                                    String brandDelivery, String ratings, String minOrder, String openTiming, String closeTiming,
                                    String CGST, String SGST) {
        this.brandID = brandID;
        this.Images = Images;
        this.brandName = brandName;
        this.brandEmail = brandEmail;
        this.brandMobile = brandMobile;
        this.brandAddress = brandAddress;
        this.brandShortDesc = brandShortDesc;
        this.brandDelivery = brandDelivery;
        this.ratings = ratings;
        this.minOrder = minOrder;
        this.openTiming = openTiming;
        this.closeTiming = closeTiming;
        this.CGST = CGST;
        this.SGST = SGST;
    }
}
