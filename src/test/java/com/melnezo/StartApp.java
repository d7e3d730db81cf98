/*
 * Starts StandInServer, builds the Login screen up to visible, prints its title and every visible
 * text or hint, then draws the window at 480 by 800 and saves it as a PNG under target. Native
 * graphics mode makes the draw produce real pixels. Nothing is asserted, so the run fails only
 * when a step throws.
 */
package com.melnezo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnezo.register.Login;
import com.melnezo.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start command: starts the stand-in server, opens the launcher, prints its texts and saves a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the activity is built, so any request Login makes during setup finds the
        // server already running.
        StandInServer.start();
        Login login = Robolectric.buildActivity(Login.class).setup().visible().get();
        View root = login.getWindow().getDecorView();
        System.out.println("== " + login.getTitle());
        print(root);
        // The decor view is measured and laid out by hand at exactly 480 by 800 so that draw has a
        // size; without layout its bounds would be zero and the picture blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening the stream throws if the
        // target folder is absent.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/start.png");
    }

    /**
     * Walks depth first; a view that is not VISIBLE stops the walk for its whole subtree, so
     * children of a hidden group are never printed.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Empty text falls back to the hint in brackets, so an empty field with hint "Mobile"
            // prints "[Mobile]", and a null hint prints "[null]".
            System.out.println(t.getText().length() > 0 ? t.getText() : "[" + t.getHint() + "]");
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i));
    }
}
