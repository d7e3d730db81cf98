/*
 * Shared helpers for the app's activities. It checks connectivity over every network, sets request
 * time-outs, loads images with Picasso, reads and writes small UTF-8 files in private storage,
 * animates list rows, hides the keyboard, and sizes list views. Most helpers are static and take a
 * Context, so fragments and adapters can use them too. onOptionsItemSelected makes the Up arrow
 * act as Back in every subclass.
 */
package com.melnezo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.melnezo.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the app's screens: connectivity check, request time-out, image loading, the remember-me file and
 * list helpers. The Up arrow goes back.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean isConnectionAvailable() {
        // Same result as isOnline.
        return isOnline();
    }

    /**
     * Online when a WIFI or MOBILE network is connected, as in Wallet_Services/Myadapter.
     */
    public boolean isOnline() {
        return isOnline(this);
    }

    static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true at the first connected network whose type name is WIFI or MOBILE; other
        // types are ignored, and no networks gives false.
        for (NetworkInfo ni : cm.getAllNetworkInfo()) {
            if (("WIFI".equalsIgnoreCase(ni.getTypeName()) || "MOBILE".equalsIgnoreCase(ni.getTypeName())) && ni.isConnected())
                return true;
        }
        return false;
    }

    public static void getSocketTimeOut(Request<?> request) {
        // Each attempt waits MY_SOCKET_TIMEOUT_MS, and Volley grows the time-out by the backoff
        // multiplier for each retry. With the default multiplier of 1, a time-out T becomes T +
        // T*1 = 2T on the one default retry.
        request.setRetryPolicy(new DefaultRetryPolicy(HttpURL.MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public static Gson getGson() {
        // A new Gson on every call.
        return new Gson();
    }

    /**
     * Loads an http(s) or android.resource URL into the image; the progress bar shows until it is done.
     */
    public static void loadImageStatic(Context context, String url, ImageView imageView, final ProgressBar progressBar) {
        // The progress bar may be null; then only the image is loaded.
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        // default_photo shows while loading and stays on error; both callbacks hide the bar.
        Picasso.get().load(url).placeholder(R.drawable.default_photo).error(R.drawable.default_photo)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Slides in a list row that is bound below the last one bound.
     */
    public static void viewAnimationAddList(Context context, View view, int position, int lastPosition) {
        // The caller keeps lastPosition. For example, with rows up to 5 already bound, rebinding 3
        // while scrolling back does not animate, but binding 6 does.
        if (position > lastPosition)
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slideup));
    }

    public static void createSourceFile(Context context, String content, String fileName) {
        // Overwrites any earlier file of that name in the app's private files directory; a failure
        // is only logged.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's text, or "" when there is none.
     */
    public static String readSourceFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists())
            return "";
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized to the file length; for an empty file read returns -1, and
            // Math.max turns that into 0, giving "".
            byte[] data = new byte[(int) file.length()];
            int read = in.read(data);
            return new String(data, 0, Math.max(read, 0), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached, since its window token names the window whose keyboard is
        // hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Gives a list inside a scroll view the height of all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
            return;
        int height = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, then measured unconstrained in
            // height.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: for example, 3 rows of 100 px with a 2 px
        // divider give 300 + 2*2 = 304; no rows gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow acts as Back, and returning true marks the item as handled.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
