/*
 * Shows a seller's name, contact details, description and opening hours, all read from the
 * "foodbizz" preferences, and links to the seller and partner web portals. onCreate only binds
 * views and copies strings; nothing is fetched. click sends the two portal views to their web-view
 * activities, but only while a connection is available.
 */
package com.melnezo.CarBooking.items;

import android.content.Context;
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

public class CarInfo extends BaseActivity  {
    private ImageButton back;
    private ImageView call;
    private TextView ResturantName,tvResAddress,tvContact,tvEmailBelow,tvResEmail,tvClosingTime,tvOpeningTime,tvDesc;
    private String brandName,brandAddress,brandMobile,brandEmail,brandDesc,openingTime,closingTime;
    private SharedPreferences myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Hide ActionBr
        getSupportActionBar().hide();
        //Desplay layout
        setContentView(R.layout.car_car_info);

        //bind
        back=(ImageButton)findViewById(R.id.back_press);
        // Each TextView is bound here before any text is set, so a layout missing one of these ids
        // fails in setText below.
        ResturantName=(TextView)findViewById(R.id.resturant_name);
        tvResEmail=(TextView)findViewById(R.id.resemail);
        tvResAddress=(TextView)findViewById(R.id.addressinfo);
        tvContact=(TextView)findViewById(R.id.phonenoinfo);
        tvEmailBelow=(TextView)findViewById(R.id.emailinfo);
        tvClosingTime=(TextView)findViewById(R.id.clossing_time);
        tvOpeningTime=(TextView)findViewById(R.id.opening_timing);
        tvDesc = (TextView) findViewById(R.id.description);

        // Uses the "foodbizz" file, not "myPrefsCar"; every key defaults to an empty string, so
        // missing values leave their fields blank.
        myPref= getSharedPreferences("foodbizz", Context.MODE_PRIVATE);
        brandName=myPref.getString("resturant-name","");
        brandDesc=myPref.getString("brandShortDesc","");
        brandEmail=myPref.getString("brandEmail","");
        brandAddress=myPref.getString("brandAddress","");
        brandMobile=myPref.getString("brandMobile","");
        openingTime=myPref.getString("openingFrom","");
        closingTime=myPref.getString("openingTo","");
        Log.d("check--",openingTime+"---"+closingTime);
        //setting values

        ResturantName.setText(brandName);
        tvResEmail.setText(brandEmail);
        tvResAddress.setText(brandAddress);
        // The same email is shown in two places.
        tvEmailBelow.setText(brandEmail);
        tvContact.setText(brandMobile);
        tvDesc.setText(brandDesc);
        tvOpeningTime.setText(openingTime);
        tvClosingTime.setText(closingTime);

        Log.d("alldata","B-Name"+brandName+"\nB-Email"+brandEmail+"\nB-Mobile"+brandMobile+"\nB-Address"+brandAddress);
        //back button
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button just closes this screen.
                finish();
            }
        });



    }

    /**
     * Click handler for the portal views; with no connection, or for any other view id, it does
     * nothing.
     */
    public void click(View v) {
        if (isConnectionAvailable()) {


            if (v.getId() == R.id.tv_sell_on) {
                Intent go = new Intent(CarInfo.this, WebViewSeller.class);
                // The target activity receives the portal address in the "url" extra.
                go.putExtra("url", "https://seller.marketplace.example/SellerPortal/");
                startActivity(go);

            } else if (v.getId() == R.id.tv_partner) {
                Intent go = new Intent(CarInfo.this, WebViewPartner.class);
                go.putExtra("url", "https://partner.marketplace.example/SellerPortal/");
                startActivity(go);

            }
        }
    }
}
