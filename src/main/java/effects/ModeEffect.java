package effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

/**
 * A flip: the view turns once around its horizontal axis in mode 0, around its vertical axis in
 * any other mode.
 */
public class ModeEffect extends ViewEffect<ModeEffect> {
    private int mode = 0;

    public ModeEffect(View view) {
        super(view);
    }

    public ModeEffect setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @Override
    protected Animator createAnimator() {
        Property<View, Float> axis = mode == 0 ? View.ROTATION_X : View.ROTATION_Y;
        float start = axis.get(view);
        return ObjectAnimator.ofFloat(view, axis, start, start + 360f).setDuration(duration);
    }
}
