/*
 * A ScaleGestureDetector feeds each pinch step into a running scale. Only the clamped change is
 * applied to an image matrix, around the fingers' focus point.
 */
package com.lorvonor.mtekengineering.custom_views;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView that a pinch zooms, between its own size and four times that.
 */
public class ZoomImageView extends AppCompatImageView
{
    private final Matrix zoomMatrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;

    public ZoomImageView(Context context)
    {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                float newScale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                // Example: with scale 3, a step of 1.5 gives 4.5, clamped to 4, so the matrix
                // grows by only 4/3.
                float factor = newScale / scale;
                scale = newScale;
                // The first zoom copies the matrix the current scale type produced, so the picture
                // does not jump when the view switches to MATRIX.
                if (getScaleType() != ScaleType.MATRIX)
                {
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        scaleDetector.onTouchEvent(event);
        // Every touch is claimed and the superclass handler never runs, so click listeners set on
        // this view do not fire.
        return true;
    }
}
