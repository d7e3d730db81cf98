// Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (firebase-jobdispatcher), which is not
// served here.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver implements Driver {
    public GooglePlayDriver(Context context) {
    }
}
