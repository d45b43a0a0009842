/*
 * Runs every effect type on a new view inside a laid-out parent and steps the main looper clock in
 * 10 ms slices. For each effect it checks three things: the view's transform changed at some
 * point, the listener got the same view back, and the transform ended exactly where it started.
 */
package effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    /**
     * Joins the seven transform values that ViewEffect saves and restores into one comparable
     * string.
     */
    private static String place(View view) {
        return Arrays.toString(new float[] {view.getTranslationX(), view.getTranslationY(), view.getRotation(),
                view.getRotationX(), view.getRotationY(), view.getScaleX(), view.getScaleY()});
    }

    @Test
    public void eachEffectMovesTheViewThenPutsItBackAndCallsItsListener() {
        // With the 400-pixel parent and 100-pixel view at left 100 and top 100, PathEffect turns
        // (50, 0) into translation x 50*300/100-100 = 50 and y 0-100 = -100.
        List<Point> points = Arrays.asList(new Point(0, 100), new Point(50, 0), new Point(100, 100));
        List<Function<View, ViewEffect<?>>> effects = Arrays.asList(
                view -> new CountedEffect(view).setCount(3).setDuration(100L),
                PlainEffect::new,
                BasicEffect::new,
                view -> new PathEffect(view).setPoints(points).setDuration(2000L),
                view -> new ModeEffect(view).setMode(1),
                view -> new RepeatedEffect(view).setCount(3).setDuration(100L));

        // Frames follow the clock, so the test sees the view during the effect.
        ShadowChoreographer.setPaused(true);
        for (Function<View, ViewEffect<?>> effect : effects) {
            FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
            View view = new View(RuntimeEnvironment.getApplication());
            parent.addView(view);
            // The explicit layout gives the view and its parent real sizes, which the shake,
            // bounce and path distances are computed from.
            parent.layout(0, 0, 400, 400);
            view.layout(100, 100, 200, 200);
            String before = place(view);
            View[] ended = new View[1];

            effect.apply(view).setListener(v -> ended[0] = v).animate();
            boolean moved = false;
            // At most 300 steps of 10 ms, three seconds in all, covers the longest effect here,
            // the 2000 ms path. The loop stops as soon as the listener fires.
            for (int step = 0; step < 300 && ended[0] == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                moved |= !before.equals(place(view));
            }

            assertTrue(moved);
            assertSame(view, ended[0]);
            // Comparing the formatted floats as strings means the restore must be exact, not
            // merely close.
            assertEquals(before, place(view));
        }
    }
}
