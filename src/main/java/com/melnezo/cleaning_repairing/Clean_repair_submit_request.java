/*
 * Shows a read-only summary of a submitted request, built from values stored in the
 * myPrefsCleanRepair preferences, and then sends the user home. The seven values are read once in
 * onCreate. The submit button, Back and Up all restart MainActivity as a new task and show a
 * thank-you toast.
 */
package com.melnezo.cleaning_repairing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melnezo.MainActivity;
import com.melnezo.R;
import com.melnezo.util.BaseActivity;

/**
 * The activity only reads the preference file and never writes to it, so it shows whatever values
 * were stored last under these keys.
 */
public class Clean_repair_submit_request extends BaseActivity {
    private TextView text,textdate,TextView_mobileno,TextView_service,TextView_subservice,TextView_address,TextView_description;
    private Context context;
    private SharedPreferences sharedPreferences_cleanrepair;
    private Button trans_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_repair_submit_request);

        context =  this;

        sharedPreferences_cleanrepair = getSharedPreferences("myPrefsCleanRepair",Context.MODE_PRIVATE);

        text = (TextView) findViewById(R.id.TextView01);
        textdate = (TextView) findViewById(R.id.TextView_date);

        TextView_mobileno = (TextView) findViewById(R.id.TextView_mobileno);
        TextView_service = (TextView) findViewById(R.id.TextView_service);
        TextView_subservice = (TextView) findViewById(R.id.TextView_subservice);
        TextView_address = (TextView) findViewById(R.id.TextView_address);

        TextView_description = (TextView) findViewById(R.id.TextView_description);

        trans_status = (Button) findViewById(R.id.btn_submit);

        // Each getString returns null when its key is absent, and TextView.setText treats null as
        // empty text, so a missing value shows a blank field instead of failing.
        String oderId = sharedPreferences_cleanrepair.getString("oderId",null);
        String dateTime = sharedPreferences_cleanrepair.getString("dateTime",null);
        String mobileno = sharedPreferences_cleanrepair.getString("mobileno",null);
        String servicevalue = sharedPreferences_cleanrepair.getString("servicevalue",null);
        String subservicevalue = sharedPreferences_cleanrepair.getString("subservicevalue",null);
        String address = sharedPreferences_cleanrepair.getString("address",null);
        String description = sharedPreferences_cleanrepair.getString("description",null);

        text.setText(oderId);
        textdate.setText(dateTime);
        TextView_mobileno.setText(mobileno);
        TextView_service.setText(servicevalue);
        TextView_subservice.setText(subservicevalue);
        TextView_address.setText(address);
        TextView_description.setText(description);



        // MainActivity is launched with NEW_TASK and CLEAR_TASK, which removes this screen and the
        // rest of the old task. The toast uses the activity context captured in onCreate, and
        // finish ends this activity explicitly.
        trans_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(Clean_repair_submit_request.this, MainActivity.class);
                go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(go);
                Toast.makeText(context, "Thanks for visiting Cleanly...", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Back repeats the button's action, so it never returns to earlier screens of the request
     * flow.
     */
    @Override
    public void onBackPressed() {
        Intent go = new Intent(this, MainActivity.class);
        go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(go);
        Toast.makeText(context, "Thanks for visiting Cleanly...", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Up follows the Back path and reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
