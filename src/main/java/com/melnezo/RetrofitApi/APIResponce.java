/*
 * Callback contract: responseRetrofit receives a response object plus a type string.
 */
package com.melnezo.RetrofitApi;

public interface APIResponce {
    void responseRetrofit(Object response, String type);
}
