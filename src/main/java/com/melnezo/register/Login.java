package com.melnezo.register;

import android.os.Bundle;

import com.melnezo.R;
import com.melnezo.util.BaseActivity;

/**
 * Launcher screen: hosts the SignIn fragment, which finishes this activity after a login.
 */
public class Login extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_container, new SignIn())
                    .commit();
        }
    }
}
