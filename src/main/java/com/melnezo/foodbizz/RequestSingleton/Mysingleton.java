package com.melnezo.foodbizz.RequestSingleton;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.melnezo.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Holds one Volley queue for the process, whose HTTPS connections trust only the certificate
 * bundled as a raw resource.
 */
public class Mysingleton {
private static Mysingleton mInstance;
    private RequestQueue requestQueue;
    private static Context mCtx;
    private Exception setupError;

    private Mysingleton(Context context)
    {
        mCtx=context;
        // getRequestQueue reads mCtx, so mCtx must be assigned before this call.
        requestQueue=getRequestQueue();
    }

    /**
     * Only the first call builds the instance; later calls ignore their context and return that
     * first instance.
     */
    public static Mysingleton getInstance(Context context) {
        if(mInstance==null)
        {
            mInstance=new Mysingleton(context);
        }
        return mInstance;
    }

    public <T>void  addToRequsetque(Request<T> request)
    {
        // Without a queue (the TLS setup failed) the request fails through its error listener.
        if (requestQueue == null)
            request.deliverError(new VolleyError(setupError));
        else
            requestQueue.add(request);
    }

    /**
     * If any step below throws, the exception is kept for addToRequsetque and the current field is
     * returned, which is still null while the constructor runs.
     */
    private RequestQueue getRequestQueue() {
        try {
            // Load CAs from an InputStream
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = new BufferedInputStream(mCtx.getResources().openRawResource(R.raw.melnezo_com));
            final java.security.cert.Certificate ca = cf.generateCertificate(caInput);
            caInput.close();

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream gives an empty keystore, so the bundled certificate
            // becomes the only trusted entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Trust decisions come only from this keystore, not from the platform's default CA
            // set.
            tmf.init(keyStore);

            SSLContext context = SSLContext.getInstance("TLSV1.2");

            context.init(null, tmf.getTrustManagers(), null);

            SSLSocketFactory sf = context.getSocketFactory();

            // Every connection this stack opens uses the socket factory built above.
            HurlStack hurlStack = new HurlStack(null, sf){
                @Override
                protected HttpURLConnection createConnection(URL url) throws IOException {
                    // The cast requires an https URL; a plain http URL gives a non-HTTPS
                    // connection and throws ClassCastException.
                    HttpsURLConnection urlConnection = (HttpsURLConnection) super.createConnection(url);
                    // Accept only the host named in the CN of the bundled certificate
                    urlConnection.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession sslSession) {
                            String subjectDetails = ((java.security.cert.X509Certificate) ca).getSubjectDN().toString();
                            //will get total string then
                            //take substring of it from CN to (,) or to the end
                            //remove the CN substring and return

                            int end = subjectDetails.indexOf(",", subjectDetails.indexOf("CN="));
                            String finalString = subjectDetails.substring(subjectDetails.indexOf("CN="), end < 0 ? subjectDetails.length() : end).replace("CN=", "");
                            // An empty name means no host is accepted.
                            if (finalString.isEmpty()) {
                                //there may be some error if CN is not found in the signature
                                return false;
                            } else {
                                // Exact, case-sensitive comparison against the requested host
                                // name.
                                boolean result = finalString.equals(hostname);
                                return result;
                            }

                        }
                    });
                    return urlConnection;
                }
            };
            requestQueue = Volley.newRequestQueue(mCtx, hurlStack);
            return requestQueue;
        } catch (Exception e) {
            setupError = e;
            return requestQueue;
        }
    }
}
