/*
 * An empty activity that only inherits BaseActivity and adds nothing of its own.
 */
package com.melnezo;

import com.melnezo.util.BaseActivity;

public class LocationTest extends BaseActivity {
}
