/*
 * Builds a round bitmap copy of a source view, places it in the window's decor view over the
 * source, and animates it to the centre of a destination view while shrinking it to 30%. Call the
 * fluent setters before startAnimation, because it reads the activity and both views. The duration
 * defaults to 800 ms and the listener is optional. The source stays invisible during the move.
 * When the animation ends, the copy is removed and the source is shown again.
 */
package com.melnezo.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Flies a round copy of a view to another view (e.g. a product image to the cart button). The
 * source view is hidden while its copy moves; the listener hears the move's start and end.
 */
public class CircleAnimationUtil {

    private Activity activity;
    private View targetView;
    private View destView;
    private int moveDuration = 800;
    private Animator.AnimatorListener animationListener;

    public CircleAnimationUtil attachActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CircleAnimationUtil setTargetView(View view) {
        targetView = view;
        return this;
    }

    public CircleAnimationUtil setMoveDuration(int duration) {
        moveDuration = duration;
        return this;
    }

    public CircleAnimationUtil setDestView(View view) {
        destView = view;
        return this;
    }

    public CircleAnimationUtil setAnimationListener(Animator.AnimatorListener listener) {
        animationListener = listener;
        return this;
    }

    public void startAnimation() {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The circle's side is the shorter side of the source, clamped to at least 1 px; a 200x120
        // view gives a 120 px circle.
        int size = Math.max(1, Math.min(targetView.getWidth(), targetView.getHeight()));
        final ImageView flyer = new ImageView(activity);
        flyer.setImageBitmap(circleCopy(targetView, size));

        int[] from = new int[2];
        int[] to = new int[2];
        targetView.getLocationInWindow(from);
        destView.getLocationInWindow(to);
        // The decor view spans the window, so the window coordinates taken above can be used
        // directly as the flyer's x and y.
        decor.addView(flyer, new FrameLayout.LayoutParams(size, size));
        // Centres the circle on the source: for the 200x120 view at window x=40, x = 40 +
        // (200-120)/2 = 80.
        flyer.setX(from[0] + (targetView.getWidth() - size) / 2f);
        flyer.setY(from[1] + (targetView.getHeight() - size) / 2f);
        targetView.setVisibility(View.INVISIBLE);

        AnimatorSet move = new AnimatorSet();
        // The x and y targets centre the unscaled circle on the destination. The 0.3 scale works
        // about the view's pivot, which defaults to its centre, so the shrunken circle also ends
        // centred there.
        move.playTogether(
                ObjectAnimator.ofFloat(flyer, "x", to[0] + (destView.getWidth() - size) / 2f),
                ObjectAnimator.ofFloat(flyer, "y", to[1] + (destView.getHeight() - size) / 2f),
                ObjectAnimator.ofFloat(flyer, "scaleX", 1f, 0.3f),
                ObjectAnimator.ofFloat(flyer, "scaleY", 1f, 0.3f));
        move.setDuration(moveDuration);
        move.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The copy is removed and the source shown again in this internal listener, so
                // this cleanup runs whether or not a caller listener was set.
                decor.removeView(flyer);
                targetView.setVisibility(View.VISIBLE);
            }
        });
        if (animationListener != null)
            move.addListener(animationListener);
        move.start();
    }

    /**
     * Draws the view into a bitmap of its own size, then paints a circle of diameter size from its
     * centre into a size x size bitmap; pixels outside the circle stay transparent.
     */
    private static Bitmap circleCopy(View view, int size) {
        // Width and height are clamped to 1 because createBitmap rejects zero sizes, as for a view
        // that has not been laid out.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(shot, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(round);
        // Shifts the canvas so the view's centre lands on the round bitmap's centre: a 200x120
        // view shifts left by 40, so the circle at (100,60) with radius 60 lands at (60,60).
        canvas.translate(-(view.getWidth() - size) / 2f, -(view.getHeight() - size) / 2f);
        canvas.drawCircle(view.getWidth() / 2f, view.getHeight() / 2f, size / 2f, paint);
        return round;
    }
}
