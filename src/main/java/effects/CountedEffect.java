/*
 * Gives ViewEffect a horizontal shake animator whose distance scales with the view's width and
 * whose run repeats per the count.
 */
package effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * A sideways shake, count times, each shake taking the duration.
 */
public class CountedEffect extends ViewEffect<CountedEffect> {
    private int count = 1;

    public CountedEffect(View view) {
        super(view);
    }

    public CountedEffect setCount(int count) {
        this.count = count;
        return this;
    }

    @Override
    protected Animator createAnimator() {
        // The shake reaches a tenth of the width to each side, so a 100-pixel-wide view moves 10
        // pixels left, then 10 right, then back; a view of zero width does not visibly move.
        float offset = view.getWidth() / 10f;
        float start = view.getTranslationX();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                start, start - offset, start + offset, start);
        animator.setDuration(duration);
        // The repeat count is extra runs after the first, so count 3 gives three shakes and count
        // 1 plays once.
        animator.setRepeatCount(count - 1);
        return animator;
    }
}
