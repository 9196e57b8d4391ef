/*
 * Rotates a view in 3D around the X or Y axis while moving it along the camera's Z axis. Each
 * frame interpolates the angle, builds the matrix with an android.graphics.Camera, and shifts it
 * so the turn happens about the pivot. The Camera is created in initialize, which must run before
 * applyTransformation.
 */
package com.torlarex.locker.settings;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private Camera camera;
    private final float depth;
    private final float mFromDegrees;
    private final float mToDegrees;
    private final boolean reverse;
    private final float pivotX;
    private final float pivotY;
    private final int axis;

    public FlipAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float depth, boolean reverse, int axis) {
        this.mFromDegrees = fromDegrees;
        this.mToDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverse = reverse;
        this.axis = axis;
    }

    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }

    protected void applyTransformation(float interpolatedTime, Transformation outTransformation) {
        // Linear between the two ends; for example, 0 to 90 degrees at interpolatedTime 0.5 gives
        // 45.
        float degrees = this.mFromDegrees + ((this.mToDegrees - this.mFromDegrees) * interpolatedTime);
        float f = this.pivotX;
        float f2 = this.pivotY;
        Camera camera = this.camera;
        // When the from and to degrees are equal, no rotation is applied, only the depth shift.
        boolean c = Math.abs(this.mToDegrees - this.mFromDegrees) > 0.0f;
        Matrix matrix = outTransformation.getMatrix();
        camera.save();
        // Without reverse the view starts at depth and moves to 0; with reverse it starts at 0 and
        // ends at depth. For example, depth 100 at time 0.25 gives 75 or 25.
        camera.translate(0.0f, 0.0f, this.reverse ? this.depth * interpolatedTime : this.depth * (1.0f - interpolatedTime));
        if (c) {
            // axis 0 flips around X, anything else around Y
            if (this.axis == 0) {
                camera.translate(0.0f, 0.0f, 0.0f);
                camera.setLocation(0.0f, 0.0f, -60.0f);
                camera.rotateX(degrees);
            } else {
                camera.translate(0.0f, 0.0f, 0.0f);
                camera.setLocation(0.0f, 0.0f, -60.0f);
                camera.rotateY(degrees);
            }
        }
        camera.getMatrix(matrix);
        camera.restore();
        // preTranslate moves the pivot to the origin before the camera transform, and
        // postTranslate moves it back, so the rotation centres on (pivotX, pivotY).
        matrix.preTranslate(-f, -f2);
        matrix.postTranslate(f, f2);
    }
}
