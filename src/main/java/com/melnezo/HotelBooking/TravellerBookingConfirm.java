/*
 * Shows a read-only summary of a hotel booking before payment. The hotel name, dates and room
 * count come from the app's "Details" shared preferences, and the traveller's name, address and
 * contact come from Intent extras. The edit icon closes this screen and returns to the one that
 * opened it. The payment row opens BookedHotelDetails and leaves this screen on the back stack. Up
 * and back both finish with a slide animation.
 */
package com.melnezo.HotelBooking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

/**
 * Final review step between the traveller form and the booked-hotel screen; it keeps no state
 * beyond the text it shows.
 */
public class TravellerBookingConfirm extends BaseActivity {

    private SharedPreferences sharedPreferences;
    private ImageView image_edit_detail;
    private Context context;
    private LinearLayout linear_payment;
    private TextView tview_hotel_naam,tview_search_summary,tview_full_name,tview_contact_no,tview_full_address;

    private String edit_contact_no,edit_email_id,radio_button,edit_first_name,edit_last_name,edit_address,
            edit_pincode,spinnerCityData,spinnerCountryData,spinnerStateData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_booking_confirm_activity);
        overridePendingTransition(R.anim.enter, R.anim.exit);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Confirm");

        // Only reads this file; the keys used below must match the names other screens store under
        // "Details".
        sharedPreferences = getApplicationContext().getSharedPreferences("Details",
                MODE_PRIVATE);

        tview_hotel_naam = (TextView)findViewById(R.id.tview_hotel_naam);
        tview_search_summary = (TextView)findViewById(R.id.tview_search_summary);
        image_edit_detail = (ImageView)findViewById(R.id.image_edit_detail);
        tview_full_name = (TextView)findViewById(R.id.tview_full_name);
        tview_full_address = (TextView)findViewById(R.id.tview_full_address);
        tview_contact_no = (TextView)findViewById(R.id.tview_contact_no);
        linear_payment = (LinearLayout)findViewById(R.id.linear_payment);


        // A missing key gives null, and setText(null) shows an empty hotel name.
        tview_hotel_naam.setText(sharedPreferences.getString("edit_hotel_wish", null));
        // String concatenation prints a missing value as "null", so with no stored dates the
        // summary reads "null - null, null Room".
        tview_search_summary.setText(sharedPreferences.getString("checkInDateView", null) + " - " +
                        sharedPreferences.getString("checkOutDateView", null) + ", " +
                        sharedPreferences.getString("tv_room", null) + " Room");


        // Get the data from previous Intent
        Intent intent = getIntent();
        // Each key here must match a putExtra name in TravellerDetails; a mismatched key yields
        // null and shows as "null" below.
        edit_contact_no = intent.getStringExtra("edit_contact_no");
        edit_email_id = intent.getStringExtra("edit_email_id");
        radio_button = intent.getStringExtra("radio_button");
        edit_first_name = intent.getStringExtra("edit_first_name");
        edit_last_name = intent.getStringExtra("edit_last_name");
        edit_address = intent.getStringExtra("edit_address");
        spinnerStateData = intent.getStringExtra("spinnerStateData");
        spinnerCityData = intent.getStringExtra("spinnerCityData");
        spinnerCountryData = intent.getStringExtra("spinnerCountryData");
        edit_pincode = intent.getStringExtra("edit_pincode");

        // For example, title "Mr", first "Ana" and last "Lee" show as "Mr Ana Lee".
        tview_full_name.setText(radio_button+" "+edit_first_name+" "+edit_last_name);
        // The pin code extra is read but not shown; the address joins as street, city, state,
        // country.
        tview_full_address.setText(edit_address+", "+spinnerCityData+", "+spinnerStateData+", "+spinnerCountryData);
        tview_contact_no.setText(edit_contact_no+", "+edit_email_id);


        image_edit_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the activity that launched this one; from TravellerDetails
                // that is the form, which was not finished.
                finish();
                Toast.makeText(context, "Re-edit your details !!!", Toast.LENGTH_SHORT).show();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        linear_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed; this screen stays underneath, so back from
                // BookedHotelDetails returns here.
                Intent intent = new Intent(TravellerBookingConfirm.this, BookedHotelDetails.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Closes the screen directly instead of resolving a parent activity, and returns true to
        // mark Up as handled.
        finish();
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() so the slide animation replaces the default exit
        // transition.
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
    }
}
