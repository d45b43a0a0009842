/*
 * Builds one animator that turns the view a full 360 degrees from its current rotation over the
 * inherited duration; ViewEffect restores the view and calls the listener afterwards.
 */
package effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * A turn: the view rotates once around its centre.
 */
public class BasicEffect extends ViewEffect<BasicEffect> {

    public BasicEffect(View view) {
        super(view);
    }

    @Override
    protected Animator createAnimator() {
        float rotation = view.getRotation();
        return ObjectAnimator.ofFloat(view, View.ROTATION, rotation, rotation + 360f).setDuration(duration);
    }
}
