/*
 * Fetches a URL over HTTP and turns the reply into a JSONObject. getResponse opens the connection,
 * hands the stream to inputStreamToString, then parses the text. Exceptions raised during the
 * fetch are caught and reported inside the returned object with response-code "2" rather than
 * thrown. The stream and body are held in fields, so calls on one instance share them.
 */
package com.melnezo.NetworkConnection;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkConnection
{
    private InputStream in=null;
    private String body=null;
    /**
     * JSONException is declared because the put calls inside the catch handlers sit outside any
     * try.
     */
    public JSONObject getResponse(String link) throws JSONException
    {
        JSONObject result=new JSONObject();
        try
        {
            URL url = new URL(link);
            Log.v("called url  ", link);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // The 5000 ms limit covers connecting; getInputStream then sends the request and waits
            // for the reply.
            urlConnection.setConnectTimeout(5000);
            in = new BufferedInputStream(urlConnection.getInputStream());
            body=inputStreamToString(in);
            Log.d("responce",body);

            // An empty or null body yields a one-key object instead of a parse attempt.
            // inputStreamToString returns null on a read error.
            if(body!=null&&body.length()>0)
            {
                result=new JSONObject(body);

            }
            else
            {
                result.put("No Responce From Server","2");

            }
            // If close throws after parsing, the IOException handler adds its error keys to the
            // already parsed object.
            in.close();

        }
        catch(UnsupportedEncodingException uee)
        {
            // UnsupportedEncodingException and MalformedURLException are IOException subclasses,
            // so their handlers must come before the IOException one to compile.
            uee.printStackTrace();
            result.put("response-message", "No network connection found");
            result.put("response-code", "2");

        }
        catch(MalformedURLException mue)
        {
            mue.printStackTrace();
            result.put("response-message", "No network connection found");
            result.put("response-code", "2");
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
            result.put("response-message", "No network connection found");
            result.put("response-code", "2");
            ioe.printStackTrace();

        }
        catch(JSONException je)
        {
            je.printStackTrace();
            result.put("response-message", "No network connection found");
            result.put("response-code", "2");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            result.put("response-message", "No network connection found");
            result.put("response-code", "2");
            e.printStackTrace();
        }

        return result;
    }
    public String inputStreamToString(InputStream is)
    {
        String text = null;


        try
        {
            // readLine drops line terminators, so "a\nb" comes back as "ab". Bytes are decoded
            // with the platform default charset, and any exception makes the method return null.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null)
            {
                sb.append(line);
            }
            br.close();
            text=sb.toString();
        }
        catch(Exception e) {}

        return text;

    }
}
