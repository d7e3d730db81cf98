/*
 * Holds one car category row: brand id, category id, name and description. Being Serializable lets
 * Cardisplay receive a list of these as an Intent extra.
 */
package com.melnezo.CarBooking.display.car;

import java.io.Serializable;

public class CardisplayDetails implements Serializable {
    public int Brand_id;
    public String Category_id;
    public String Category_Name;
    public String Description;

    public CardisplayDetails(int brand_id, String category_id, String category_Name,String Description) {
        Brand_id = brand_id;
        Category_id = category_id;
        Category_Name = category_Name;
        this.Description = Description;

    }


}
