/*
 * Holds what every effect shares: the target view, a duration defaulting to 300 ms and an optional
 * end listener. These are set through chained setters that return the concrete subclass by way of
 * the self-typed parameter. animate() saves the view's transform, asks the subclass for its
 * animator, puts the saved transform back when the animator ends, and only then notifies the
 * listener.
 */
package effects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * An effect on one view, run with Android's animators. When it ends, the view is put back where it
 * was and the listener is called with it.
 */
public abstract class ViewEffect<T extends ViewEffect<T>> {
    public interface Listener {
        void onEnd(View view);
    }

    protected final View view;
    protected long duration = 300L;
    private Listener listener;

    protected ViewEffect(View view) {
        this.view = view;
    }

    /**
     * The unchecked cast holds because each subclass names itself as T.
     */
    @SuppressWarnings("unchecked")
    public T setDuration(long duration) {
        this.duration = duration;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setListener(Listener listener) {
        this.listener = listener;
        return (T) this;
    }

    public void animate() {
        // These values are saved before the animator runs, so the end handler restores exactly
        // them, even when the animator is cancelled part-way, since a cancel also reaches
        // onAnimationEnd.
        float translationX = view.getTranslationX(), translationY = view.getTranslationY();
        float rotation = view.getRotation(), rotationX = view.getRotationX(), rotationY = view.getRotationY();
        float scaleX = view.getScaleX(), scaleY = view.getScaleY();
        Animator animator = createAnimator();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationX(translationX);
                view.setTranslationY(translationY);
                view.setRotation(rotation);
                view.setRotationX(rotationX);
                view.setRotationY(rotationY);
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
                if (listener != null) {
                    listener.onEnd(view);
                }
            }
        });
        animator.start();
    }

    /**
     * Called once per animate(). It must return a new animator that has not been started, using
     * duration, because animate() adds its listener and starts it.
     */
    protected abstract Animator createAnimator();
}
