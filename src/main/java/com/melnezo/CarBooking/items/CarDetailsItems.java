/*
 * Lists the cars for the category chosen on the previous screen and hands a tapped car to the
 * booking review. onCreate reads the selection from the "myPrefsCar" preferences, shows its name,
 * description and image, then posts the brand and category ids to the server. The reply fills
 * itemsList and the itemAndID name-to-id map, and CarMenuAdapter displays the list. onItemClick
 * reads both by position and by name, so it depends on the reply having arrived. Back navigation
 * goes through goBack, which checks the static list in Menu_items before closing.
 */
package com.melnezo.CarBooking.items;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.CarBooking.CarBooking_reviewbooking;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.foodbizz.menu.item.details.Menu_items;
import com.melnezo.util.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarDetailsItems extends BaseActivity implements AdapterView.OnItemClickListener{
    private ListView list;
    private String address,minorder,desctiption;
    private String mobile;
    private String email;
    private Context context;
    /**
     * Rows in adapter order; null until a successful reply, then rebuilt on each one.
     */
    private ArrayList<MenuDetails> itemsList;
    private ImageView categoryImage;
    private TextView categoryNameView;
    private TextView categoryDescView;
    private ImageView res_info;
    private FloatingActionButton fab;
    private String url="https://api.marketplace.example/FoodBizAPI/resources/FBAPI/GetCarList";
    private Menu menu;
    private  String brandCategory_Name,brandCategory_id;
    private int brandID;
    private ProgressDialog pd;

    private SharedPreferences myPref;
private TextView tv_cart_total_item;
    /**
     * Maps each car's Item_Name to its Item_Id; when two cars share a name the later id wins, so
     * both rows send that id.
     */
    private HashMap<String,String> itemAndID;
    private String items_name;
    private String Price;
 private String Discount;
    private String MinPrice;
    private String image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_car__details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myPref=getSharedPreferences("myPrefsCar",Context.MODE_PRIVATE);
        context=this;
        //getting name,description details
        brandCategory_Name=myPref.getString("brandCategory_Name","");
        // Defaults are 0 for the brand id and empty strings for the rest, and they are sent to the
        // server as they are when no selection was saved.
        brandID=myPref.getInt("brandID",0);
        desctiption=myPref.getString("brandDescription","");
        brandCategory_id=myPref.getString("brandCategory_id","");
        // A saved name of "Sedan" gives the title "Sedan Car".
        setTitle(brandCategory_Name+" Car");
        categoryNameView=(TextView)findViewById(R.id.resname);
        tv_cart_total_item=(TextView)findViewById(R.id.tv_cart_total_item);
        categoryImage=(ImageView)findViewById(R.id.imageView3);

        // An empty or missing "img" value shows the bundled car drawable instead of a remote
        // image.
        String imageUrl=myPref.getString("img","");
        if(imageUrl.isEmpty()){
            Picasso.get().load(R.drawable.imagecarcircle1).into(categoryImage);
        }else{
            Picasso.get().load(myPref.getString("img","")).into(categoryImage);
        }
        categoryNameView.setText(brandCategory_Name);
        fab=(FloatingActionButton)findViewById(R.id.fab);

        categoryDescView=(TextView)findViewById(R.id.resDetails);
        categoryDescView.setText(desctiption);

        list=(ListView)findViewById(R.id.list_resturant_item);


        /*
        * Show non cancelable dialog.
        */
        pd = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        // Non-cancelable, so the user waits until one of the Volley callbacks dismisses it.
        pd.setCancelable(false);

        try {
            // Request body: BrandId as a number and CategoryId as the saved string.
            JSONObject obj=new JSONObject().put("BrandId",brandID).put("CategoryId",brandCategory_id);
        JsonObjectRequest jsonRequest=new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("url-called",url);
                    Log.d("Url data",response.toString());
                    // The dialog is dismissed before any parsing, so a malformed reply still
                    // unblocks the screen.
                    pd.dismiss();
                    String status = response.getString("status");

                    // Status "0" means success; any other value shows the server's message field
                    // as a toast, and no list is bound.
                    if (status.equalsIgnoreCase("0")) {
                        JSONArray array = response.getJSONArray("carList");

                        itemsList = new ArrayList<MenuDetails>();
                        itemAndID=new HashMap<String, String>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = (JSONObject) array.get(i);
                             itemAndID.put(obj.getString("Item_Name"),obj.getString("Item_Id"));
                            // Every row receives the same "distance" preference value, 0 when
                            // absent, along with the car's own fields.
                            MenuDetails data = new MenuDetails(obj.getString("Item_Name"),obj.getString
                                    ("Short_Desc"),obj.getString("Description"),obj.getString("Item_Image"),obj.getString("Minimum_Order"),obj.getString("Price"),myPref.getInt("distance",0),obj.getString
                                    ("Discount"));
                            itemsList.add(data);
                        }
                       CarMenuAdapter adapter = new CarMenuAdapter(context, itemsList);
                        list.setAdapter(adapter);
                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                /*
                 * Dismiss pd when no response came from server.
                 */
                pd.dismiss();
                Toast.makeText(context, "No Responce from Server", Toast.LENGTH_SHORT).show();
                // On a network or server error the screen closes after the toast.
                finish();
            }
        });
        getSocketTimeOut(jsonRequest);
        Mysingleton.getInstance(context).addToRequsetque(jsonRequest);
            // Registered before the reply; taps are only possible once the adapter has rows.
            list.setOnItemClickListener(this);
        }catch (JSONException e) {
            e.printStackTrace();
        }

    }



    //Open the booking review for the selected car
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped row's fields are copied into activity fields before the Intent is built.
        items_name=itemsList.get(position).Items;
        Price=itemsList.get(position).Price;
        MinPrice=itemsList.get(position).MinPrice;
         Discount=itemsList.get(position).Discount;

        image = itemsList.get(position).catImage;


        Intent intent = new Intent(context, CarBooking_reviewbooking.class);
        intent.putExtra("item-name", items_name);
        // An empty image string is replaced by an android.resource URI for the bundled drawable,
        // so the next screen always receives an "image" extra.
        if(!image.equalsIgnoreCase("")) {
            intent.putExtra("image", image);
        }else{

            Uri imageURI = Uri.parse("android.resource://com.melnezo/" + R.drawable.imagecarcircle1);
            intent.putExtra("image", imageURI.toString());
        }
        intent.putExtra("brandID",brandID);
        intent.putExtra("carname",brandCategory_Name);
        Log.d("car coming here",brandCategory_Name);
        // The id is looked up by item name in itemAndID, not by position.
        intent.putExtra("categoryId",itemAndID.get(items_name));
        intent.putExtra("Price",Price);
        intent.putExtra("MinPrice",MinPrice);
        intent.putExtra("Discount",Discount);


        startActivity(intent);

        Log.d("forward to Menu_item", "Item->" + items_name+ "\nBrandID->" + brandID+"\nCatagoryID "+itemAndID.get(items_name));

}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow does anything, but the method returns true for every item.
        if(item.getItemId() == android.R.id.home){
            goBack();
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        // Hardware back goes through the same confirmation as the up arrow.
        goBack();
    }


    private void goBack() {
        // When Menu_items.al holds entries the user must confirm: Yes clears it, resets
        // Menu_items.totalItem to 0 and closes; No keeps the screen open.
        if (!Menu_items.al.isEmpty()) {
            new AlertDialog.Builder(context).setIcon(R.drawable.warning_message_red)
                    .setTitle("Exit Restaurant")
                    .setMessage("Are you sure you want to exit and delete all added items?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Menu_items.al.clear();
                            Menu_items.totalItem=0;
                            finish();
                        }
                    }).setNegativeButton("No", null)
                    .show();
        } else if (Menu_items.al.isEmpty()) {
            // With an empty list the screen closes without asking.
            finish();
        } else {
            Toast.makeText(context, "Something Wrong!", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the count badge each time the screen returns, because other screens can change
        // Menu_items.totalItem; a value of zero or less hides it.
        if (Menu_items.totalItem > 0) {
            tv_cart_total_item.setText(Menu_items.totalItem+"");
            tv_cart_total_item.setVisibility(View.VISIBLE);
        } else {
            tv_cart_total_item.setText("");
            tv_cart_total_item.setVisibility(View.GONE);
        }
    }
}
