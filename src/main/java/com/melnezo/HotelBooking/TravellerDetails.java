/*
 * Collects a traveller's contact details, title, name, address, state, city, country and pin code,
 * then passes them to TravellerBookingConfirm as string extras. spinnerClickListnerMethod fills
 * the three dropdowns, and their listeners store the chosen text in fields, with null meaning the
 * prompt row. Tapping proceed checks the fields in a fixed order and stops at the first gap with a
 * toast. Only when every check passes does it build the Intent and start the confirmation screen.
 * This activity stays on the back stack, so returning shows the form again.
 */
package com.melnezo.HotelBooking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

public class TravellerDetails extends BaseActivity {

    /**
     * The checked button is looked up from this group at each proceed tap rather than tracked by a
     * listener.
     */
    private RadioGroup radio_group;
    private RadioButton radio_button;
    private Context context;
    private LinearLayout linear_proceed;
    private EditText edit_contact_no,edit_email_id,edit_first_name,edit_last_name,edit_address,edit_pincode;
    private Spinner spinner_state,spinner_city,spinner_country;
    private String spinnerStateData,spinnerCityData,spinnerCountryData;
    private TextView tview_total_fare, tview_promo_fare, tview_gross_fare;

    /**
     * Index 0 of each array is a prompt, not a value; the spinner listeners turn position 0 into
     * null, which validation treats as "not chosen".
     */
    private String[] State = { "Select State...", "Delhi", "Utter Pradesh" };
    /**
     * The city list does not depend on the state; any city can be paired with any state.
     */
    private String[] City = { "Select City...", "Varanasi", "Mumbai", "Meerut" };
    private String[] Country = { "Select Country...", "India"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_traveller_detail_activity);
        overridePendingTransition(R.anim.enter, R.anim.exit);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Traveller Details");

        linear_proceed = (LinearLayout)findViewById(R.id.linear_proceed);
        radio_group = (RadioGroup)findViewById(R.id.radio_group);
        edit_contact_no = (EditText)findViewById(R.id.edit_contact_no);
        edit_email_id = (EditText)findViewById(R.id.edit_email_id);
        edit_first_name = (EditText)findViewById(R.id.edit_first_name);
        edit_last_name = (EditText)findViewById(R.id.edit_last_name);
        edit_address = (EditText)findViewById(R.id.edit_address);
        edit_pincode = (EditText)findViewById(R.id.edit_pincode);
        tview_total_fare = (TextView)findViewById(R.id.tview_total_fare);
        tview_promo_fare = (TextView)findViewById(R.id.tview_promo_fare);
        tview_gross_fare = (TextView)findViewById(R.id.tview_gross_fare);

        // Spinner Drop down elements
        spinnerClickListnerMethod();

        linear_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getCheckedRadioButtonId returns -1 when no title is chosen, and findViewById(-1)
                // returns null, so radio_button is null in that case.
                int checkedId = radio_group.getCheckedRadioButtonId();
                radio_button = (RadioButton)findViewById(checkedId);

                // Checks run top to bottom and only the first failure is reported, so one tap
                // shows at most one toast. Text fields also get focus so the user lands on the
                // gap. Whitespace-only input counts as empty because of trim().
                if (TextUtils.isEmpty(edit_contact_no.getText().toString().trim())) {
                    edit_contact_no.requestFocus();
                    Toast.makeText(TravellerDetails.this, "Enter Mobile Number !!!",
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edit_email_id.getText().toString().trim())) {
                    edit_email_id.requestFocus();
                    Toast.makeText(TravellerDetails.this, "Enter Email id !!!",
                            Toast.LENGTH_SHORT).show();
                } else if(radio_button == null || checkedId < -1) {
                    Toast.makeText(TravellerDetails.this, "Select Title !!!",
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edit_first_name.getText().toString().trim())) {
                    edit_first_name.requestFocus();
                    Toast.makeText(TravellerDetails.this, "Enter First Name !!!",
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edit_last_name.getText().toString().trim())) {
                    edit_last_name.requestFocus();
                    Toast.makeText(TravellerDetails.this, "Enter Last Name !!!",
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edit_address.getText().toString().trim())) {
                    edit_address.requestFocus();
                    Toast.makeText(TravellerDetails.this, "Enter Address !!!",
                            Toast.LENGTH_SHORT).show();
                } else if (spinnerStateData == null) {
                    Toast.makeText(TravellerDetails.this, "Select State !!!",
                            Toast.LENGTH_SHORT).show();

                } else if (spinnerCityData == null) {
                    Toast.makeText(TravellerDetails.this, "Select City !!!",
                            Toast.LENGTH_SHORT).show();

                } else if (spinnerCountryData == null) {
                    Toast.makeText(TravellerDetails.this, "Select Country !!!",
                            Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(edit_pincode.getText().toString().trim())) {
                    edit_pincode.requestFocus();
                    Toast.makeText(TravellerDetails.this, "Enter Pin Code !!!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when every field passed. The extra names are the exact keys
                    // TravellerBookingConfirm reads. Text fields are sent trimmed, while the title
                    // is sent as the button's label unchanged.
                    final Intent intent = new Intent(context, TravellerBookingConfirm.class);
                    intent.putExtra("edit_contact_no",edit_contact_no.getText().toString().trim());
                    intent.putExtra("edit_email_id",edit_email_id.getText().toString().trim());
                    intent.putExtra("radio_button",radio_button.getText().toString());
                    intent.putExtra("edit_first_name",edit_first_name.getText().toString().trim());
                    intent.putExtra("edit_last_name",edit_last_name.getText().toString().trim());
                    intent.putExtra("edit_address",edit_address.getText().toString().trim());
                    intent.putExtra("spinnerStateData",spinnerStateData);
                    intent.putExtra("spinnerCityData",spinnerCityData);
                    intent.putExtra("spinnerCountryData",spinnerCountryData);
                    intent.putExtra("edit_pincode",edit_pincode.getText().toString().trim());

                    // The form is not finished, so the edit icon on the confirm screen returns
                    // here with the entered values.
                    startActivity(intent);


                }
            }
        });


    }

    /**
     * Must run after setContentView so the spinner ids resolve. Each spinner shares one row layout
     * for the closed view and the dropdown. Its listener keeps the matching String field in step
     * with the selection.
     */
    private void spinnerClickListnerMethod() {
        spinner_state = (Spinner) findViewById(R.id.spinner_state);
        spinner_city = (Spinner) findViewById(R.id.spinner_city);
        spinner_country = (Spinner) findViewById(R.id.spinner_country);

        // Spinner Drop down elements
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_textview_layout, State);
        // The dropdown rows use the same layout as the closed spinner.
        adapter.setDropDownViewResource(R.layout.spinner_textview_layout);
        spinner_state.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,R.layout.spinner_textview_layout, City);
        adapter1.setDropDownViewResource(R.layout.spinner_textview_layout);
        spinner_city.setAdapter(adapter1);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,R.layout.spinner_textview_layout, Country);
        adapter2.setDropDownViewResource(R.layout.spinner_textview_layout);
        spinner_country.setAdapter(adapter2);

        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // For example, choosing "Delhi" (position 1) stores "Delhi", and moving back to
                // the prompt clears it to null. A Spinner also reports position 0 once after its
                // adapter is set, so the field starts as null.
                if (position == 0) {
                    spinnerStateData = null;

                }else{
                    spinnerStateData = parent.getItemAtPosition(position).toString();

                }
            }

            // Leaves the last stored value unchanged.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Same prompt-to-null rule as the state spinner, for example "Meerut" at position
                // 3 is stored as is.
                if (position == 0) {
                    spinnerCityData = null;

                }else{
                    spinnerCityData = parent.getItemAtPosition(position).toString();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Only "India" (position 1) gives a non-null country.
                if (position == 0) {
                    spinnerCountryData = null;

                }else{
                    spinnerCountryData = parent.getItemAtPosition(position).toString();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Finishes directly and returns true so the Up tap counts as handled.
        finish();
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed() so the slide animation replaces the default one.
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
    }
}
