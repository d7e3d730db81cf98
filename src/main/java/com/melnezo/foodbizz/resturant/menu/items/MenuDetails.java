/*
 * Holds one menu category's name, description and image location for the category list.
 */
package com.melnezo.foodbizz.resturant.menu.items;

public class MenuDetails {
	String Items, Descriptions, catImage;
	
	public MenuDetails(String items, String descriptions, String catImage) {
		super();
		Items = items;
		Descriptions = descriptions;
		this.catImage = catImage;
	}

}
