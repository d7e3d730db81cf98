package com.melnezo.support;

import com.melnezo.util.BaseActivity;

/**
 * Help and support, opened from the drawer. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class HelpSupport extends BaseActivity {
}
