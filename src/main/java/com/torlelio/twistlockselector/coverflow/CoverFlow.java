/*
 * Draws a Gallery whose children are turned and pushed back by a matrix built for each child.
 * Enabling static transformations in the constructor makes the framework call
 * getChildStaticTransformation for each child it draws. That method turns the child's distance
 * from the centre into an angle and builds the matrix with the one shared Camera. setAdapter first
 * sizes an AbstractCoverFlowImageAdapter's images from the layout height.
 */
package com.torlelio.twistlockselector.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * A Gallery that turns each item about its vertical axis and pushes it back the further it is
 * from the centre, so the selected item faces the viewer.
 */
public class CoverFlow extends Gallery {

    private static final int MAX_ROTATION_ANGLE = 60;
    /**
     * Used negated, so the z translation is positive, which moves the item away from the viewer;
     * at the full 60 degrees the push is 120.
     */
    private static final int MAX_ZOOM = -120;
    private final Camera camera = new Camera();

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    /**
     * The adapter's images are squares as tall as this view's layout height.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Without layout params there is no height to copy, so the adapter keeps whatever size it
        // already has.
        if (adapter instanceof AbstractCoverFlowImageAdapter && getLayoutParams() != null) {
            ((AbstractCoverFlowImageAdapter) adapter).setWidth(getLayoutParams().height);
            ((AbstractCoverFlowImageAdapter) adapter).setHeight(getLayoutParams().height);
        }
        super.setAdapter(adapter);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int childWidth = child.getWidth();
        int childHeight = child.getHeight();
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        // An unmeasured child keeps the cleared identity matrix, and the offset below is never
        // divided by a zero width.
        if (childWidth == 0) {
            return true;
        }
        // Positive when the child's centre is left of the gallery's. Example: width 600, child
        // left 350, child width 100 gives 300 - 400 = -100, so the angle is 60 * -100 / 100 = -60.
        int offset = getWidth() / 2 - (child.getLeft() + childWidth / 2);
        float angle = Math.max(-MAX_ROTATION_ANGLE,
                Math.min(MAX_ROTATION_ANGLE, MAX_ROTATION_ANGLE * offset / (float) childWidth));

        Matrix matrix = t.getMatrix();
        // The camera is shared, so save and restore keep one child's translation and rotation from
        // adding onto the next.
        camera.save();
        camera.translate(0, 0, -MAX_ZOOM * Math.abs(angle) / MAX_ROTATION_ANGLE);
        camera.rotateY(angle);
        camera.getMatrix(matrix);
        camera.restore();
        // The camera turns about the origin, so the child's centre is moved there first and moved
        // back after; without both shifts the item would swing about its left edge.
        matrix.preTranslate(-childWidth / 2f, -childHeight / 2f);
        matrix.postTranslate(childWidth / 2f, childHeight / 2f);
        return true;
    }
}
