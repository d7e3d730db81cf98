/*
 * Builds the checkout summary from the shared cart list `Menu_items.al` and lets the user apply a
 * promo code. `onCreate` inflates one row per cart entry and sums list price, discounted price and
 * quantity. It then adds the SGST and CGST amounts and the delivery charge from the "foodbizz"
 * preferences to get the grand total. The promo dialog sends the code to a server through
 * `getPromoRequest`, and the reply updates the promo views through the shared `dialog` field. The
 * checkout button checks the grand total against a stored minimum order, then passes the displayed
 * totals and any applied code to `DeliveriOrder` as string extras.
 */
package com.melnezo.foodbizz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.foodbizz.menu.item.details.Menu_items;
import com.melnezo.util.BaseActivity;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOutDetails extends BaseActivity {

    private TextView tvRestaurantName, tvCheckoutVat, tvCheckoutServiceTax, tvCheckoutTotalQty, tvCheckoutdiliveryChrg,
            tv_checkout_total_price, tvCheckoutTotalDiscount, tvCheckoutAfterDiscount, tvCheckoutGrandTotal,
            tv_promo_text, tv_close_promo, tv_promo_discount, tv_promo_code, tv_promo_msg;
    private Button btnCheckout;
    private LinearLayout ll_checkout_list, ll_promo;
    /**
     * `qyantity` is the sum of every cart entry's quantity, not the number of distinct items. It
     * is sent on as the "qyantity" extra.
     */
    private int qyantity = 0, totalQyantity = 0;
    private SharedPreferences myPref;
    /**
     * `totalPrice` is the sum of list price × quantity and `priceAfterDis` is the sum of discount
     * price × quantity; `discount` is their difference. `grandTotal` is `priceAfterDis` plus the
     * two tax amounts and `deliveryCharge`. `deliveryCharge` stays 0 in this class.
     */
    private float totalPrice = 0, discount = 0, priceAfterDis = 0, grandTotal = 0, servTax = 0, vat = 0, deliveryCharge = 0;
    private Context context;
    private ProgressDialog pd;
    private Dialog dialog;
    /**
     * Promo-validation endpoint, posted to by `getPromoRequest` with the transaction key, agent id
     * and entered code.
     */
    private String url = "https://shop.example/FoodBizAPI/resources/FBAPI/getPromocode";
    /**
     * An empty string means no promo is applied. It is set only when the server accepts a code,
     * cleared by the close control, and forwarded as the "promocode" extra.
     */
    private String promoCode = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodbizz_checkout);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Checkout Details");
        tvRestaurantName = findViewById(R.id.tv_restaurant_name);
        tv_checkout_total_price = findViewById(R.id.tv_checkout_total_price);
        tvCheckoutTotalDiscount = findViewById(R.id.tv_checkout_total_discount);
        tvCheckoutAfterDiscount = findViewById(R.id.tv_checkout_after_discount);
        tvCheckoutServiceTax = findViewById(R.id.tv_checkout_service_tax);
        tvCheckoutVat = findViewById(R.id.tv_checkout_vat);
        tvCheckoutdiliveryChrg = findViewById(R.id.tv_checkout_div_chrg);
        tvCheckoutGrandTotal = findViewById(R.id.tv_checkout_grand_total);
        tv_promo_text = findViewById(R.id.tv_promo_text);
        btnCheckout = findViewById(R.id.btn_checout_order);
        tv_close_promo = findViewById(R.id.tv_close_promo);
        tv_promo_discount = findViewById(R.id.tv_promo_discount);
        tv_promo_code = findViewById(R.id.tv_promo_code);
        tv_promo_msg = findViewById(R.id.tv_promo_msg);
        ll_checkout_list = findViewById(R.id.lv_checkout);
        ll_promo = findViewById(R.id.ll_promo);
        tv_promo_msg.setVisibility(View.GONE);
        ll_promo.setVisibility(View.GONE);
        tv_promo_code.setVisibility(View.GONE);
        tv_close_promo.setVisibility(View.GONE);
        tv_promo_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label opens the dialog only while it shows this exact prompt. After a
                // successful apply it reads "Promo Code Applied." and is hidden, so the close
                // control must reset the text before another code can be entered.
                if (tv_promo_text.getText().toString().equalsIgnoreCase("Have a promo code ?")) {
                    showPromoDialog();
                }
            }
        });

        // Clears the container so rows are not duplicated before one row is inflated per cart
        // entry.
        ll_checkout_list.removeAllViews();
        for (int i = 0; i < Menu_items.al.size(); ++i) {
            View row = ((LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chackout_details_list, null);

            TextView items = row.findViewById(R.id.cart_item);
            TextView price = row.findViewById(R.id.cart_item_price);
            TextView quantity = row.findViewById(R.id.item_quantity);
            items.setTextColor(context.getResources().getColor(R.color.hintcolordark));
            price.setTextColor(context.getResources().getColor(R.color.hintcolordark));
            quantity.setTextColor(context.getResources().getColor(R.color.hintcolordark));
            qyantity += Menu_items.al.get(i).quantity;
            quantity.setText(Menu_items.al.get(i).quantity + "");
            items.setText(Menu_items.al.get(i).item);
            // The row price is unit price × quantity, parsed as a double. For example, price "50"
            // with quantity 2 shows "100.0".
            price.setText(Double.parseDouble(Menu_items.al.get(i).price) * Menu_items.al.get(i).quantity + "");
            // Parsing the row's displayed text back keeps `totalPrice` equal to the sum of what
            // the rows show.
            totalPrice += Float.parseFloat(price.getText().toString());
            priceAfterDis += Float.parseFloat(Menu_items.al.get(i).discountPrice) * (Menu_items.al.get(i).quantity);
            ll_checkout_list.addView(row);
        }

        myPref = getSharedPreferences("foodbizz", Context.MODE_PRIVATE);
        // Must run after the loop, because both operands are only complete once every cart entry
        // has been added.
        discount = totalPrice - priceAfterDis;

        tvRestaurantName.setText(myPref.getString("resturant-name", ""));
        tv_checkout_total_price.setText(totalPrice + "");
        tvCheckoutTotalDiscount.setText(discount + "");
        tvCheckoutAfterDiscount.setText(priceAfterDis + "");
        // The SGST and CGST preferences are shown as-is and then added to the total as absolute
        // amounts, not applied as percentage rates.
        tvCheckoutServiceTax.setText(myPref.getString("SGST", ""));
        tvCheckoutVat.setText(myPref.getString("CGST", ""));
        tvCheckoutdiliveryChrg.setText(deliveryCharge + "");
        // The total is read from the tax text views just set. For example, 90 after discount + 4.5
        // SGST + 4.5 CGST + 0 delivery gives 99.0.
        grandTotal = priceAfterDis + Float.parseFloat(tvCheckoutServiceTax.getText().toString()) + Float.parseFloat(tvCheckoutVat.getText().toString()) + deliveryCharge;
        tvCheckoutGrandTotal.setText(grandTotal + "");

        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks checkout when the shared cart list has no entries.
                if (Menu_items.al.isEmpty()){
                    Toast.makeText(CheckOutDetails.this, "Plz, select at least one item", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // A missing preference falls back to "0.0f", which `Float.parseFloat`
                        // accepts as 0, so every total passes the check. The minimum is compared
                        // with the displayed grand total, which does not include any promo
                        // discount.
                        float min = Float.parseFloat(myPref.getString("minimumOrder", "0.0f"));
                        if (min > Float.parseFloat(tvCheckoutGrandTotal.getText().toString())) {
                            Toast.makeText(CheckOutDetails.this, "Below minimum order of Rs" + min + "Add more menu items", Toast.LENGTH_SHORT).show();
                        } else {
                            // Every amount is forwarded as the exact text shown on screen, not as
                            // the float fields.
                            Intent i = new Intent(CheckOutDetails.this, DeliveriOrder.class);
                            i.putExtra("grandTotal", (tvCheckoutGrandTotal.getText().toString()));
                            i.putExtra("totalPrice", tv_checkout_total_price.getText().toString());
                            i.putExtra("discount", tvCheckoutTotalDiscount.getText().toString());
                            i.putExtra("qyantity", qyantity + "");
                            i.putExtra("deliveryCharge", (tvCheckoutdiliveryChrg.getText().toString()));
                            i.putExtra("promocode", promoCode);
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        // Any parse or start failure is only logged, and the user stays on this
                        // screen with no message.
                        e.printStackTrace();
                    }
                }
            }
        });

        // Hides all promo views, restores the prompt label so it can be clicked again, and drops
        // the applied code.
        tv_close_promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_promo_msg.setVisibility(View.GONE);
                ll_promo.setVisibility(View.GONE);
                tv_promo_code.setVisibility(View.GONE);
                tv_close_promo.setVisibility(View.GONE);
                tv_promo_text.setVisibility(View.VISIBLE);
                tv_promo_text.setText("Have a promo code ?");
                tv_promo_text.setTextColor(getResources().getColor(R.color.colorPrimary));
                promoCode = "";
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows a non-cancelable progress dialog, posts the code as JSON, and handles the reply on the
     * main thread. Status "0" applies the code, "1" shows the server message on the open dialog,
     * and any other status shows a toast.
     */
    private void getPromoRequest(String promoCode) {
        pd = new ProgressDialog(context);
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setCancelable(false);

        // This local shadows the field and reads the separate "myPrefs" file, which supplies the
        // credentials sent with the request.
        SharedPreferences myPref = getSharedPreferences("myPrefs", MODE_PRIVATE);
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("txn_key", myPref.getString("txn-key", ""));
            jsonBody.put("agent_id", myPref.getString("agent_id_u", ""));
            jsonBody.put("promocode", promoCode);
            Log.d("url ", url);
            final JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pd.dismiss();
                            try {
                                Log.d("responce data-- ", response.toString());
                                if (response.getString("status").equalsIgnoreCase("0")) {
                                    // This relies on `dialog` still referring to the promo dialog
                                    // created by `showPromoDialog`.
                                    dialog.dismiss();
                                    // The parameter shadows the field, so the qualified name is
                                    // needed to store the accepted code for checkout.
                                    CheckOutDetails.this.promoCode = promoCode;
                                    if (response.getString("promoMode").equalsIgnoreCase("Per")) {
                                        // For "Per" the discount is a percentage of `grandTotal`.
                                        // For example, promodiscount "10" on a total of 185 gives
                                        // 18.5, shown as "18.5" because "#.##" drops trailing
                                        // zeros and keeps at most two decimals.
                                        Float discount = (Float.parseFloat(response.getString("promodiscount")) / 100) * grandTotal;
                                        DecimalFormat formatter = new DecimalFormat("#.##");
                                        tv_promo_discount.setText(formatter.format(discount));
                                    } else {
                                        // For any other mode, the server's value is shown
                                        // unchanged as a flat amount.
                                        tv_promo_discount.setText(response.getString("promodiscount"));
                                    }
                                    tv_promo_code.setText(promoCode);
                                    tv_promo_msg.setVisibility(View.VISIBLE);
                                    ll_promo.setVisibility(View.VISIBLE);
                                    tv_promo_code.setVisibility(View.VISIBLE);
                                    tv_close_promo.setVisibility(View.VISIBLE);
                                    tv_promo_text.setText("Promo Code Applied.");
                                    tv_promo_text.setVisibility(View.GONE);
                                    tv_promo_text.setTextColor(getResources().getColor(R.color.green));
                                } else if (response.getString("status").equalsIgnoreCase("1")) {
                                    // Puts the server's rejection message under the input field in
                                    // the still-open promo dialog.
                                    TextInputLayout til_promo = dialog.findViewById(R.id.til_promo);
                                    til_promo.setError(response.getString("message"));
                                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "No Response.", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.d("Volly Error", error.toString());
                    Toast.makeText(context, "" + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // The request goes through `BaseActivity`'s `getSocketTimeOut` before being added to
            // the shared Volley queue.
            getSocketTimeOut(postRequest);
            Mysingleton.getInstance(context).addToRequsetque(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the new dialog in the `dialog` field so the response handler can dismiss it or show
     * an error inside it.
     */
    public void showPromoDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_promo);

        final TextInputLayout til_promo = dialog.findViewById(R.id.til_promo);
        final EditText et_promo = dialog.findViewById(R.id.et_promo);
        Button btn_apply = dialog.findViewById(R.id.btn_apply);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel_promo);

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry is rejected locally and no request is sent.
                if (TextUtils.isEmpty(et_promo.getText().toString())) {
                    til_promo.setError("Please Enter Promo Code!");
                    Toast.makeText(context, "Please Enter Promo Code!", Toast.LENGTH_SHORT).show();
                } else {
                    getPromoRequest(et_promo.getText().toString());
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * This also assigns the shared `dialog` field, so it replaces the reference that the promo
     * response handler dismisses or reads from.
     */
    public void showCustomDialogCancel(String res) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_order);

        TextView title, dialog_text;
        Button btn_ok;

        title = dialog.findViewById(R.id.tv_title);
        dialog_text = dialog.findViewById(R.id.tv_error);
        btn_ok = dialog.findViewById(R.id.btn_ok);
        title.setText("Promo Code");
        dialog_text.setTextColor(getResources().getColor(R.color.green));
        dialog_text.setText(res);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
