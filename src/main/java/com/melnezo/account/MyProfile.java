package com.melnezo.account;

import com.melnezo.util.BaseActivity;

/**
 * The agent's profile, opened from the drawer and the home balance. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class MyProfile extends BaseActivity {
}
