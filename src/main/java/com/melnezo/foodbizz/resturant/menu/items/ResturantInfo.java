/*
 * Shows a restaurant's name, contact details, description and opening hours, all read from the
 * "foodbizz" preferences that ResturantDetailsItems also uses. The action bar is hidden, so a
 * back_press button finishes the activity instead. click routes two layout views by id to web view
 * screens, each given a fixed "url" extra, and does this only when isConnectionAvailable reports a
 * connection.
 */
package com.melnezo.foodbizz.resturant.menu.items;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnezo.R;
import com.melnezo.WebViewPartner;
import com.melnezo.WebViewSeller;
import com.melnezo.util.BaseActivity;

/**
 * for showing the Resturant businness related info to customer
 */
public class ResturantInfo extends BaseActivity {

    private ImageButton back;
    private TextView ResturantName, tvResEmail, tvResAddress,
            tvContact, tvEmailBelow, tvClosingTime, tvOpeningTime, tvDesc;
    private ImageView call;
    private SharedPreferences myPref;
    private String brandName, brandEmail, brandMobile, brandAddress, brandDesc;
    private String openingTime;
    private String closingTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden before setContentView, which is why the layout's own back_press button is the way
        // out.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_foodbizz_resturant_info);

        back = findViewById(R.id.back_press);

        ResturantName = findViewById(R.id.resturant_name);
        tvResEmail = findViewById(R.id.resemail);
        tvResAddress = findViewById(R.id.addressinfo);
        tvContact = findViewById(R.id.phonenoinfo);
        tvEmailBelow = findViewById(R.id.emailinfo);
        tvClosingTime = findViewById(R.id.clossing_time);
        tvOpeningTime = findViewById(R.id.opening_timing);
        tvDesc = findViewById(R.id.description);
        // Missing keys become empty strings, so the matching text views show blank rather than
        // failing.
        myPref = getSharedPreferences("foodbizz", MODE_PRIVATE);
        brandName = myPref.getString("resturant-name", "");
        brandDesc = myPref.getString("brandShortDesc", "");
        brandEmail = myPref.getString("brandEmail", "");
        brandAddress = myPref.getString("brandAddress", "");
        brandMobile = myPref.getString("brandMobile", "");

        // Opening and closing times are shown exactly as stored, with no parsing or formatting.
        openingTime = myPref.getString("openingFrom", "");
        closingTime = myPref.getString("openingTo", "");
        Log.d("check--", openingTime + "---" + closingTime);

        ResturantName.setText(brandName);
        tvResEmail.setText(brandEmail);
        tvResAddress.setText(brandAddress);
        tvEmailBelow.setText(brandEmail);
        tvContact.setText(brandMobile);
        tvDesc.setText(brandDesc);

        tvOpeningTime.setText(openingTime);
        tvClosingTime.setText(closingTime);


        Log.d("alldata", "B-Name" + brandName + "\nB-Email" + brandEmail + "\nB-Mobile" + brandMobile
                + "\nB-Address" + brandAddress);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * The public single View parameter is the signature an android:onClick layout attribute
     * requires, so renaming or changing it would break such a binding.
     */
    public void click (View view) {
        // When offline, a tap does nothing and shows no message.
        if (isConnectionAvailable()) {
            if (view.getId() == R.id.tv_sell_on) {
                Intent in_Seller = new Intent(this, WebViewSeller.class);
                // The address travels under the "url" extra key for WebViewSeller to read.
                in_Seller.putExtra("url", "https://seller.example/seller/");
                startActivity(in_Seller);
            } else if (view.getId() == R.id.tv_partner) {
                Intent in_partner = new Intent(this, WebViewPartner.class);
                // Same "url" extra key as the seller case, but for WebViewPartner.
                in_partner.putExtra("url", "https://partner.example/seller/");
                startActivity(in_partner);
            } else {
                // Any other view id does nothing.
                view.getId();
            }
        }
    }

}
