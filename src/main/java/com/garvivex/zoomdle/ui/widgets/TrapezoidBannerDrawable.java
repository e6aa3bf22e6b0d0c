/*
 * Draws a filled diagonal band across the top-left corner: its four corners come from the
 * constructor's width and height, the path is built from them on each bounds change, and draw
 * fills the path before painting everything outside it with the back colour.
 */
package com.garvivex.zoomdle.ui.widgets;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class TrapezoidBannerDrawable extends Drawable {
    /**
     * Inner edge of the band cuts each side at 23% of its length and outer edge at 46%; for width
     * 100 and height 50 the band spans x 23..46 on the top edge and y 11.5..23 on the left edge.
     */
    private static final float RATIO_TRIANGLE = 0.23f;
    private final Paint mMiddlePaint;
    private final Paint mTrianglePaint;
    private final Path mTrapeziumPath;
    private final RectF mSrcRect;
    private PointF pTrapeziumLeftBottom;
    private PointF pTrapeziumTopRight;
    private PointF pTrapeziumTopLeft;
    private PointF pTrapeziumLeftTop;
    /**
     * 0x0 is fully transparent ARGB, used both for the triangle paint and for the area outside the
     * band.
     */
    private int mBackColor;

    public TrapezoidBannerDrawable(int color, float width, float height) {

        mMiddlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrapeziumPath = new Path();
        mSrcRect = new RectF();

        pTrapeziumLeftBottom = new PointF();
        pTrapeziumTopRight = new PointF();
        pTrapeziumTopLeft = new PointF();
        pTrapeziumLeftTop = new PointF();

        mBackColor = 0x0;


        mMiddlePaint.setColor(color);
        mTrianglePaint.setColor(mBackColor);
        mSrcRect.set(0, 0, width, height);

        // Diagonal band across the top-left corner, bounded by the left and top edges
        pTrapeziumLeftTop.set(0, height * RATIO_TRIANGLE);
        // Doubling the ratio places the outer edge; with height 50 this point sits at y 23, below
        // the inner one at 11.5.
        pTrapeziumLeftBottom.set(0, height * RATIO_TRIANGLE * 2);

        pTrapeziumTopLeft.set(width * RATIO_TRIANGLE, 0);
        pTrapeziumTopRight.set(width * RATIO_TRIANGLE * 2, 0);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // The corners come only from the constructor, so new bounds never move or resize the band;
        // the path is filled only here, so drawing before the first bounds change draws nothing.
        updatePath();
    }

    private void updatePath() {
        // Clears the previous contour so repeated bounds changes do not stack copies into the
        // path.
        mTrapeziumPath.reset();

        // Runs along the top edge, down the outer diagonal to the left edge, up that edge, then
        // back along the inner diagonal, so the four sides never cross.
        mTrapeziumPath.moveTo(pTrapeziumTopLeft.x, pTrapeziumTopLeft.y);
        mTrapeziumPath.lineTo(pTrapeziumTopRight.x, pTrapeziumTopRight.y);
        mTrapeziumPath.lineTo(pTrapeziumLeftBottom.x, pTrapeziumLeftBottom.y);
        mTrapeziumPath.lineTo(pTrapeziumLeftTop.x, pTrapeziumLeftTop.y);
        mTrapeziumPath.lineTo(pTrapeziumTopLeft.x, pTrapeziumTopLeft.y);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mTrapeziumPath, mMiddlePaint);
        // Save and restore keep the DIFFERENCE clip confined to the drawColor call, so the canvas
        // is handed back with its original clip.
        int saveCount = canvas.save();
        canvas.clipPath(mTrapeziumPath, Region.Op.DIFFERENCE);
        canvas.drawColor(mBackColor);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
