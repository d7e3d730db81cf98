/*
 * Shows the cart held in the shared Menu_items.al list through a CartAdapter. It reads the brand
 * id and restaurant name from the intent and saved profile fields from the "myPrefs" preferences.
 * The done button checks for a connection, then for a non-empty cart, before opening
 * CheckOutDetails. The clear-cart menu item empties the shared list, resets the item counter and
 * sets a new adapter, while up and back simply finish.
 */
package com.melnezo.foodbizz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnezo.R;
import com.melnezo.foodbizz.menu.item.details.Menu_items;
import com.melnezo.util.BaseActivity;

/**
 * Cart_activity class for providing Cart interface
 */
public class Cart_activity extends BaseActivity {

	private Button done,conferm;
	private ListView list;

	private TextView tv_cart_total_item;
	private int brandID;
	private String resturantName,key;

	//Sharedprefrence...
	private SharedPreferences myPrefs;
	private String customerId,pName,pMobile,pEmail,pAddress;

	private final int requestOne = 1;
	private final int requestTwo = 2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foodbizz_cart);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Cart Details");

		Intent resturantIntent=getIntent();
		// Defaults to 0 when the extra is missing.
		brandID=resturantIntent.getIntExtra("brandID", 0);
		resturantName=resturantIntent.getStringExtra("resturantname");
		Log.d("resturant name--->", resturantName);

		myPrefs = getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
		// Each value is null when it was never saved.
		pAddress = myPrefs.getString("paddress", null);
		pName = myPrefs.getString("pname", null);
		pMobile = myPrefs.getString("pmobile", null);
		pEmail = myPrefs.getString("pemail", null);

		// Logs only whether each field is present, not the values themselves.
		Log.d("address","address--"+(pAddress != null)+"\n"+" Mobile"+(pMobile != null)+"\n"+" Email"+(pEmail != null));

		done = (Button) findViewById(R.id.proceed_done);

		list = (ListView) findViewById(R.id.cart_item);
		// The adapter works on the same list object as Menu_items, so quantity changes and
		// deletions in the rows edit the shared cart directly.
		list.setAdapter(new CartAdapter(getApplicationContext(),Menu_items.al));
		
		
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is checked first, so an offline user with an empty cart sees the
				// connection message.
				if(isConnectionAvailable()){
					if(Menu_items.al.isEmpty()){
						Toast.makeText(Cart_activity.this, "Plz, Go Back and select at least one delicious item.", Toast.LENGTH_SHORT).show();
					}else{
						Intent i=new Intent(Cart_activity.this,CheckOutDetails.class);					
						startActivity(i);
					}
				}else{
					Toast.makeText(Cart_activity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}



	//Creating Activity menu.....
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.foodbizz_clear_cart, menu);
		return true;
	}



	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.id_clear_cart) {
			// Counter and list are reset together so the item count matches the emptied cart.
			Menu_items.totalItem=0;
			Menu_items.al.clear();
			
			// A new adapter over the emptied list makes the ListView rebuild with no rows.
			list.setAdapter(new CartAdapter(Cart_activity.this,Menu_items.al));
		}
		else if (id == android.R.id.home) {
			finish();
		}


		// The superclass is still called after handling; for home, finish() has already been
		// requested.
		return super.onOptionsItemSelected(item);
	}


	public void onBackPressed(){		
		// Finishes without extra work, so the screen below resumes.
		finish();
	}
	
}
