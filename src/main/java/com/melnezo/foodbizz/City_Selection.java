/*
 * Lets the user pick a city from a server-supplied list. `onCreate` posts an empty JSON body to
 * the GetCity endpoint, fills a searchable `ListView` with each "cityName", and wires the search
 * and click listeners. A click returns the chosen city to the caller as `RESULT_OK`, passing
 * through the "serviceType" and "text" extras it was started with. A status of "1", an unknown
 * status, a malformed reply, Back or Up all go through `goBack`, which opens `FoodBizz` with the
 * same two extras and finishes.
 */
package com.melnezo.foodbizz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class City_Selection extends BaseActivity implements AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener {

    private ListView listView;
    private SearchView searchView;
    /**
     * Raw list of city name strings, filled only after a status "0" reply.
     */
    private ArrayList listCity;
    private ArrayAdapter<String> arrayAdapter;
    private ProgressDialog pd;
    private String url = "https://shop.example/FoodBizAPI/resources/FBAPI/GetCity";
    private String area;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodbizz_second);
        listView = findViewById(R.id.listView1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Select City");
        Log.e("City", "City");
        context = City_Selection.this;
        searchView = findViewById(R.id.searchView1);
        // A non-cancelable progress dialog blocks the screen until the request answers or fails.
        pd = ProgressDialog.show(City_Selection.this, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();

        Log.d("url-called", url);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pd.dismiss();
                        try {
                            Log.d("url data", response.toString());
                            String status = response.getString("status");
                            // Status "0" means success and carries the "City" array.
                            if (status != null && response.getString("status").equalsIgnoreCase("0")) {

                                JSONArray cityArray = response.getJSONArray("City");
                                listCity = new ArrayList();

                                for (int i = 0; i < cityArray.length(); i++) {
                                    JSONObject cityObject = (JSONObject) cityArray.get(i);
                                    listCity.add(cityObject.getString("cityName"));
                                }
                                // `simple_list_item_1` rows are plain `TextView`s, which lets
                                // `onItemClick` cast the clicked view directly.
                                arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, listCity);
                                listView.setAdapter(arrayAdapter);
                            } else if (response.getString("status") != null && response.getString("status").equalsIgnoreCase("1")) {
                                goBack();
                                Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                goBack();
                                Toast.makeText(context, "No Responce Found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A response missing the expected keys ends here and returns as an
                            // unknown status does.
                            e.printStackTrace();
                            goBack();
                            Toast.makeText(context, "No Responce Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only dismisses the progress dialog and shows a toast; the screen
                // stays open with an empty list.
                pd.dismiss();
                Log.d("volley error", error.toString());
                Toast.makeText(context, "No Responce Found", Toast.LENGTH_SHORT).show();
            }
        });
        getSocketTimeOut(postRequest);
        Mysingleton.getInstance(City_Selection.this).addToRequsetque(postRequest);
        searchView.setOnQueryTextListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The name is read from the clicked view rather than by position, so it stays correct
        // while the search filter has narrowed the list.
        String value = ((TextView) view).getText().toString();
        Intent intent = new Intent();
        intent.putExtra("cityName", value);
        intent.putExtra("serviceType", getIntent().getStringExtra("serviceType"));
        intent.putExtra("text", getIntent().getStringExtra("text"));
        // The result only reaches a caller that started this activity for a result.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter only exists once the city list has loaded
        if (arrayAdapter != null) {
            // Filtering runs asynchronously on the adapter's own copy of the list.
            arrayAdapter.getFilter().filter(newText);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The dialog may still be showing if Back is pressed before the request finishes.
        if (pd.isShowing())
            pd.dismiss();
        goBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            goBack();
        }
        // Always reports the item as handled, so no other menu item reaches the default handling.
        return true;
    }

    private void goBack() {
        // Opens `FoodBizz` as a new activity instead of returning a result, forwarding the same
        // two extras.
        Intent myIntent = new Intent(context, FoodBizz.class);
        myIntent.putExtra("serviceType", getIntent().getStringExtra("serviceType"));
        myIntent.putExtra("text", getIntent().getStringExtra("text"));
        startActivity(myIntent);
        finish();
    }
}
