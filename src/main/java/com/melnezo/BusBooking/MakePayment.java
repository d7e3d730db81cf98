/*
 * Shows a booking summary before payment and sends the user on to a payment screen. onCreate reads
 * the seat numbers, total fare, up to six passenger names and a mobile number from the launching
 * Intent, and the route and journey date from the "Details" shared preferences. It fills the
 * header views and a collapsible passenger panel that shows only as many rows as there are seats,
 * then wires four payment options. Each option starts CreditDebitCardPayActivity with a
 * "CreditDebitCard" extra that names the chosen method.
 */
package com.melnezo.BusBooking;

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

import java.util.ArrayList;

public class MakePayment extends BaseActivity {

    /**
     * Opened in onCreate on the application context under the name "Details"; this class only
     * reads the route and date from it.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * The empty list is replaced in onCreate by the "SeatNoDetails" extra, and its size then sets
     * both the passenger count shown in the header and how many passenger rows stay visible.
     */
    private ArrayList<Integer> SeatList = new ArrayList<Integer>();
    /**
     * Plain values copied out of the Intent and preferences in onCreate and used only to fill the
     * views there.
     */
    private String SeatNoDetails, FromSource, ToDestination, DateOfJourney, FullFareOfAllSeats,
            Passenger1, Passenger2, Passenger3, Passenger4, Passenger5, Passenger6, MobileNumber;
    private TextView OrginToDestination, Date_SeatNo, tvPayableFare;
    //Mobile Passenger
    private TextView tvPassenger1, tvPassenger2, tvPassenger3, tvPassenger4, tvPassenger5, tvPassenger6, tvMobileNumber;
    /**
     * True while the passenger panel is collapsed; each tap on the arrow flips it so the next tap
     * does the opposite.
     */
    private boolean flagImage = true;
    private LinearLayout linearOpenHideDetails;
    private ImageView openHidePassengerDetails;

    private TextView tvCreditCard, tvDebitCard, tvNetBanking, tvICashCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_make_payment);
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Payment Option");
        sharedPreferences = getApplication().getSharedPreferences("Details", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The seat list must arrive as an Integer ArrayList extra, because its size() is read
        // below with no null check.
        SeatList = getIntent().getIntegerArrayListExtra("SeatNoDetails");
        FullFareOfAllSeats = getIntent().getStringExtra("AllSeatsFare");
        // Passenger names are looked up under the keys "Passenser1" to "Passenser6" exactly as
        // spelled, so the sending screen must use the same keys; any absent key gives null.
        Passenger1 = getIntent().getStringExtra("Passenser1");
        Passenger2 = getIntent().getStringExtra("Passenser2");
        Passenger3 = getIntent().getStringExtra("Passenser3");
        Passenger4 = getIntent().getStringExtra("Passenser4");
        Passenger5 = getIntent().getStringExtra("Passenser5");
        Passenger6 = getIntent().getStringExtra("Passenser6");
        MobileNumber = getIntent().getStringExtra("MobileNumber");
        // The route and date come from shared preferences rather than the Intent, so they show
        // whatever an earlier screen last stored; a missing key gives null, which the
        // concatenation below prints as "null".
        FromSource = sharedPreferences.getString("FromSource", null);
        ToDestination = sharedPreferences.getString("ToSource", null);
        DateOfJourney = sharedPreferences.getString("DateOfJourney", null);
        OrginToDestination = (TextView) findViewById(R.id.travell_orgin_to_dest);
        Date_SeatNo = (TextView) findViewById(R.id.date_no_of_seats);
        tvPayableFare = (TextView) findViewById(R.id.payable_fare);
        OrginToDestination.setText(FromSource + " -> " + ToDestination);
        // For example, three seats give "<date>,   3 passenger"; the word stays singular for any
        // count.
        Date_SeatNo.setText(DateOfJourney + ",   " + SeatList.size() + " passenger");
        // The fare string is shown exactly as received, after the rupee sign, with no parsing or
        // formatting.
        tvPayableFare.setText("₹ " + FullFareOfAllSeats);
        //Open Hide Passenger Details Set In Layout
        openHidePassengerDetails = (ImageView) findViewById(R.id.open_hide_passenger_details);
        linearOpenHideDetails = (LinearLayout) findViewById(R.id.linear_hide_show_details);
        tvPassenger1 = (TextView) findViewById(R.id.tv_passenger_1);
        tvPassenger2 = (TextView) findViewById(R.id.tv_passenger_2);
        tvPassenger3 = (TextView) findViewById(R.id.tv_passenger_3);
        tvPassenger4 = (TextView) findViewById(R.id.tv_passenger_4);
        tvPassenger5 = (TextView) findViewById(R.id.tv_passenger_5);
        tvPassenger6 = (TextView) findViewById(R.id.tv_passenger_6);
        tvMobileNumber = (TextView) findViewById(R.id.tv_mobile_number);


        // Toggles the passenger panel between VISIBLE and GONE and swaps the arrow icon to match,
        // using flagImage to remember the current state.
        openHidePassengerDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagImage) {
                    linearOpenHideDetails.setVisibility(View.VISIBLE);
                    openHidePassengerDetails.setImageResource(R.mipmap.close_arrow_icon);
                    flagImage = false;
                } else {
                    linearOpenHideDetails.setVisibility(View.GONE);
                    openHidePassengerDetails.setImageResource(R.mipmap.open_arrow_icon);
                    flagImage = true;
                }
            }
        });

        // For a seat count n from 1 to 6, rows 1 to n get passenger names, rows above n are set
        // GONE, and the mobile number is filled; for example, 4 seats fill passengers 1–4 and hide
        // rows 5 and 6.
        switch (SeatList.size()) {
            case 1:
                tvPassenger1.setText(Passenger1);
                tvPassenger2.setVisibility(View.GONE);
                tvPassenger3.setVisibility(View.GONE);
                tvPassenger4.setVisibility(View.GONE);
                tvPassenger5.setVisibility(View.GONE);
                tvPassenger6.setVisibility(View.GONE);
                tvMobileNumber.setText(MobileNumber);
                break;
            case 2:
                tvPassenger1.setText(Passenger1);
                tvPassenger2.setText(Passenger2);
                tvPassenger3.setVisibility(View.GONE);
                tvPassenger4.setVisibility(View.GONE);
                tvPassenger5.setVisibility(View.GONE);
                tvPassenger6.setVisibility(View.GONE);
                tvMobileNumber.setText(MobileNumber);
                break;
            case 3:
                tvPassenger1.setText(Passenger1);
                tvPassenger2.setText(Passenger2);
                tvPassenger3.setText(Passenger3);
                tvPassenger4.setVisibility(View.GONE);
                tvPassenger5.setVisibility(View.GONE);
                tvPassenger6.setVisibility(View.GONE);
                tvMobileNumber.setText(MobileNumber);
                break;
            case 4:
                tvPassenger1.setText(Passenger1);
                tvPassenger2.setText(Passenger2);
                tvPassenger3.setText(Passenger3);
                tvPassenger4.setText(Passenger4);
                tvPassenger5.setVisibility(View.GONE);
                tvPassenger6.setVisibility(View.GONE);
                tvMobileNumber.setText(MobileNumber);
                break;
            case 5:
                tvPassenger1.setText(Passenger1);
                tvPassenger2.setText(Passenger2);
                tvPassenger3.setText(Passenger3);
                tvPassenger4.setText(Passenger4);
                tvPassenger5.setText(Passenger5);
                tvPassenger6.setVisibility(View.GONE);
                tvMobileNumber.setText(MobileNumber);
                break;
            case 6:
                tvPassenger1.setText(Passenger1);
                tvPassenger2.setText(Passenger2);
                tvPassenger3.setText(Passenger3);
                tvPassenger4.setText(Passenger4);
                tvPassenger5.setText(Passenger5);
                tvPassenger6.setText(Passenger6);
                tvMobileNumber.setText(MobileNumber);
                break;
            default:
                // Any other count, such as 0 or more than six, only shows this toast, so no
                // passenger row or mobile number text is set and every row keeps its layout
                // default.
                Toast.makeText(getApplicationContext(), "Not Details Faound !!!", Toast.LENGTH_SHORT).show();
                break;
        }
        //Open Payment Option Activity
        tvCreditCard = (TextView) findViewById(R.id.tv_credit_card);
        tvDebitCard = (TextView) findViewById(R.id.tv_debit_card);
        tvNetBanking = (TextView) findViewById(R.id.tv_net_banking);
        tvICashCard = (TextView) findViewById(R.id.tv_i_cash_card);
        // All four options open the same activity and differ only in the label they pass, so the
        // receiving screen must read the "CreditDebitCard" extra to tell them apart.
        tvCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(MakePayment.this, CreditDebitCardPayActivity.class);
                newIntent.putExtra("CreditDebitCard", "Credit Card");
                startActivity(newIntent);
            }
        });

        tvDebitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(MakePayment.this, CreditDebitCardPayActivity.class);
                newIntent.putExtra("CreditDebitCard", "Debit Card");
                startActivity(newIntent);
            }
        });

        tvNetBanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(MakePayment.this, CreditDebitCardPayActivity.class);
                newIntent.putExtra("CreditDebitCard", "Net Banking");
                startActivity(newIntent);
            }
        });

        tvICashCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(MakePayment.this, CreditDebitCardPayActivity.class);
                newIntent.putExtra("CreditDebitCard", "I-Card Cash");
                startActivity(newIntent);
            }
        });

    }

    /**
     * The Up arrow acts like the back key and returns to the previous screen instead of starting a
     * new one; returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
