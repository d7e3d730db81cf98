/*
 * Holds one menu entry with its name, short and long descriptions, image reference, minimum price,
 * price, distance and discount. The constructor only stores its arguments.
 */
package com.melnezo.CarBooking.items;

public class MenuDetails {
    String Items;
    String ShortDescriptions;
    String Descriptions;
    String catImage;
    String MinPrice;
    String Price;
    int Distance;
    String Discount;

    /**
     * Every value is kept as a String except distance, which is an int.
     */
    public MenuDetails(String items, String shortDescriptions, String descriptions, String catImage, String minPrice, String price, int distance, String Discount) {
        this.Items = items;
        this.ShortDescriptions = shortDescriptions;
        this.Descriptions = descriptions;
        this.catImage = catImage;
        this.MinPrice = minPrice;
        this.Price = price;
        this.Distance = distance;
        this.Discount = Discount;

    }
}
