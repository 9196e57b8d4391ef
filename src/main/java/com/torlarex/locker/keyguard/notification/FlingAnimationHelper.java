/*
 * Chooses a duration and interpolator for moving a view from start to end after a fling, with one
 * path for settling flings and one for dismissals. Each path compares a velocity-based duration
 * with a ceiling of durationScale seconds times the square root of distance over maxDistance. A
 * velocity duration that fits under the ceiling is used with a simple curve. A release at or above
 * minVelocity that does not fit gets a blended curve over the full ceiling, and a slower release
 * gets a linear curve.
 */
package com.torlarex.locker.keyguard.notification;

import android.animation.Animator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class FlingAnimationHelper {
    /**
     * Holds the interpolator and duration computed for an animation.
     */
    private static class FlingProperties {
        Interpolator interpolator;
        long duration;
    }

    private Interpolator accelerateInterpolator;
    private Interpolator linearInterpolator;
    private Interpolator dismissInterpolator;

    /**
     * Velocity bounds in pixels per second.
     */
    private float minVelocity;
    private float maxVelocity;

    /**
     * Scales the maximum duration computed by {@link FlingAnimationHelper#applyFlingAnimation
     * (android.animation.Animator, float, float, float, float)}
     * and {@link FlingAnimationHelper#applyDismissAnimation
     * (android.animation.Animator, float, float, float, float)}.
     */
    private float durationScale;
    /**
     * Every computation reuses and returns this object, so its values hold only until the next
     * call; the apply methods copy them onto the Animator at once.
     */
    private FlingProperties properties = new FlingProperties();

    /**
     * @param durationScale
     *            Larger values slow the animations.
     */
    public FlingAnimationHelper(Context context, float durationScale) {
        this.durationScale = durationScale;
        accelerateInterpolator = new AccelerateInterpolator();
        linearInterpolator = new LinearInterpolator();
        dismissInterpolator = new LinearInterpolator();

        // Velocity bounds scale with screen density: at a density of 2.0, minVelocity is 500 px/s
        // and maxVelocity is 6000 px/s.
        final float density = context.getResources().getDisplayMetrics().density;
        minVelocity = 250.0f * density;
        maxVelocity = 3000.0f * density;
    }

    /**
     * Same as {@link FlingAnimationHelper#
     * applyFlingAnimation(android.animation.Animator, float, float, float, float)}
     * with the travelled distance as maximum distance.
     */
    public void applyFling(Animator animator, float start, float end, float velocity) {
        // Passing the travelled distance as maxDistance makes the square-root ratio 1, so the
        // ceiling is exactly durationScale seconds; when start equals end the ratio is 0/0, giving
        // NaN, which ends as a 0 ms duration.
        applyFlingAnimation(animator, start, end, velocity, Math.abs(end - start));
    }

    /**
     *
     * @param maxDistance
     *            distance that takes the full duration scale to travel.
     */
    public void applyFlingAnimation(Animator animator, float start, float end, float velocity,
            float maxDistance) {
        FlingProperties animationProperties = computeFlingProperties(start, end, velocity, maxDistance);
        animator.setDuration(animationProperties.duration);
        animator.setInterpolator(animationProperties.interpolator);
    }

    private FlingProperties computeFlingProperties(float start, float end, float velocity,
            float maxDistance) {
        // The maximum duration grows with the square root of the travelled
        // distance relative to maxDistance, stretched by durationScale.
        float duration = (float) (durationScale * Math.sqrt(Math.abs(end - start) / maxDistance));
        float distance = Math.abs(end - start);
        float absVelocity = Math.abs(velocity);

        // Velocity-based duration in seconds: 300 px at 1500 px/s gives 2.857143 × 300 / 1500 ≈
        // 0.571 s. A velocity of 0 makes it infinite, which always falls to the else branch.
        float intervalDuration = (2.857143f * distance / absVelocity);
        Log.d("DEBUG_FLING_NOTI_getProperties", String.format("durationSeconds= %f x %f / %f = %f"
                , 2.857143f, distance, absVelocity, intervalDuration));

        Log.d("DEBUG_FLING_NOTI_getProperties", String.format(
                "maxLengthSeconds=%f, mMinVelocityPxPerSecond=%f", duration, minVelocity));
        int whichInterpolator = 0;
        // If the velocity duration fits under the ceiling, for example 0.571 s under 0.6 s, it
        // replaces the ceiling and the move accelerates; otherwise the full ceiling is kept.
        if (intervalDuration <= duration) {
            properties.interpolator = accelerateInterpolator;
            whichInterpolator = 1;
            duration = intervalDuration;
        } else {
            if (absVelocity >= minVelocity) {
                // fast enough: blend the velocity-scaled curve into the acceleration
                whichInterpolator = 2;
                // Starts on a line of slope ceiling × velocity / distance, so early frames track
                // the release speed: a 0.6 s ceiling, 1000 px/s and 300 px give a slope of 2. The
                // accelerate weight then moves the result onto the accelerate curve, which reaches
                // exactly 1 at input 1.
                final ScaledLinearInterpolator interpolater = new ScaledLinearInterpolator(
                        duration, absVelocity, distance);
                final BlendInterpolator blender = new BlendInterpolator(
                        interpolater,
                        accelerateInterpolator,
                        accelerateInterpolator);
                properties.interpolator = blender;
            } else {
                whichInterpolator = 3;
                // Below minVelocity the move runs at constant speed over the full ceiling.
                properties.interpolator = linearInterpolator;
            }
        }
        Log.d("DEBUG_FLING_NOTI_getProperties", "whichInterpolator=" + whichInterpolator);

        // Converts seconds to whole milliseconds by truncation: 0.571 s becomes 571 ms.
        properties.duration = (long) (duration * 1000);
        return properties;
    }

    public void applyDismissAnimation(Animator animator, float start, float end, float velocity,
            float maxDistance) {
        FlingProperties animationProperties =
                computeDismissProperties(start, end, velocity, maxDistance);
        animator.setDuration(animationProperties.duration);
        animator.setInterpolator(animationProperties.interpolator);
    }

    private FlingProperties computeDismissProperties(float start, float end, float velocity,
            float maxDistance) {
        float duration = (float) (durationScale * Math.pow(Math.abs(end - start) / maxDistance,
                .5));
        float distance = Math.abs(end - start);
        float absVelocity = Math.abs(velocity);

        // Velocity-dependent factor between 0.4 and 0.5, normalized to 0.5.
        float velocityfactor = interpolateVelocityFactor(absVelocity);

        final Interpolator interpolator;

        // Dividing by 0.5 maps the 0.4 to 0.5 range onto 0.8 to 1.0, so faster releases get longer
        // durations relative to distance / velocity.
        float normalizedVelocityFactor = velocityfactor / .5f;
        LinearInterpolator linearEvenWhenFar = new LinearInterpolator();

        // Example: 400 px at exactly a minVelocity of 500 px/s gives a factor of 0.8 and 0.8 × 400
        // / 500 = 0.64 s.
        float intervalDuration = normalizedVelocityFactor * distance / absVelocity;
        Log.d("DEBUG_FLING_NOTI_getDismissingProperties", String.format("durationSeconds= %f x %f / %f = %f"
        		, 2.857143f, distance, absVelocity, intervalDuration));


        Log.d("DEBUG_FLING_NOTI_getDismissingProperties", String.format(
                "maxLengthSeconds=%f, mMinVelocityPxPerSecond=%f", duration, minVelocity));
        int whichInterpolator = 0;
        if (intervalDuration <= duration) {
            interpolator = linearEvenWhenFar;
            whichInterpolator = 1;
            duration = intervalDuration;
        } else {
            if (absVelocity >= minVelocity) {
                // fast enough: blend the velocity-scaled curve into a linear one
                whichInterpolator = 2;
                final ScaledLinearInterpolator longInterpolator = new ScaledLinearInterpolator(
                        duration, absVelocity, distance);
                // Begins on the velocity-scaled line and, weighted by the accelerate curve, ends
                // on a plain linear one, so the value still reaches 1 at input 1.
                final BlendInterpolator shortInterpolator = new BlendInterpolator(
                        longInterpolator,
                        linearEvenWhenFar,
                        accelerateInterpolator);
                interpolator = shortInterpolator;
            } else {
                whichInterpolator = 3;
                interpolator = dismissInterpolator;
            }
        }
        Log.d("DEBUG_FLING_NOTI_getDismissingProperties", "whichInterpolator=" + whichInterpolator);

        properties.duration = (long) (duration*1000);
        properties.interpolator = interpolator;
        return properties;
    }

    private float interpolateVelocityFactor(float velocity) {
        // Clamped position of the velocity between the bounds: with bounds of 500 and 6000 px/s,
        // 3250 px/s gives 0.5 and a returned factor of 0.45, and anything above 6000 px/s returns
        // 0.5.
        float factor = Math.max(0, Math.min(1, (velocity - minVelocity) /
                (maxVelocity - minVelocity)));
        return (1 - factor) * 0.4f + factor * 0.5f;
    }

    public float getMinVelocity() {
        return minVelocity;
    }

    /**
     * Straight line through 0 with slope maxLength × velocity / distance; it can exceed 1 and
     * serves here only as the start curve of a BlendInterpolator.
     */
    private static final class ScaledLinearInterpolator implements Interpolator {
        private float maxLength;
        private float velocity;
        private float distance;

        private ScaledLinearInterpolator(float maxLength, float velocity, float distance) {
            super();
            this.maxLength = maxLength;
            this.velocity = velocity;
            this.distance = distance;
        }

        public float getInterpolation(float input) {
            return maxLength * input * velocity / distance;
        }
    }

    /**
     * Mixes two curves as start × (1 − w) + end × w, where w is the weight interpolator's value at
     * the same input; with an accelerate weight, w is input squared.
     */
    private static final class BlendInterpolator implements Interpolator {
        private Interpolator startInterpolator;
        private Interpolator endInterpolator;
        private Interpolator weightInterpolator;

        BlendInterpolator(
                Interpolator startInterpolator,
                Interpolator endInterpolator,
                Interpolator weightInterpolator) {
            this.startInterpolator = startInterpolator;
            this.endInterpolator = endInterpolator;
            this.weightInterpolator = weightInterpolator;
        }

        public float getInterpolation(float input) {
            float weight = weightInterpolator.getInterpolation(input);
            return startInterpolator.getInterpolation(input) * (1 - weight) +
                endInterpolator.getInterpolation(input) * weight;
        }
    }
}
