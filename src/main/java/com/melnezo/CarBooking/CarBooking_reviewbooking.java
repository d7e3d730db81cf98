/*
 * Shows the booking summary and fixes the fare before mobile verification. Price, minimum price,
 * discount and image come from intent extras, and the addresses, distance, date and time come from
 * the "myPrefsCar" store written by earlier steps. The fare is the larger of the per-km total and
 * the discounted minimum, and it is written back to the same store as "fare" for later screens.
 * The edit links return to DropPickLocation, and submit moves on to CarBookingVarifymobile; both
 * finish this screen.
 */
package com.melnezo.CarBooking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

import java.text.DecimalFormat;

public class CarBooking_reviewbooking extends BaseActivity {

    private Context context;
    private TextView tv_grandtotal;
    private String price, minprice, image;
    private ProgressBar progressBar;
    private Button btn_submit;
    private TextView tv_editpickaddress, tv_editdropaddress, tv_distance, tv_date_time, tv_car_categryname, tv_car_desc;
    private EditText et_pickupaddress, et_dropaddress;
    private String pickupaddress;
    private String dropaddress;
    private int distance = 0;
    private String time;
    private String Back;
    private float totalfare = 0;
    private float distancekms;
    private String date;
    private float totalprice = 0;
    private float fixedkmprice = 80;
    private double discountedMinFare = 0;
    private SharedPreferences.Editor editorCar;
    private String Discount;
    private double distanceFare = 0;
    private double total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_booking_reviewbooking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Review Booking");
        context = this;

        price = getIntent().getStringExtra("Price");
        minprice = getIntent().getStringExtra("MinPrice");
        image = getIntent().getStringExtra("image");
        Discount = getIntent().getStringExtra("Discount");

        // The "myPrefsCar" store carries booking state across the car screens; this screen reads
        // the trip details and adds price, item-name and fare.
        SharedPreferences sharedPreferences = getSharedPreferences("myPrefsCar", Context.MODE_PRIVATE);
        editorCar = sharedPreferences.edit();
        pickupaddress = sharedPreferences.getString("pickupplace", "");
        dropaddress = sharedPreferences.getString("dropplace", "");
        distance = sharedPreferences.getInt("distance", 0);
        time = sharedPreferences.getString("time", "");
        date = sharedPreferences.getString("date", "");

        // The price is saved as the raw extra string; a missing extra is saved as the text "null".
        editorCar.putString("price", price + "");
        editorCar.putString("item-name", getIntent().getStringExtra("item-name"));
        editorCar.commit();




        progressBar = (ProgressBar) findViewById(R.id.pb_rs_image);
        ImageView iv_food_item_image = (ImageView) findViewById(R.id.details_rs_image);
        loadImageStatic(context, image,iv_food_item_image,progressBar);

        et_pickupaddress = (EditText) findViewById(R.id.et_pickupaddress);
        et_dropaddress = (EditText) findViewById(R.id.et_dropaddress);

        tv_editpickaddress = (TextView) findViewById(R.id.tv_editpickaddress);
        tv_editdropaddress = (TextView) findViewById(R.id.tv_editdropaddress);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_date_time = (TextView) findViewById(R.id.tv_date_time);
        tv_grandtotal = (TextView) findViewById(R.id.tv_grandtotal);
        tv_car_categryname = (TextView) findViewById(R.id.tv_car_categryname);
        tv_car_desc = (TextView) findViewById(R.id.tv_car_desc);

        btn_submit = (Button) findViewById(R.id.btn_submit);

        et_pickupaddress.setText(pickupaddress);
        et_dropaddress.setText(dropaddress);

        tv_distance.setText(distance + " KMs");
        tv_date_time.setText(date + " " + time);

        // This reads "item-name" back from the store only after the commit above, so it shows the
        // name just passed in the intent.
        tv_car_categryname.setText(sharedPreferences.getString("item-name", ""));
        // Requires a numeric "Price" extra: a null extra throws NullPointerException on trim, and
        // non-numeric text throws NumberFormatException. The distance is a whole number of km.
        distanceFare = distance * Double.parseDouble(price.trim());

        // The discount is taken off the minimum fare, not off the per-km fare. Example: distance
        // 12 at price 10 gives 120; MinPrice 300 less Discount 50 gives 250; since 120 < 250,
        // total is 250. At 30 km the distance fare of 300 would win.
        discountedMinFare = Double.parseDouble(minprice) - Double.parseDouble(Discount);
        if (distanceFare >= discountedMinFare) {
            total = distanceFare;
        } else if (distanceFare < discountedMinFare) {
            total = discountedMinFare;
        }

        // Saved as Double text, for example "250.0", for later booking steps to read.
        editorCar.putString("fare", total + "");
        editorCar.commit();

        // Drops trailing zeros and rounds to two decimals with the format's default half-even
        // mode: 250.0 shows as ₹250, and 120.456 shows as ₹120.46.
        DecimalFormat formatk = new DecimalFormat("##.##");
        tv_grandtotal.setText("\u20B9" + formatk.format(total));

        tv_editpickaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, DropPickLocation.class);
                // CLEAR_TOP reuses an existing DropPickLocation on the back stack and closes the
                // activities above it; finishing here also removes this summary.
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }
        });

        tv_editdropaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, DropPickLocation.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is finished, so Back from verification does not return here; that
                // screen goes on to CarDetailsItems instead.
                Intent in = new Intent(context, CarBookingVarifymobile.class);
                startActivity(in);
                finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
