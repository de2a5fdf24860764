package com.briravik.logic.style;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Turns a two-faced icon around its Y axis: the shown face turns edge-on, then the other face
 * turns in from the opposite edge.
 */
public class FlipAnimator {

    private static final long HALF_FLIP_DURATION = 150;

    /**
     * Ends with back visible and front gone when showBack is true, and the reverse otherwise.
     */
    public static void flipView(Context context, final View back, final View front, boolean showBack) {
        final View outView = showBack ? front : back;
        final View inView = showBack ? back : front;

        // A far camera keeps the turning face from being drawn stretched over its neighbours.
        float cameraDistance = 8000 * context.getResources().getDisplayMetrics().density;
        outView.setCameraDistance(cameraDistance);
        inView.setCameraDistance(cameraDistance);

        outView.setVisibility(View.VISIBLE);
        inView.setVisibility(View.VISIBLE);
        inView.setRotationY(-90);

        ObjectAnimator turnOut = ObjectAnimator.ofFloat(outView, View.ROTATION_Y, 0, 90);
        turnOut.setDuration(HALF_FLIP_DURATION);
        turnOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                outView.setVisibility(View.GONE);
                outView.setRotationY(0);
            }
        });

        ObjectAnimator turnIn = ObjectAnimator.ofFloat(inView, View.ROTATION_Y, -90, 0);
        turnIn.setDuration(HALF_FLIP_DURATION);

        AnimatorSet flip = new AnimatorSet();
        flip.playSequentially(turnOut, turnIn);
        flip.start();
    }
}
