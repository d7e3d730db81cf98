/*
 * Forwards a WebView's page-load progress to the ProgressListener given at construction, then lets
 * WebChromeClient handle it as usual.
 */
package com.melnezo.util;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {
    private ProgressListener mListener;

    public MyWebChromeClient(ProgressListener l) {

        this.mListener = l;
    }



    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // Progress runs from 0 to 100; a null listener would throw here.
        mListener.onUpdateProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    public interface ProgressListener {
        void onUpdateProgress(int progress);
    }
}
