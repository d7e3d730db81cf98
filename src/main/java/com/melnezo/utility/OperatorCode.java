/*
 * Holds a shared, mutable string-to-string map that starts empty and is not synchronized.
 */
package com.melnezo.utility;

import java.util.HashMap;
import java.util.Map;

public class OperatorCode {
    public static final Map<String, String> operator_value = new HashMap<>();
}
