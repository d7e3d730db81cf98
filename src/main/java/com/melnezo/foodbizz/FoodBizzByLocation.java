/*
 * Fills city and area from the device's last known network location and starts a search for shops
 * or restaurants near it. onCreate, onResume (once permission is granted) and the location icon
 * all fill the fields by reverse-geocoding that location. The search button stores city, area,
 * coordinates and service type in the shared "foodbizz" preferences, then opens
 * ResturantsLocation. Back and Up each use the "test" extra to decide whether to reopen FoodBizz
 * or just finish.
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
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.melnezo.R;
import com.melnezo.foodbizz.resturants.ResturantsLocation;
import com.melnezo.util.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FoodBizzByLocation extends BaseActivity {


    private ProgressDialog pd;
    private HashMap<String, String> address = null;
    private SharedPreferences myPref;
    private SharedPreferences.Editor editor;
    private LocationManager mlocManager;
    /**
     * Request code for the coarse location permission, matched in onRequestPermissionsResult.
     */
    private static final int requestLocation = 0;
    private boolean enabled;
    private Button btn_search;
    private EditText et_city, et_area;
    private ImageView iv_location;
    /**
     * serviceType is kept exactly as passed, unlike FoodBizz, which renames "Food". latitude and
     * longitude stay null until a location is read.
     */
    private String serviceType, latitude, longitude;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foodbizz_by_location);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        et_city = (EditText) findViewById(R.id.et_city);
        et_area = (EditText) findViewById(R.id.et_area);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        btn_search = (Button) findViewById(R.id.btn_search);


        myPref = getSharedPreferences("foodbizz", MODE_PRIVATE);
        editor = myPref.edit();
        serviceType = getIntent().getStringExtra("serviceType");
        setTitle(serviceType);
        // The launching intent must carry "serviceType". Only "Food" keeps the layout's button
        // label; any other type, such as "Grocery", shows "Show Shops".
        if (!serviceType.equalsIgnoreCase("Food"))
            btn_search.setText("Show Shops");


        mlocManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        enabled = mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Unlike FoodBizz, Enable here does not finish the activity, so onResume refills the
        // fields when the user returns from settings.
        if (!enabled) {
            showDialogGPS();
        }
        // On a first run without permission this only asks for it; the fields are filled in
        // onRequestPermissionsResult.
        fillFromLastLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the location again each time the screen returns, so enabling location from the
        // settings dialog takes effect. When a location is found, this overwrites any typed city
        // or area. Without the permission it does not ask again; onCreate asked once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            fillFromLastLocation();

    }

    /**
     * One click handler for several views, chosen by the clicked view's id. When offline it only
     * shows a toast. The location icon refills the fields, overwriting typed text, and asks for
     * the permission again if it is not granted.
     */
    public void mera_methodd(View view) {
        if (isConnectionAvailable()) {
            if (view.getId() == R.id.iv_location)
                fillFromLastLocation();
            if (view.getId() == R.id.btn_search) {

                // At least one of city or area must be non-empty before searching.
                if (et_city.getText().toString().equals("") && et_area.getText().toString().equals("")) {

                    Snackbar.make(view, "Fill the Details to Continue", Snackbar.LENGTH_SHORT).show();

                } else {
                    // The stored values are what the fields show now, so a manual edit made after
                    // geocoding wins. The coordinates still come from the last location read and
                    // can be null.
                    editor.putString("cityName", et_city.getText().toString());
                    editor.putString("areaName", et_area.getText().toString());
                    editor.putString("latitude", latitude);
                    editor.putString("longitude", longitude);
                    editor.putString("serviceType", serviceType);
                    editor.commit();
                    Intent i = new Intent(this, ResturantsLocation.class);
                    i.putExtra("text", getIntent().getStringExtra("text"));
                    // serviceType is forwarded unchanged, so "Food" stays "Food" here.
                    i.putExtra("serviceType", serviceType);
                    startActivity(i);
                    Log.d("City & area", "City--= " + et_city.getText().toString() + "---Area-- =" + et_area.getText().toString());
                    Log.d("Going To---", "Resturants Class");

                }

            }
        } else {
            Toast.makeText(this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Works the same as in FoodBizz: only the first match is used, and with no match or a geocoder
     * error the map comes back empty. The fields are then set to empty text.
     */
    public HashMap<String, String> hereLocation(double lat, double lon) {

        String city = null;
        String subLocality = null;
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        HashMap<String, String> address = new HashMap<String, String>();
        try {
            List<Address> addresses = gcd.getFromLocation(lat, lon, 1);
            if (addresses.size() > 0) {
                city = addresses.get(0).getLocality();
                subLocality = addresses.get(0).getSubLocality();

                Log.d("postal code", "" + addresses.get(0).getPostalCode());
                Log.d("Admin area", "" + addresses.get(0).getAdminArea());
                Log.d("Address", "" + addresses.get(0).getAddressLine(0));
                address.put("city", city);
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

    /**
     * Needs ACCESS_COARSE_LOCATION. Without it, the method requests the permission and returns.
     * With it, the method reads the network provider's last known fix and fills both fields and
     * the coordinate strings. Any failure, such as having no recorded fix, is shown to the user
     * with the exception text, and the fields stay as they were.
     */
    private void fillFromLastLocation() {
        if (ContextCompat.checkSelfPermission(FoodBizzByLocation.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(FoodBizzByLocation.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {

                // Both branches send the same request; no rationale is shown.
                ActivityCompat.requestPermissions(FoodBizzByLocation.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        requestLocation);

            } else {
                ActivityCompat.requestPermissions(FoodBizzByLocation.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        requestLocation);
                return;
            }


        } else {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location myLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            try {
                latitude = String.valueOf(myLocation.getLatitude());
                longitude = String.valueOf(myLocation.getLongitude());
                address = new HashMap<>();
                address = hereLocation(myLocation.getLatitude(), myLocation.getLongitude());
                et_city.setText(address.get("city"));
                et_area.setText(address.get("area"));
            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(this, "Not Found "+e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // On a grant this repeats the fill inline. On a denial, or a cancelled dialog with
            // empty arrays, it shows a toast and leaves the fields for manual entry.
            case requestLocation: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(FoodBizzByLocation.this,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        Location myLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        try {
                            latitude = String.valueOf(myLocation.getLatitude());
                            longitude = String.valueOf(myLocation.getLongitude());
                            address = new HashMap<>();
                            address = hereLocation(myLocation.getLatitude(), myLocation.getLongitude());
                            et_city.setText(address.get("city"));
                            et_area.setText(address.get("area"));
                        } catch (Exception e) {
                            e.printStackTrace();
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


    /**
     * The dialog cannot be cancelled by back or an outside touch. Enable opens location settings
     * and leaves this screen open, and Deny only closes the dialog.
     */
    private void showDialogGPS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FoodBizzByLocation.this);
        builder.setCancelable(false);
        builder.setTitle("Enable GPS");
        builder.setMessage("To continue, let your device turn on location using Google's location service.");
        builder.setInverseBackgroundForced(true);


        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up item is acted on, but the method returns true for every item, marking each
        // one as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                // With a "test" extra, Up reopens FoodBizz with the same "text" and the current
                // serviceType before finishing. Without it, Up just finishes.
                if (getIntent().getStringExtra("test") != null) {
                    Intent ii = new Intent(this, FoodBizz.class);
                    ii.putExtra("text", getIntent().getStringExtra("text"));
                    ii.putExtra("serviceType", serviceType);
                    startActivity(ii);
                    finish();
                } else {

                    finish();
                }
                break;
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // FoodBizz starts this screen without "test", so a normal Back reopens FoodBizz with the
        // original extras and finishes this one. When "test" is present, Back only finishes.
        if (getIntent().getStringExtra("test") == null) {
            Intent i = new Intent(this, FoodBizz.class);
            i.putExtra("text", getIntent().getStringExtra("text"));
            i.putExtra("serviceType", getIntent().getStringExtra("serviceType"));
            startActivity(i);
            finish();
        } else {

            finish();
        }

    }


}
