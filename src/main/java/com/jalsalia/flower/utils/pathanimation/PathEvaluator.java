package com.jalsalia.flower.utils.pathanimation;

import android.animation.TypeEvaluator;

/**
 * Where a view is between two points of an AnimatorPath: along the Bezier curve or the line that
 * leads to the end point.
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

    @Override
    public PathPoint evaluate(float t, PathPoint start, PathPoint end) {
        float x, y;
        if (end.mOperation == PathPoint.CURVE) {
            float u = 1 - t;
            x = u * u * u * start.mX + 3 * u * u * t * end.mControl0X + 3 * u * t * t * end.mControl1X + t * t * t * end.mX;
            y = u * u * u * start.mY + 3 * u * u * t * end.mControl0Y + 3 * u * t * t * end.mControl1Y + t * t * t * end.mY;
        } else if (end.mOperation == PathPoint.LINE) {
            x = start.mX + t * (end.mX - start.mX);
            y = start.mY + t * (end.mY - start.mY);
        } else {
            x = end.mX;
            y = end.mY;
        }
        return PathPoint.moveTo(x, y);
    }
}
