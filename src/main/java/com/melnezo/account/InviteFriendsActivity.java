package com.melnezo.account;

import com.melnezo.util.BaseActivity;

/**
 * Invite friends, opened from the drawer. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class InviteFriendsActivity extends BaseActivity {
}
