/*
 * Supplies the set of animators to run on a given view, as an array.
 */
package com.briroza.platform.mail.folder.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
