/*
 * Draws a logo made of two rounded rectangles, each 182 by 108 with corner radius 10, pushed 5
 * units apart horizontally and tilted by 18 and -26 degrees about the center of the area below a
 * top margin. The constructor builds both shapes once, onBoundsChange merges them into one path,
 * and draw fills that path with the logo paint before clipping it out and filling the rest with
 * the background color. With isLogged true the shapes are white on a transparent background;
 * otherwise the background is white and the shapes are left unpainted as cut-outs.
 */
package com.garvivex.zoomdle.ui.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class LogoTransparentDrawable extends Drawable {

    private final Paint mLogoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Combined outline of both rectangles, rebuilt from the two prepared paths in onBoundsChange;
     * it stays empty until that first runs, so draw fills no logo before then.
     */
    private final Path mPath = new Path();

    private final RectF mSrcRect = new RectF();
    private final RectF mLogoRect1 = new RectF();
    private final RectF mLogoRect2 = new RectF();
    private final Matrix mRotateRect1Matrix = new Matrix();
    private final Matrix mRotateRect2Matrix = new Matrix();
    private Matrix mTranslateToCenterMatrix;
    private final Matrix mTranslateRect1Matrix = new Matrix();
    private final Matrix mTranslateRect2Matrix = new Matrix();

    private final Path mPathRect1 = new Path();
    private final Path mPathRect2 = new Path();

    private int mBackColor;

    public LogoTransparentDrawable(float srcWidth, float srcHeight, float topMargin, boolean isLogged) {
        if (isLogged) {
            mBackColor = Color.TRANSPARENT;
            mLogoPaint.setColor(Color.WHITE);
        } else {
            mBackColor = Color.WHITE;
            mLogoPaint.setColor(Color.TRANSPARENT);
        }

        // Centering uses only the height below the margin; e.g. srcHeight 300 and topMargin 40
        // give a 260-high area with centerY 130, and the later shift of topMargin/2 = 20 moves the
        // logo center to y 150.
        float newHeight = srcHeight - topMargin;

        mSrcRect.set(0,0, srcWidth, newHeight);

        float centerX = srcWidth / 2;
        float centerY = newHeight / 2;

        float width = 182;
        float height = 108;

        float left = centerX-width/2;
        float right = centerX+width/2;
        float top = centerY-height/2;
        float bottom = centerY+height/2;

        mLogoRect1.set(left, top, right, bottom);
        mLogoRect2.set(left, top, right, bottom);

        mTranslateRect1Matrix.setTranslate(-5, 0);
        mTranslateRect2Matrix.setTranslate(5, 0);

        // Both rotations pivot on the same center, so the two rectangles cross each other at
        // different angles.
        mRotateRect1Matrix.setRotate(18, centerX, centerY);
        mRotateRect2Matrix.setRotate(-26, centerX, centerY);

        mPathRect1.addRoundRect(mLogoRect1, 10, 10, Path.Direction.CCW);
        mPathRect2.addRoundRect(mLogoRect2, 10, 10, Path.Direction.CCW);

        // Order matters: each path is shifted first and rotated afterwards, so the 5-unit offsets
        // turn along with the shapes instead of staying horizontal.
        mPathRect1.transform(mTranslateRect1Matrix);
        mPathRect2.transform(mTranslateRect2Matrix);

        mPathRect1.transform(mRotateRect1Matrix);
        mPathRect2.transform(mRotateRect2Matrix);

        // With no margin no extra shift is applied, and mTranslateToCenterMatrix stays null.
        if (topMargin > 0) {

            mTranslateToCenterMatrix = new Matrix();
            mTranslateToCenterMatrix.setTranslate(0, topMargin/2);
            mPathRect1.transform(mTranslateToCenterMatrix);
            mPathRect2.transform(mTranslateToCenterMatrix);
        }
    }

    public LogoTransparentDrawable(float srcWidth, float srcHeight, boolean isLogged) {
        this(srcWidth, srcHeight, 0, isLogged);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath();
    }

    private void updatePath() {
        mPath.reset();
        mPath.addPath(mPathRect1);
        mPath.addPath(mPathRect2);
    }

    @Override
    public void draw(Canvas canvas) {
        // The logo is filled first and then excluded from the clip, so drawColor paints only
        // around it; this exclusion is what keeps the shapes clear when the logo paint is
        // transparent. If the clip throws UnsupportedOperationException it is ignored, and
        // drawColor then covers the whole canvas, logo included.
        canvas.drawPath(mPath, mLogoPaint);
        try {
            canvas.clipPath(mPath, Region.Op.DIFFERENCE);
        } catch (UnsupportedOperationException e) {}
        canvas.drawColor(mBackColor);
    }

    @Override
    public void setAlpha(int alpha) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter reaches only the logo paint; the background from drawColor is unaffected.
        mLogoPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
