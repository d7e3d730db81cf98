package com.melnezo.foodbizz.menu.item.details;

/**
 * One menu item as parsed in Menu_items: itemID receives the item's itemId and itemName receives
 * its name.
 */
public class MenuItemsDetails {

    String image;
    String itemID;
    String itemName;
    String OldPrice;
    String discountPrice;
    String Description;

    public MenuItemsDetails(String image, String itemID, String itemName, String oldPrice, String discountPrice, String description) {
        this.image = image;
        this.itemID = itemID;
        this.itemName = itemName;
        this.OldPrice = oldPrice;
        this.discountPrice = discountPrice;
        this.Description = description;
    }
}
