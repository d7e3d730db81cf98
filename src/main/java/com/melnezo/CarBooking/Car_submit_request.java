/*
 * Fills six labels from the trip and booking keys in the "myPrefsCar" preferences, and neither
 * writes nor sends anything. The done button and system Back both go through onBackPressed, which
 * starts MainActivity in a fresh task instead of popping back to the earlier booking screens.
 */
package com.melnezo.CarBooking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnezo.MainActivity;
import com.melnezo.R;
import com.melnezo.util.BaseActivity;

import java.text.DecimalFormat;

/**
 * Read-only confirmation of the car booking that Carbooking_travellerdetails stored under
 * "myPrefsCar". Done, Back and Up all go home.
 */
public class Car_submit_request extends BaseActivity {

    private TextView tv_booking_id, tv_pickup, tv_route, tv_car, tv_fare, tv_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_submit_request);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Booking Confirmed");

        tv_booking_id = (TextView) findViewById(R.id.tv_booking_id);
        tv_pickup = (TextView) findViewById(R.id.tv_pickup);
        tv_route = (TextView) findViewById(R.id.tv_route);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_fare = (TextView) findViewById(R.id.tv_fare);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);

        SharedPreferences myPref = getSharedPreferences("myPrefsCar", Context.MODE_PRIVATE);
        // The stored fare text is parsed and reformatted to at most two decimals, dropping
        // trailing zeros. For example, "1250.50" shows as 1250.5 and "980.0" as 980.
        String fare = new DecimalFormat("##.##").format(Double.parseDouble(myPref.getString("fare", "")));
        tv_booking_id.setText("Booking ID: " + myPref.getString("booking_Id", ""));
        tv_pickup.setText("Pickup: " + myPref.getString("pickupdate", "") + " " + myPref.getString("time", ""));
        // Distance is the whole-kilometre int that DropPickLocation stores, and reads as 0 when it
        // is absent.
        tv_route.setText(myPref.getString("pickupplace", "") + " to " + myPref.getString("dropplace", "") + " ("
                + myPref.getInt("distance", 0) + " KMs)");
        tv_car.setText("Car: " + myPref.getString("item-name", ""));
        tv_fare.setText("Fare: \u20B9" + fare);
        tv_mobile.setText("Mobile: " + myPref.getString("mobileno", ""));

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done reuses the Back handling so that both leave the screen the same way.
                onBackPressed();
            }
        });
    }

    /**
     * Clears the task so the booking cannot be resubmitted from the traveller screen below.
     */
    @Override
    public void onBackPressed() {
        Intent go = new Intent(this, MainActivity.class);
        // NEW_TASK combined with CLEAR_TASK ends every activity in the current task, this one
        // included, before MainActivity starts as the new root.
        go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(go);
        finish();
    }
}
