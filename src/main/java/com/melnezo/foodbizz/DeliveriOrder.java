/*
 * Delivery details form for a food order. It prefills the name, mobile and address last saved in
 * myPrefs. On Place Order it validates them, saves them back, and builds the order JSON from the
 * checkout extras, the radio choices and the static cart Menu_items.al. It then starts ConfirmPay
 * with that body and stays open behind it.
 */
package com.melnezo.foodbizz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melnezo.ConfirmPay;
import com.melnezo.R;
import com.melnezo.foodbizz.menu.item.details.Menu_items;
import com.melnezo.util.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivery form: takes the checkout figures, asks who gets the order, where, how it is paid and
 * how it is delivered, and hands the MakeOrder body to ConfirmPay.
 */
public class DeliveriOrder extends BaseActivity {

    private EditText et_name, et_mobile, et_address;
    private RadioGroup rg_payment, rg_delivery;
    /**
     * "myPrefs" supplies both the saved delivery details and the agent id and transaction key for
     * the order.
     */
    private SharedPreferences myPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodbizz_deliveri_order);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Delivery Details");

        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_address = (EditText) findViewById(R.id.et_address);
        rg_payment = (RadioGroup) findViewById(R.id.rg_payment);
        rg_delivery = (RadioGroup) findViewById(R.id.rg_delivery);
        ((TextView) findViewById(R.id.tv_order_amount)).setText(getIntent().getStringExtra("grandTotal"));

        // Cart_activity reads these keys; the last delivery details are offered again.
        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        et_name.setText(myPrefs.getString("pname", ""));
        et_mobile.setText(myPrefs.getString("pmobile", ""));
        et_address.setText(myPrefs.getString("paddress", ""));

        ((Button) findViewById(R.id.btn_place_order)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });
    }

    private void placeOrder() {
        String name = et_name.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        // Checks run in order (name, mobile, address), and the first failure marks its field and
        // stops, so one tap flags at most one field.
        if (TextUtils.isEmpty(name)) {
            et_name.setError("Enter your name");
            return;
        }
        // Only the length is checked here: "9876543210" passes, while "+919876543210" (13
        // characters) fails.
        if (mobile.length() != 10) {
            et_mobile.setError("Enter a 10 digit mobile number");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            et_address.setError("Enter the delivery address");
            return;
        }
        // Saved before the order is built, so the details are offered again even if building
        // fails; apply writes in the background.
        myPrefs.edit().putString("pname", name).putString("pmobile", mobile).putString("paddress", address).apply();

        Intent data = getIntent();
        String grandTotal = data.getStringExtra("grandTotal");
        try {
            JSONArray items = new JSONArray();
            // One entry per Cart in the shared cart list; an empty cart gives an empty items
            // array.
            for (Cart cart : Menu_items.al) {
                JSONObject item = new JSONObject();
                item.put("itemId", cart.itemID);
                item.put("name", cart.item);
                item.put("price", cart.price);
                item.put("discount", cart.discountPrice);
                item.put("qty", cart.quantity);
                items.put(item);
            }
            JSONObject order = new JSONObject();
            // The agent id comes from "agent_id_u", and the key is sent exactly as stored.
            order.put("agent_id", myPrefs.getString("agent_id_u", ""));
            order.put("txn_key", myPrefs.getString("txn-key", ""));
            // Read from the "foodbizz" preferences, 0 when no brand is saved.
            order.put("brandId", getSharedPreferences("foodbizz", MODE_PRIVATE).getInt("brandID", 0));
            order.put("name", name);
            order.put("mobile", mobile);
            order.put("Address", address);
            // These are string extras from the launching screen; a missing one is null, and put
            // with a null value removes the key, so it is left out of the body.
            order.put("totalPrice", data.getStringExtra("totalPrice"));
            order.put("discount", data.getStringExtra("discount"));
            // The extra key "qyantity" must match the one the sender uses.
            order.put("quantity", data.getStringExtra("qyantity"));
            order.put("deliveryCharge", data.getStringExtra("deliveryCharge"));
            order.put("promocode", data.getStringExtra("promocode"));
            order.put("grandTotal", grandTotal);
            // Any checked id other than rb_cash, including none (-1), gives "online"; likewise
            // anything but rb_home gives "Pickup".
            order.put("payment", rg_payment.getCheckedRadioButtonId() == R.id.rb_cash ? "cash" : "online");
            order.put("delivertType", rg_delivery.getCheckedRadioButtonId() == R.id.rb_home ? "Home" : "Pickup");
            order.put("items", items);

            Intent intent = new Intent(this, ConfirmPay.class);
            // ConfirmPay receives the whole body as a string, plus the amount and name for
            // display.
            intent.putExtra("jsonObject", order.toString());
            intent.putExtra("orderAmount", grandTotal);
            intent.putExtra("name", name);
            startActivity(intent);
        } catch (JSONException e) {
            // Nothing is started on a failure, so the user stays on the form.
            e.printStackTrace();
        }
    }
}
