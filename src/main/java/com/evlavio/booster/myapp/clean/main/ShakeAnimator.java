/*
 * Starts a wobble on a view that repeats without end and returns the running animator so the
 * caller can cancel it. Horizontal jitter, a smaller vertical jitter and a slight uniform squash
 * all run on one ObjectAnimator. Keyframe fractions are shares of a 3000 ms cycle.
 */
package com.evlavio.booster.myapp.clean.main;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public class ShakeAnimator
{
    public static ObjectAnimator playShake(View view)
    {
        // X alternates between -10 and +10 pixels at every tenth of the cycle, that is every 300
        // ms, up to 60% (1800 ms). It then holds at 0 for the last 1200 ms, so each loop ends in a
        // pause.
        Keyframe kf0 = Keyframe.ofFloat(0f, -10f);
        Keyframe kf1 = Keyframe.ofFloat(0.1f, 10f);
        Keyframe kf2 = Keyframe.ofFloat(0.2f, -10f);
        Keyframe kf3 = Keyframe.ofFloat(0.3f, 10f);
        Keyframe kf4 = Keyframe.ofFloat(0.4f, -10f);
        Keyframe kf5 = Keyframe.ofFloat(0.5f, 10f);
        Keyframe kf6 = Keyframe.ofFloat(0.6f, -10f);
        Keyframe kf7 = Keyframe.ofFloat(0.7f, 0f);
        Keyframe kf8 = Keyframe.ofFloat(0.8f, 0f);
        Keyframe kf9 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_X,
                kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9);

        // Y uses fewer keyframes: -5, +5 and -5 in the first 600 ms, then a slow linear drift to
        // +5 at 1500 ms and back to 0 at 2400 ms.
        Keyframe kfY0 = Keyframe.ofFloat(0f, -5f);
        Keyframe kfY1 = Keyframe.ofFloat(0.1f, 5f);
        Keyframe kfY2 = Keyframe.ofFloat(0.2f, -5f);
        Keyframe kfY5 = Keyframe.ofFloat(0.5f, 5f);
        Keyframe kfY8 = Keyframe.ofFloat(0.8f, 0f);
        Keyframe kfY9 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder pvhTy = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kfY0, kfY1, kfY2, kfY5, kfY8, kfY9);

        // The same three keyframes drive both scale axes, so the view shrinks evenly to 90% at
        // mid-cycle (1500 ms) and returns to full size.
        Keyframe s0 = Keyframe.ofFloat(0f, 1f);
        Keyframe s1 = Keyframe.ofFloat(.5f, 0.9f);
        Keyframe s2 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder sy = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, s0, s1, s2);
        PropertyValuesHolder sx = PropertyValuesHolder.ofKeyframe(View.SCALE_X, s0, s1, s2);

        ObjectAnimator shakeAnim = ObjectAnimator.ofPropertyValuesHolder(view, sy, sx, pvhTranslationX, pvhTy);
        // 50 * 60 = 3000 ms per cycle.
        shakeAnim.setDuration(50 * 60);
        // Animation.INFINITE and ValueAnimator.INFINITE are both -1, so the animator loops until
        // it is cancelled. The linear interpolator keeps the timing between keyframes even.
        shakeAnim.setRepeatCount(Animation.INFINITE);
        shakeAnim.setInterpolator(new LinearInterpolator());
        shakeAnim.start();
        return shakeAnim;
    }
}
