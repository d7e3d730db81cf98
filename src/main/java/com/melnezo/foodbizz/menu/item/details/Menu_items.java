/*
 * Shows one restaurant category's menu. It reads the brand, category and restaurant name from the
 * launching intent, POSTs brandId and categoryId to the items endpoint through the shared Volley
 * queue, and turns the "Items" array into MenuItemsDetails rows plus a name-to-itemId map for
 * ResturantMenuItemAdapter. When a row tap adds an item to the cart, the adapter bumps the static
 * totalItem and calls back here; a copy of the row image then flies to the cart button and the
 * badge is refreshed when it lands. A failed request or an unparsable reply closes the screen with
 * a toast.
 */
package com.melnezo.foodbizz.menu.item.details;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.R;
import com.melnezo.foodbizz.Cart;
import com.melnezo.foodbizz.Cart_activity;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;
import com.melnezo.util.CircleAnimationUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu_items extends BaseActivity {

    private Context context;
    private Menu menu;
    private String resturantName;
    private boolean flag = false;
    private String url = "https://api.example/FoodBizAPI/resources/FBAPI/GetRestaurantsItems";
    /**
     * Static, so the cart outlives this activity and is shared with ResturantMenuItemAdapter,
     * which appends to it, and with the cart button check.
     */
    public static ArrayList<Cart> al = new ArrayList<>();
    private TextView tv_cart_total_item;
    private int brandid;
    private String Title;
    private FloatingActionButton fab;
    private String catagoryId;
    private ListView menulist;
    private ProgressDialog pd;
    private ArrayList<MenuItemsDetails> menuItemsDetails;
    /**
     * Maps each item name to its itemId. The adapter finds a row's id by its displayed name, so
     * when two items share a name, the later item's id replaces the earlier one.
     */
    private HashMap<String, String> itemAndIDMap;
    /**
     * Static count of items added through the adapter. It drives the badge in onResume and when
     * the fly animation ends.
     */
    public static int totalItem = 0;
    private int tempTotal;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodbizz_menu_items);

        menulist = (ListView) findViewById(R.id.item_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        Intent getData = getIntent();
        Title = getData.getStringExtra("item-name");

        this.setTitle(Title + " Menu");
        // Defaults to 0 when the extra is absent. The same value goes into the request body, into
        // every new cart entry and into the intent for Cart_activity.
        brandid = getData.getIntExtra("brandID", 0);
        catagoryId = getData.getStringExtra("categoryId");
        resturantName = getData.getStringExtra("resname");

        Log.d("data", resturantName);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        tv_cart_total_item = (TextView) findViewById(R.id.tv_cart_total_item);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty shared cart only shows a toast. Otherwise the brand id and restaurant
                // name are passed on to Cart_activity.
                if (al.isEmpty()) {
                    Toast.makeText(context, "Cart is empty.Plz, select a delicious item.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent goToCart = new Intent(context, Cart_activity.class);
                    goToCart.putExtra("brandID", brandid);
                    goToCart.putExtra("resturantname", resturantName);
                    startActivity(goToCart);
                }
            }
        });

        pd = new ProgressDialog(this);
        // The dialog is modal and not cancelable. It is dismissed only in the two Volley
        // callbacks, so the user waits until the request answers or fails.
        pd = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setCancelable(false);

        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("brandId", brandid);
            jsonParam.put("categoryId", catagoryId);
            JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST, url, jsonParam,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {

                            try {
                                Log.d("url-called", url);
                                Log.d("Url data", jsonObject.toString());
                                pd.dismiss();

                                // The response must hold an "Items" array. Each entry needs name,
                                // itemId, itemImage, price, discount and shortDesc. A missing key
                                // throws and the screen closes as on a failed request.
                                JSONArray jsonArray = jsonObject.getJSONArray("Items");

                                menuItemsDetails = new ArrayList<MenuItemsDetails>();

                                itemAndIDMap = new HashMap<String, String>();

                                // Each entry yields one map pair and one row, in response order.
                                // For example, entries "Soup" (itemId 3) and "Tea" (itemId 7) give
                                // rows 0 and 1 and the map {Soup=3, Tea=7}.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject JsonobjItems = (JSONObject) jsonArray.get(i);

                                    itemAndIDMap.put(JsonobjItems.getString("name"), JsonobjItems.getString("itemId"));


                                    MenuItemsDetails details = new MenuItemsDetails(JsonobjItems.getString("itemImage"),
                                            JsonobjItems.getString("itemId"),
                                            JsonobjItems.getString("name"),
                                            JsonobjItems.getString("price"),
                                            JsonobjItems.getString("discount"),
                                            JsonobjItems.getString("shortDesc"));

                                    menuItemsDetails.add(details);
                                }

                                // brandid goes to the adapter so that each cart entry records the
                                // brand it was picked from.
                                ResturantMenuItemAdapter adapter = new ResturantMenuItemAdapter(context, menuItemsDetails, itemAndIDMap, brandid);
                                menulist.setAdapter(adapter);

                                // The adapter reads its listener only at tap time, so setting it
                                // after setAdapter still covers every row.
                                adapter.setActionListener(new ResturantMenuItemAdapter.ProductItemActionListener() {
                                    @Override
                                    public void onItemTap(ImageView imageView) {
                                        if (null != imageView) {
                                            makeFlyAnimation(imageView);
                                        }
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "No Responce from Server", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    pd.dismiss();
                    Toast.makeText(context, "No Responce from Server", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            // The request passes through getSocketTimeOut from BaseActivity before it joins the
            // queue held by Mysingleton.
            getSocketTimeOut(request);
            Mysingleton.getInstance(context).addToRequsetque(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after the adapter has already incremented totalItem, so on landing the badge shows the
     * new count, for example 3 after a third distinct item.
     */
    private void makeFlyAnimation(ImageView newImageView) {
        FloatingActionButton destView = (FloatingActionButton) findViewById(R.id.fab);
        // The copied row image is the moving view and the cart button is the destination, with a
        // move duration of 500. Only the end callback does any work.
        new CircleAnimationUtil().attachActivity(Menu_items.this).setTargetView(newImageView).setMoveDuration(500).setDestView(destView).setAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                tv_cart_total_item.setVisibility(View.VISIBLE);
                tv_cart_total_item.setText("" + totalItem);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).startAnimation();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's Up button closes this screen. The method returns true for every item,
        // so no selection falls through to the base handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the badge each time the screen comes back to the front, and hides it while the
        // count is 0 or below.
        if (totalItem > 0) {
            tv_cart_total_item.setText("" + totalItem);
            tv_cart_total_item.setVisibility(View.VISIBLE);
        } else {
            tv_cart_total_item.setText("");
            tv_cart_total_item.setVisibility(View.GONE);

        }
    }

}
