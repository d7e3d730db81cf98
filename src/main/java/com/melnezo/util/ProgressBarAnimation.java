package com.melnezo.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Moves a ProgressBar's progress from its current value to a new one over the given duration.
 */
public class ProgressBarAnimation extends Animation {
    private final ProgressBar progressBar;
    private float from, to;

    public ProgressBarAnimation(ProgressBar progressBar, long duration) {
        this.progressBar = progressBar;
        setDuration(duration);
    }

    public void setProgress(int progress) {
        from = progressBar.getProgress();
        to = progress;
        progressBar.startAnimation(this);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
