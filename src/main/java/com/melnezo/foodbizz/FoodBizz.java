/*
 * Lets the user pick a city and area for one service category, stores that choice in the
 * "foodbizz" preferences, and opens the listing screen. onCreate reads the "serviceType" and
 * "text" extras to choose the header image and button label. It offers location settings when the
 * network provider is off, then fills city and area by reverse-geocoding the last known network
 * location, asking for coarse location permission first if it is missing. Taps routed through
 * mera_methodd open the city picker (Rcode), the area picker (Rcode2) or the location screen.
 * onActivityResult writes the picked values back, and a picked city leads straight into the area
 * picker.
 */
package com.melnezo.foodbizz;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnezo.MainActivity;
import com.melnezo.R;
import com.melnezo.foodbizz.display.resturants.Resturants;
import com.melnezo.util.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FoodBizz extends BaseActivity {
    /**
     * Request codes for the city picker (1) and the area picker (2); onActivityResult tells the
     * two results apart by them.
     */
    public static int Rcode = 1, Rcode2 = 2;

    private EditText etCityname, area_name;
    private TextView drawerPersonName, drawerPersonEmail, tv_head;
    private ProgressDialog pd;
    private ImageView iv_rest;
    private SharedPreferences myPrefs, myPref;
    private SharedPreferences.Editor editor;
    private Button btn_foodbizz;
    private HashMap<String, String> address = null;
    /**
     * serviceType holds the displayed and stored form, where "Food" becomes "Restaurant". latitude
     * and longitude are strings set only when a last known location is read; until then they are
     * null, and null is what the search stores.
     */
    private String areaName = null, cityName = null, serviceType = null, text = null, name, email, latitude, longitude;
    /**
     * Request code for the coarse location permission, matched in onRequestPermissionsResult.
     */
    private static final int requestLocation = 0;
    private LocationManager mlocManager;
    private boolean enabled;

    private int selected = 0;

    private ImageView showLocation;
    private String personData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_food_bizz);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        iv_rest = (ImageView) findViewById(R.id.iv_rest);
        btn_foodbizz = (Button) findViewById(R.id.btn_foodbizz);
        text = getIntent().getStringExtra("text");

        serviceType = getIntent().getStringExtra("serviceType");
        // The launching intent must carry "serviceType". A value that matches none of these
        // branches keeps the layout's default image and button label.
        if (serviceType.equalsIgnoreCase("Food")) {
            // Only "Food" is renamed. The title, the stored type and the city picker then see
            // "Restaurant", while extras forwarded straight from getIntent() still carry "Food".
            serviceType = "Restaurant";
            btn_foodbizz.setText("Search Restaurant");
            iv_rest.setBackgroundResource(R.drawable.resturent_home);
        }

       else if (serviceType.equalsIgnoreCase("SmartFood")) {
            iv_rest.setBackgroundResource(R.drawable.smart_food_home);
            btn_foodbizz.setText("Search Restaurant");
        }
        else if (serviceType.equalsIgnoreCase("Grocery")) {
            iv_rest.setBackgroundResource(R.drawable.grocery_home);
            btn_foodbizz.setText("Search Shop");
        }

        else if (serviceType.equalsIgnoreCase("Fruits")) {
            iv_rest.setBackgroundResource(R.drawable.vegitable_home);
            btn_foodbizz.setText("Search Shop");
        }

        else if (serviceType.equalsIgnoreCase("Vegetable")) {
            iv_rest.setBackgroundResource(R.drawable.vegitable1_home);
            btn_foodbizz.setText("Search Shop");
        }



        else if (serviceType.equalsIgnoreCase("Paan")) {
            btn_foodbizz.setText("Search Shop");
            iv_rest.setBackgroundResource(R.drawable.paan_home);
        }

        else if (serviceType.equalsIgnoreCase("Bakery")) {
            btn_foodbizz.setText("Search Shop");
            iv_rest.setBackgroundResource(R.drawable.bakry_home);
        }

        else if (serviceType.equalsIgnoreCase("Flower")) {
            btn_foodbizz.setText("Search Shop");
            iv_rest.setBackgroundResource(R.drawable.flower_home);
        }

        // The title shows the possibly renamed type, so a "Food" launch is titled "Restaurant".
        setTitle(serviceType);


        tv_head = (TextView) findViewById(R.id.tv_foodbizz);
        tv_head.setText(text);


        // This is the same "foodbizz" file that FoodBizzByLocation writes to. The search button
        // stores city, area, coordinates and type here for the next screen.
        myPref = getSharedPreferences("foodbizz", MODE_PRIVATE);
        editor = myPref.edit();

        etCityname = (EditText) findViewById(R.id.editText1);
        area_name = (EditText) findViewById(R.id.editText2);

        mlocManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The network provider is checked, as the position below comes from it.
        enabled = mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The dialog does not block. fillFromLastLocation runs right after it, whatever the user
        // picks.
        if (!enabled) {
            showDialogGPS();
        }
        fillFromLastLocation();
        if (name != null && email != null) {
            drawerPersonName.setText(name);
            drawerPersonEmail.setText(email);

        }

    }


    /**
     * The dialog cannot be closed with back or an outside touch. Enable opens location settings
     * and finishes this activity, so a later visit starts from a fresh launch. Deny only closes
     * the dialog and leaves the fields to the last-location lookup.
     */
    private void showDialogGPS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FoodBizz.this);
        builder.setCancelable(false);
        builder.setTitle("Enable GPS");
        builder.setMessage("To continue, let your device turn on location using Google's location service.");
        builder.setInverseBackgroundForced(true);


        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                FoodBizz.this.finish();
            }
        });
        builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Reverse-geocodes one point into a map with the keys "city", "area", "state", "pincode" and
     * "address", all taken from the first Geocoder match. If there is no match, or the geocoder
     * throws, it returns an empty map. Callers then get null from get("city") and set the fields
     * to empty text.
     */
    public HashMap<String, String> hereLocation(double lat, double lon) {

        String city = null;
        String subLocality = null;
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        HashMap<String, String> address = new HashMap<String, String>();
        try {
            // maxResults is 1 because only the first match is read.
            List<Address> addresses = gcd.getFromLocation(lat, lon, 1);
            if (addresses.size() > 0) {
                city = addresses.get(0).getLocality();
                subLocality = addresses.get(0).getSubLocality();

                Log.d("postal code", "" + addresses.get(0).getPostalCode());
                Log.d("Admin area", "" + addresses.get(0).getAdminArea());
                Log.d("Address", "" + addresses.get(0).getAddressLine(0));
                address.put("city", city);
                // "area" is the sub-locality, which can be null when the geocoder does not resolve
                // the address that finely.
                address.put("area", subLocality);
                address.put("state", addresses.get(0).getAdminArea());
                address.put("pincode", addresses.get(0).getPostalCode());
                address.put("address", addresses.get(0).getAddressLine(0));


            }
            return address;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent intent) {

        // The city picker returned a city. It is shown, and the area picker opens at once for that
        // city, so the user picks both in one flow.
        if (reqCode == Rcode && resultCode == RESULT_OK) {

            cityName = intent.getStringExtra("cityName");
            Log.d("foodbizz coming-area", cityName);
            etCityname.setText(cityName);
            // Re-read from the launch intent and renamed as in onCreate, so "Food" stays "Restaurant"
            // after a pick.
            serviceType = getIntent().getStringExtra("serviceType").equalsIgnoreCase("Food") ? "Restaurant" : getIntent().getStringExtra("serviceType");
            Intent i = new Intent(this, Area_Selection.class);
            i.putExtra("cityName", cityName);
            i.putExtra("text", getIntent().getStringExtra("text"));

            // This forwards the raw extra (for example "Food"), not the renamed serviceType.
            i.putExtra("serviceType", getIntent().getStringExtra("serviceType"));
            startActivityForResult(i, Rcode2);
        } else if (reqCode == Rcode2 && resultCode == -2) {

            // This local areaName hides the field of the same name. The field is only refreshed
            // from the EditText when the user searches.
            String areaName = intent.getStringExtra("area");
            tv_head.setText(getIntent().getStringExtra("text"));
            serviceType = getIntent().getStringExtra("serviceType").equalsIgnoreCase("Food") ? "Restaurant" : getIntent().getStringExtra("serviceType");
            Log.d("foodbizz coming-area", areaName);
            area_name.setText(areaName);

        } else if (intent != null) {

            // Every other result that carries data lands here and reads the "area" extra; a
            // cancelled pick returns no data and leaves the fields as they are.
            String areaName = intent.getStringExtra("area");
            tv_head.setText(getIntent().getStringExtra("text"));
            serviceType = getIntent().getStringExtra("serviceType").equalsIgnoreCase("Food") ? "Restaurant" : getIntent().getStringExtra("serviceType");
            Log.d("foodbizz coming-area", areaName);

            area_name.setText(areaName);
        }


    }


    /**
     * Needs ACCESS_COARSE_LOCATION. Without it, the method requests the permission and returns,
     * and the fill happens later in onRequestPermissionsResult. With it, the method reads the
     * network provider's last known fix, keeps the coordinates as strings, and puts the geocoded
     * city and area into the two fields. If no fix is recorded, myLocation is null; the call then
     * throws inside the try, the error is only logged, and the fields and coordinates stay as they
     * were.
     */
    private void fillFromLastLocation() {
        if (ContextCompat.checkSelfPermission(FoodBizz.this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(FoodBizz.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {

                // Both branches send the same request; no rationale is shown to the user.
                ActivityCompat.requestPermissions(FoodBizz.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        requestLocation);

            } else {
                ActivityCompat.requestPermissions(FoodBizz.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        requestLocation);
                return;
            }


        } else {
            // Only the network provider is read, the same one checked in onCreate.
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location myLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            try {
                // For example, a latitude of 12.97 is stored as "12.97"; these strings go into the
                // preferences when the user searches.
                latitude =String.valueOf(myLocation.getLatitude());
                longitude = String.valueOf(myLocation.getLongitude());
                hereLocation(myLocation.getLatitude(), myLocation.getLongitude());
                address = new HashMap<>();
                address = hereLocation(myLocation.getLatitude(), myLocation.getLongitude());
                // This overwrites anything typed into the city and area fields.
                etCityname.setText(address.get("city"));
                area_name.setText(address.get("area"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only the location request code is handled. On a grant it repeats the last-location
            // fill inline. On a denial, or a cancelled dialog with empty arrays, it shows a toast
            // and leaves the fields for manual entry.
            case requestLocation: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(FoodBizz.this,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        Location myLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        try {
                            latitude = String.valueOf(myLocation.getLatitude());
                            longitude = String.valueOf(myLocation.getLongitude());
                            hereLocation(myLocation.getLatitude(), myLocation.getLongitude());

                            address = new HashMap<>();
                            address = hereLocation(myLocation.getLatitude(), myLocation.getLongitude());
                            etCityname.setText(address.get("city"));
                            area_name.setText(address.get("area"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unlike fillFromLastLocation, a failure here, such as having no last
                            // known fix, is reported to the user.
                            Toast.makeText(this, "Not Found", Toast.LENGTH_SHORT).show();
                        }
                    }


                } else {

                    Toast.makeText(this, "No Permission Granted", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Up starts MainActivity with NEW_TASK and CLEAR_TASK, which removes every activity in the
        // task, this one included.
        if (id == android.R.id.home) {
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One click handler for several views, chosen by the clicked view's id. When offline it only
     * shows a toast. Each id is tested on its own, so a tap runs at most one branch.
     */
    public void mera_methodd(View view) {
        if (isConnectionAvailable()) {
            if (view.getId() == R.id.location) {
                Intent intent = new Intent(this, FoodBizzByLocation.class);
                intent.putExtra("text", getIntent().getStringExtra("text"));
                intent.putExtra("serviceType", getIntent().getStringExtra("serviceType"));
                startActivity(intent);


            }
            if (view.getId() == R.id.btn_foodbizz) {
                cityName = etCityname.getText().toString();
                areaName = area_name.getText().toString();
                // A search needs at least one of city or area. A filled city with an empty area,
                // or the reverse, is enough to continue.
                if (cityName.equals("") && areaName.equals("")) {

                    Snackbar.make(view, "Fill the Details to Continue", Snackbar.LENGTH_SHORT).show();

                } else {
                    // These values are saved before Resturants starts; commit() writes them
                    // synchronously, so they are on disk first.
                    editor.putString("cityName", cityName);
                    editor.putString("areaName", areaName);
                    editor.putString("latitude", latitude);
                    editor.putString("longitude", longitude);
                    editor.putString("serviceType", serviceType);
                    editor.commit();
                    Intent i = new Intent(this, Resturants.class);
                    i.putExtra("text", getIntent().getStringExtra("text"));
                    // The raw extra is passed on, so Resturants receives "Food" rather than
                    // "Restaurant".
                    i.putExtra("serviceType", getIntent().getStringExtra("serviceType"));
                    startActivity(i);
                    Log.d("City & area", "City--= " + cityName + "---Area-- =" + areaName);
                    Log.d("Going To---", "Resturants Class");

                }

            }

            // Tapping the city field opens the city picker, and its result comes back under Rcode.
            if (view.getId() == R.id.editText1) {

                Intent i = new Intent(this, City_Selection.class);
                // cityName is the value from the last search or city pick, and null if neither has
                // happened yet.
                i.putExtra("cityName", cityName);
                i.putExtra("serviceType", serviceType);
                i.putExtra("text",text);

                startActivityForResult(i, Rcode);
            }

            if (view.getId() == R.id.editText2) {

                String enteredCity = etCityname.getText().toString();
                // An area can only be picked once a city is present in the city field.
                if (enteredCity.equals("")) {

                    Snackbar.make(view, "Fill the Details to Continue", Snackbar.LENGTH_SHORT).show();

                } else {
                    Intent i = new Intent(this, Area_Selection.class);
                    i.putExtra("cityName", enteredCity);
                    i.putExtra("aadhaarshilalive", serviceType);
                    i.putExtra("text", getIntent().getStringExtra("text"));
                    i.putExtra("serviceType", serviceType);
                    startActivityForResult(i, Rcode2);
                }
            }
        } else {
            Toast.makeText(this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Back behaves like Up: it restarts MainActivity and clears the task, and super.onBackPressed
     * is not called.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

}
