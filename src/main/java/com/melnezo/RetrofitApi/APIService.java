/*
 * Shared string constants VERSION_CODE and DSID, implicitly public static final.
 */
package com.melnezo.RetrofitApi;

public interface APIService {
    String VERSION_CODE = "1.4";
    String DSID = "YOUR_DSID";

}
