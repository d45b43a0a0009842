/*
 * Gives ViewEffect a pulse animator that scales both axes together, starting from the view's
 * current scale.
 */
package effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * A pulse: the view grows a little and shrinks back.
 */
public class PlainEffect extends ViewEffect<PlainEffect> {

    public PlainEffect(View view) {
        super(view);
    }

    @Override
    protected Animator createAnimator() {
        float scaleX = view.getScaleX(), scaleY = view.getScaleY();
        // Both axes run the keyframes start, 1.2 times start, start at once, so a view at scale 1
        // peaks at 1.2 halfway through the duration and ends where it began.
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, scaleX, scaleX * 1.2f, scaleX),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleY, scaleY * 1.2f, scaleY))
                .setDuration(duration);
    }
}
