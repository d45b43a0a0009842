/*
 * Gives ViewEffect a vertical bounce animator sized from the view's height, repeated per the
 * count.
 */
package effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * A bounce up and down, count times, each bounce taking the duration.
 */
public class RepeatedEffect extends ViewEffect<RepeatedEffect> {
    private int count = 1;

    public RepeatedEffect(View view) {
        super(view);
    }

    public RepeatedEffect setCount(int count) {
        this.count = count;
        return this;
    }

    @Override
    protected Animator createAnimator() {
        float start = view.getTranslationY();
        // Negative translation is upward, so the view rises by a fifth of its height and returns;
        // a 100-pixel-tall view rises 20 pixels.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                start, start - view.getHeight() / 5f, start);
        animator.setDuration(duration);
        // Repeats come after the first run, so count 3 plays three bounces, each one lasting the
        // duration.
        animator.setRepeatCount(count - 1);
        return animator;
    }
}
