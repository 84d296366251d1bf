/*
 * Abstract adapter subclass; subclasses override only the animator callbacks they need.
 */
package com.evlavio.booster.myapp.clean.inside.process.bean;

import android.animation.AnimatorListenerAdapter;

public abstract class AnimatorEndListener extends AnimatorListenerAdapter {
}
