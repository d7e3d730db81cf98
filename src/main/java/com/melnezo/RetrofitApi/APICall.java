/*
 * Holds an APIResponce callback supplied at construction, in a package-visible field.
 */
package com.melnezo.RetrofitApi;

public class APICall {

    APIResponce listener;

    public APICall(APIResponce listener) {
        this.listener = listener;
    }
}
