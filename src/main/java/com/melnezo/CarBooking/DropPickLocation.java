/*
 * Collects a car trip's pickup and drop places, date, time and journey type. It geocodes both
 * places to measure their distance, commits the trip to "myPrefsCar" and then opens Cardisplay.
 * When no agentID extra arrives, onCreate refills the fields from the stored trip, then fills any
 * date or time that is still empty from pickupCal. Both pickers edit pickupCal and both display
 * helpers format it. search checks its inputs in order and stops at the first failure, so nothing
 * is stored unless both places resolve.
 */
package com.melnezo.CarBooking;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.melnezo.CarBooking.display.car.Cardisplay;
import com.melnezo.R;
import com.melnezo.util.BaseActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Trip entry for a car booking: pickup and drop places, date, time and journey type. The trip is
 * stored under "myPrefsCar", where the later car screens read it, and the car categories open.
 */
public class DropPickLocation extends BaseActivity {

    private Context context;
    private EditText et_pickup, et_drop, et_date, et_time;
    private RadioGroup rg_journeytype;
    private SharedPreferences myPrefCar;
    /**
     * Starts at the current moment. The date picker changes only its day and the time picker only
     * its hour and minute, so each keeps the other's part.
     */
    private Calendar pickupCal = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_drop_pick_location);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Car Booking");
        context = this;
        myPrefCar = getSharedPreferences("myPrefsCar", Context.MODE_PRIVATE);

        et_pickup = (EditText) findViewById(R.id.et_pickup);
        et_drop = (EditText) findViewById(R.id.et_drop);
        et_date = (EditText) findViewById(R.id.et_date);
        et_time = (EditText) findViewById(R.id.et_time);
        rg_journeytype = (RadioGroup) findViewById(R.id.rg_journeytype);
        Button btn_search = (Button) findViewById(R.id.btn_search);

        // MainActivity passes "agentID"; the review screen's edit links pass nothing and expect
        // the stored trip back.
        if (!getIntent().hasExtra("agentID")) {
            et_pickup.setText(myPrefCar.getString("pickupplace", ""));
            et_drop.setText(myPrefCar.getString("dropplace", ""));
            et_date.setText(myPrefCar.getString("date", ""));
            et_time.setText(myPrefCar.getString("time", ""));
            RadioButton roundTrip = (RadioButton) findViewById(R.id.rb_roundtrip);
            // Only the round-trip button is restored, by matching its label against the stored
            // journey type. Any other stored value leaves whichever button the layout checks.
            if (roundTrip.getText().toString().equals(myPrefCar.getString("journeytype", ""))) {
                roundTrip.setChecked(true);
            }
        }
        // A restored date or time is shown as text and not parsed back. pickupCal still holds the
        // current moment, so the pickers open on now until the user picks.
        if (et_date.getText().toString().isEmpty()) {
            showDate();
        }
        if (et_time.getText().toString().isEmpty()) {
            showTime();
        }

        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on pickupCal's date. The chosen day is written back into
                // pickupCal and redisplayed, leaving the time of day as it was.
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        pickupCal.set(year, month, day);
                        showDate();
                    }
                }, pickupCal.get(Calendar.YEAR), pickupCal.get(Calendar.MONTH), pickupCal.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        et_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false selects the 12-hour dial, which matches the "hh:mm a" text that showTime
                // writes.
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        pickupCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        pickupCal.set(Calendar.MINUTE, minute);
                        showTime();
                    }
                }, pickupCal.get(Calendar.HOUR_OF_DAY), pickupCal.get(Calendar.MINUTE), false).show();
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void showDate() {
        et_date.setText(new SimpleDateFormat("dd MMM yyyy").format(pickupCal.getTime()));
    }

    private void showTime() {
        et_time.setText(new SimpleDateFormat("hh:mm a").format(pickupCal.getTime()));
    }

    private void search() {
        String pickup = et_pickup.getText().toString().trim();
        String drop = et_drop.getText().toString().trim();
        if (pickup.isEmpty()) {
            et_pickup.setError("Please enter the pickup place");
            Toast.makeText(context, "Please enter the pickup place", Toast.LENGTH_SHORT).show();
            return;
        }
        if (drop.isEmpty()) {
            et_drop.setError("Please enter the drop place");
            Toast.makeText(context, "Please enter the drop place", Toast.LENGTH_SHORT).show();
            return;
        }
        // Pickup is geocoded first. If it is not found, the drop place is never looked up.
        Address from = findPlace(pickup);
        if (from == null) {
            Toast.makeText(context, "Pickup place not found", Toast.LENGTH_SHORT).show();
            return;
        }
        Address to = findPlace(drop);
        if (to == null) {
            Toast.makeText(context, "Drop place not found", Toast.LENGTH_SHORT).show();
            return;
        }
        float[] meters = new float[1];
        // distanceBetween writes the straight-line great-circle distance in metres into meters[0],
        // not a road distance. It is stored rounded to whole km: 12,499 m gives 12.499 and rounds
        // to 12, while 12,500 m gives 12.5 and rounds to 13.
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), meters);

        // The agent id comes from MainActivity's extra when present. Otherwise it is the one saved
        // by an earlier search, and failing that the logged-in "agentonlyid" from "myPrefs".
        String agentID = getIntent().getStringExtra("agentID");
        if (agentID == null) {
            agentID = myPrefCar.getString("agentID",
                    getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("agentonlyid", ""));
        }
        RadioButton journey = (RadioButton) findViewById(rg_journeytype.getCheckedRadioButtonId());

        // Cardisplay sends the coordinates as strings; the fare screens multiply whole km by the
        // per-km price, so distance is an int.
        myPrefCar.edit()
                .putString("pickupplace", pickup)
                .putString("dropplace", drop)
                .putString("latitudepickup", String.valueOf(from.getLatitude()))
                .putString("longitudepickup", String.valueOf(from.getLongitude()))
                .putInt("distance", Math.round(meters[0] / 1000))
                .putString("date", et_date.getText().toString())
                .putString("time", et_time.getText().toString())
                .putString("journeytype", journey.getText().toString())
                .putString("agentID", agentID)
                .commit();

        // commit writes synchronously, so the trip is stored before Cardisplay starts and reads
        // it.
        startActivity(new Intent(context, Cardisplay.class));
    }

    /**
     * The first place Geocoder finds for the name, or null when none is found or the lookup
     * fails.
     */
    private Address findPlace(String name) {
        try {
            // At most one match is requested, in the device locale. getFromLocationName throws
            // IOException when the lookup service cannot be reached and IllegalArgumentException
            // for a null name.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(name, 1);
            // An address without a latitude counts as not found, since getLatitude throws on such
            // an address.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).hasLatitude()) {
                return addresses.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
}
