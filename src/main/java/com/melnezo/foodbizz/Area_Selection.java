/*
 * Shows a searchable list of the areas in the city passed as the "cityName" intent extra, and
 * hands the chosen area back to the calling screen. On creation it shows a blocking progress
 * dialog and posts {"City": cityName} to the area endpoint through the shared Volley queue. When
 * the reply has status "0" it fills the list from the "Area" array. Search text filters the list
 * adapter once it exists. Tapping an area finishes with result code -2 and the area, serviceType
 * and text extras. Back and the up button instead reopen FoodBizz with the same serviceType and
 * text.
 */
package com.melnezo.foodbizz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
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

/**
 * Class for providing area selection interface
 *
 */
public class Area_Selection extends BaseActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

	private SearchView searchView;
	private ListView listView;
	private ArrayList<String> areaList;
	private ArrayAdapter<String> arrayAdapter;
	private ProgressDialog pd;

	private JSONObject data = null;
	private String cityName;
	/**
	 * Endpoint that receives the city as a JSON body and replies with status, message and an Area
	 * array.
	 */
	private String url = "https://food-api.example/FoodBizAPI/resources/FBAPI/GetAreaByCity";

	private Thread t;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foodbizz_third);

		searchView = (SearchView) findViewById(R.id.searchView2);

		listView = (ListView) findViewById(R.id.listView2);


		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		searchView.setOnQueryTextListener(this);

		// If the extra is absent, cityName is null, and JSONObject.put with a null value leaves
		// "City" out of the body.
		cityName = getIntent().getStringExtra("cityName");

		pd = ProgressDialog.show(this, "","Loading. Please wait...", true);

		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setIndeterminate(true);
		// Not cancelable, so the screen stays blocked until the success or error listener
		// dismisses the dialog.
		pd.setCancelable(false);

		pd.show();

		try {

			Log.d("url-called",url);
			// JSONObject.put can throw JSONException, which is why building and queuing the
			// request sit inside this try block.
			JsonObjectRequest newRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject().put("City", cityName),
			
					new Response.Listener<JSONObject>() {
												
						@Override
						public void onResponse(JSONObject response) {

							// Dismissed before any parsing, so the dialog closes even when parsing
							// throws below.
							pd.dismiss();

							try {
								Log.d("url data",response.toString());

								// Status "0" fills the list, "1" shows the server's message and
								// any other value shows a generic toast; a missing "status" key
								// throws and lands in the catch, leaving the list empty.
								if(response.getString("status") != null && response.getString("status").equalsIgnoreCase("0")){

									JSONArray areaArray = response.getJSONArray("Area");									
									
									areaList = new ArrayList<String>();
									for(int i = 0; i < areaArray.length(); i++){

										// Each element must carry "areaName"; one without it
										// throws, so the loop stops and no adapter is set.
										JSONObject area = (JSONObject) areaArray.get(i);

										areaList.add(area.getString("areaName"));

									}

									// This is the only place the adapter is created, which is why
									// onQueryTextChange checks it for null.
									arrayAdapter = new ArrayAdapter<String> (Area_Selection.this,android.R.layout.simple_list_item_1,areaList);

									listView.setAdapter(arrayAdapter);

								}
								else if(response.getString("status") != null && response.getString("status").equalsIgnoreCase("1")){
									Toast.makeText(Area_Selection.this, response.getString("message"), Toast.LENGTH_SHORT).show();
								}
								else{
									Toast.makeText(Area_Selection.this, "No Responce Found", Toast.LENGTH_SHORT).show();
								}
								
							} catch (JSONException e) {

								e.printStackTrace();

							}							

						}
					},
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							pd.dismiss();
							Toast.makeText(Area_Selection.this, "No Responce Found", Toast.LENGTH_SHORT).show();
						}
					}
					);
			getSocketTimeOut(newRequest);					

			// The request runs asynchronously, and Volley delivers both listeners on the main
			// thread, so they can touch views directly.
			Mysingleton.getInstance(this).addToRequsetque(newRequest);
			listView.setOnItemClickListener(this);

		} catch (JSONException e1) {	
			e1.printStackTrace();
		}		

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the adapter, so after filtering the position refers to the
		// filtered list, not the full areaList.
		String area=(String) parent.getItemAtPosition(position);
		Log.d("area-comming", area);
		Intent i=new Intent();
		i.putExtra("area", area);
		i.putExtra("serviceType", getIntent().getStringExtra("serviceType"));
		i.putExtra("text", getIntent().getStringExtra("text"));
		// The caller must check for -2, which differs from RESULT_OK (-1) and RESULT_CANCELED (0).
		setResult(-2, i);

		finish();
	}

	//For QueryTextListener....
	@Override
	public boolean onQueryTextSubmit(String query) {

		// Returning false leaves submit handling to the SearchView; filtering already happens on
		// each text change.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		// The adapter exists only after the area list has been loaded
		if (arrayAdapter != null) {
			arrayAdapter.getFilter().filter(newText);
		}

		return false;
	}


	@Override
	public void onBackPressed(){

		goBack();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			goBack();
			break;            
		}
		// Returns true for every item, so the event is always treated as consumed.
		return true;

	}

	private void goBack() {

		Intent i =new Intent(Area_Selection.this,FoodBizz.class);
		// CLEAR_TOP brings an existing FoodBizz instance forward and removes the activities above
		// it from the stack.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("serviceType", getIntent().getStringExtra("serviceType"));
		i.putExtra("text", getIntent().getStringExtra("text"));		

		startActivity(i);
		finish();

	}





}
