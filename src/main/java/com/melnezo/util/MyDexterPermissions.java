/*
 * Requests the app's storage, contacts and phone call permissions through Dexter and sends the
 * user to the system app details screen when they stay denied. requestMultiplePermissions is the
 * entry point: its listener asks again after an ordinary denial, and after a permanent denial or a
 * rationale it shows a toast and a settings dialog whose button calls openSettings. hasPermissions
 * and checkIfGooglePlayEnabled are independent checks that return a boolean and show nothing.
 */
package com.melnezo.util;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.melnezo.R;

import java.util.List;

public class MyDexterPermissions {

    public static final int ALL_PERMISSIONS_NEEDED = 1000;
    /**
     * The four permissions asked for as one batch; adding one here adds it to every round of the
     * retry loop in requestMultiplePermissions.
     */
    public static final String[] permissons = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,Manifest.permission.CALL_PHONE};


    /**
     * onSameThread makes Dexter deliver callbacks on the thread that called check, and they show
     * toasts and dialogs, so call this from the UI thread.
     */
    public static void requestMultiplePermissions(final BaseActivity activity) {
        Dexter.withActivity(activity)
                .withPermissions(
                        permissons)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (!report.areAllPermissionsGranted()) {
                            // A denial starts the whole four-permission request again, and this
                            // repeats on every round that is not fully granted, until a permission
                            // is permanently denied; then only the settings dialog below is left.
                            if (!report.isAnyPermissionPermanentlyDenied()) {
                                requestMultiplePermissions(activity);
                            }
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // permission is denied permanently, navigate user to app settings
                            Toast.makeText(activity, R.string.need_all_permission,
                                    Toast.LENGTH_LONG).show();
                            // Both checks test the same permanent-denial flag, so a round ends
                            // either in a new request or in this dialog, never both, and a full
                            // grant reaches neither.
                            showSettingsDialog(activity);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The rationale case gets the same toast and settings dialog as permanent
                        // denial, and the system prompt is asked again.
                        Toast.makeText(activity, R.string.need_all_permission,
                                Toast.LENGTH_LONG).show();
                        showSettingsDialog(activity);
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    // Reached when Dexter cannot run the request at all, apart from any user
                    // choice; the user gets the same toast but no dialog and no retry.
                    @Override
                    public void onError(DexterError error) {
                        Log.e("MyDexterPermission", "Error occurred! ");
                        Toast.makeText(activity, R.string.need_all_permission,
                                Toast.LENGTH_LONG).show();
                    }
                })
                .onSameThread()
                .check();
    }


    //show dialog when permission denied
    public static void showSettingsDialog(final BaseActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back presses and outside taps leave it open; the settings button is
        // the only way out.
        builder.setCancelable(false);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use these features. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog first so it is gone when the user returns from settings.
                dialog.cancel();
                openSettings(activity);
            }
        });
        builder.show();

    }

    /**
     * Location variant that leaves out setCancelable(false), so it keeps the default and can be
     * dismissed without visiting settings.
     */
    public static void showSettingsDialogLoc(final BaseActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs the location permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings(activity);
            }
        });
        builder.show();

    }

    // navigating user to app settings
    public static void openSettings(BaseActivity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets the details screen of the package named in this string, not one read from the
        // activity.
        Uri uri = Uri.fromParts("package", "com.melnezo", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    /**
     * Context.checkSelfPermission exists only from API 23, so callers on older versions must not
     * reach this.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean hasPermissions(Context context, @NonNull String... perms) {
        // Returns false at the first permission not granted; with no arguments the loop never runs
        // and the result is true.
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkIfGooglePlayEnabled(Context context) {
        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (availability == ConnectionResult.SUCCESS) {
            return true;
        } else {
            // Queries availability a second time just to log the numeric ConnectionResult code,
            // which here is anything other than SUCCESS.
            Log.e("Google", String.valueOf(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)));
            Log.e("Google", "unable to connect to google play services.");
            return false;
        }
    }
}
