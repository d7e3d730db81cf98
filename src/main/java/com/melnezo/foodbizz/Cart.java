/*
 * Holds one cart line: item name and id, unit and discount price as strings, brand id and
 * quantity, all set by the single constructor.
 */
package com.melnezo.foodbizz;

/**
 *  Cart class for Keeping cart info
 */

public class Cart {
	
	public String item;
	/**
	 * CartAdapter multiplies price with Float.parseFloat, so it must hold a numeric string.
	 */
	public String price,itemID,discountPrice;
	public int BrandID;
	public int quantity;
	
	
	public Cart(String item,String price,int brandID,int qty,String itemID,String discountPrice){		
		
		this.item=item;
		this.price=price;
		this.BrandID=brandID;
		this.quantity=qty;
		this.itemID=itemID;
		this.discountPrice=discountPrice;
		
	}

}
