/*
 * Two input checks. An instance method reduces numbers with a "+91", "91" or "0" prefix to a bare
 * 10-character string, and a static method matches email text against Android's built-in address
 * pattern.
 */
package com.melnezo;

import android.util.Patterns;

public class Service {

    /**
     * Strips a "+91", "91" (on numbers longer than 10) or "0" prefix and spaces and returns the remaining 10 characters.
     * Returns null when no branch yields 10, and throws on null input. Digits are not checked.
     */
    public String validateMobileNumber(String phoneNumber) {
        String mobileNumber = null;
        if(phoneNumber.startsWith("+91")) {
            // Example: "+91 98765 43210" becomes " 98765 43210", and trimming and removing spaces
            // leaves "9876543210", 10 characters, which is returned.
            String number = phoneNumber.substring(3).trim();
            number = number.replaceAll(" ", "");
            if (number.length() == 10) {
                return number;
            } else {
                // For "+91-9876543210" the first attempt leaves "-9876543210", 11 characters, so
                // this branch also drops the separator at index 3 and gets 10.
                if(phoneNumber.startsWith("+91-") || phoneNumber.startsWith("+91 ")) {
                    number = phoneNumber.substring(4).trim();
                    if (number.replaceAll(" ", "").length() == 10) {
                        return number.replaceAll(" ", "");
                    }
                }
            }
        } else if(phoneNumber.startsWith("91") && phoneNumber.length() > 10){
            String number = phoneNumber.substring(2).trim();
            number = number.replaceAll(" ", "");
            if (number.length() == 10) {
                return number;
            } else {
                if(phoneNumber.startsWith("91 ")) {
                    number = phoneNumber.substring(1).trim();
                    number = number.replaceAll(" ", "");
                    if (number.length() == 10) {
                        return number;
                    }
                }
            }
        } else if(phoneNumber.startsWith("0")){
            // Example: "09876543210" drops the leading zero and returns "9876543210".
            String number = phoneNumber.substring(1).trim();
            number = number.replaceAll(" ", "");
            if (number.length() == 10) {
                return number;
            }
        } else if(phoneNumber.length() == 10){
            // Returned unchanged: spaces are not removed on this path.
            return phoneNumber;
        }
        return mobileNumber;
    }

    /**
     * Null gives false; otherwise the whole sequence must match the pattern, not just a part of
     * it.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
