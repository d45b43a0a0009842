package effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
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
        if (mode == 0) {
            float rotationX = view.getRotationX();
            return ObjectAnimator.ofFloat(view, View.ROTATION_X, rotationX, rotationX + 360f).setDuration(duration);
        }
        float rotationY = view.getRotationY();
        return ObjectAnimator.ofFloat(view, View.ROTATION_Y, rotationY, rotationY + 360f).setDuration(duration);
    }
}
