package com.melnezo.account;

import com.melnezo.util.BaseActivity;

/**
 * Change password, opened from the drawer. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class ChangePassword extends BaseActivity {
}
