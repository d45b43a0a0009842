package effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the view through the points in order, then back where it was. A point's x and y are
 * percentages of the parent: 0 puts the view at the parent's left or top edge, 100 at its right or
 * bottom edge.
 */
public class PathEffect extends ViewEffect<PathEffect> {
    private List<Point> points = new ArrayList<>();

    public PathEffect(View view) {
        super(view);
    }

    public PathEffect setPoints(List<Point> points) {
        this.points = points;
        return this;
    }

    @Override
    protected Animator createAnimator() {
        View parent = (View) view.getParent();
        int n = points.size();
        float[] xs = new float[n + 2];
        float[] ys = new float[n + 2];
        xs[0] = xs[n + 1] = view.getTranslationX();
        ys[0] = ys[n + 1] = view.getTranslationY();
        for (int i = 0; i < n; i++) {
            Point point = points.get(i);
            xs[i + 1] = point.x * (parent.getWidth() - view.getWidth()) / 100f - view.getLeft();
            ys[i + 1] = point.y * (parent.getHeight() - view.getHeight()) / 100f - view.getTop();
        }
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, xs),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, ys))
                .setDuration(duration);
    }
}
