package com.melnezo.foodbizz.display.resturants;

import java.io.Serializable;

/**
 * Serializable so a list of these can travel as the "list" intent extra that Resturants reads.
 */
public class ResturantDetails implements Serializable {
    public String Images, brandName, brandEmail, brandMobile, brandAddress, brandShortDesc, brandDelivery, minOrder, closeTiming, openTiming, CGST, SGST, ratings,status;
    public int brandID;
    /**
     * Argument order differs from field order (ratings before minOrder, openTiming before
     * closeTiming), so callers must match it; status is never set here and stays null.
     */
    public ResturantDetails(int brandID, String Images, String brandName, String brandEmail, String brandMobile, String brandAddress,
                            String brandShortDesc, String brandDelivery, String ratings, String minOrder, String openTiming, String closeTiming,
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
