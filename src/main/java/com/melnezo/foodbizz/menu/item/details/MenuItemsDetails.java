package com.melnezo.foodbizz.menu.item.details;

/**
 * One menu item as parsed in Menu_items: categoryID receives the item's itemId and categoryName
 * receives its name.
 */
public class MenuItemsDetails {

    String image;
    String categoryID;
    String categoryName;
    String OldPrice;
    String discountPrice;
    String Description;

    public MenuItemsDetails(String image, String categoryID, String categoryName, String oldPrice, String discountPrice, String description) {
        this.image = image;
        this.categoryID = categoryID;
        this.categoryName = categoryName;
        this.OldPrice = oldPrice;
        this.discountPrice = discountPrice;
        this.Description = description;
    }
}
