package com.melnezo.MoneyTransfer;

import android.content.Intent;
import android.webkit.WebView;

import com.melnezo.AppTest;
import com.melnezo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebviewKycTest extends AppTest {

    @Test
    public void theKycPageLoadsItsUrl() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Webview_KYC_Activity.class)
                .putExtra("kyc_update_url", "https://service.example/pages/kyc?agentId=1001")
                .putExtra("kyc_url", "https://service.example/pages/kyc-done");
        Webview_KYC_Activity kyc = Robolectric.buildActivity(Webview_KYC_Activity.class, start).setup().get();
        assertEquals("Kyc update", kyc.getTitle().toString());
        assertEquals("https://service.example/pages/kyc?agentId=1001",
                shadowOf((WebView) kyc.findViewById(R.id.wv_KYC_DetailsFragment)).getLastLoadedUrl());
    }
}
