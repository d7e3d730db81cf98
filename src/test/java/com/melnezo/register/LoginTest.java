package com.melnezo.register;

import android.view.View;

import com.melnezo.AppTest;
import com.melnezo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTest {

    @Test
    public void launcherShowsTheSignInForm() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        for (int id : new int[]{R.id.id_email, R.id.id_password, R.id.checkbox, R.id.id_login_btn, R.id.forgot})
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
    }
}
