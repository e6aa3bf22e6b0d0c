/*
 * Shows a single bitmap on a SurfaceView, over a background fill. It repaints when the surface is
 * created or resized. When the surface is destroyed, it collapses its own height to zero. A holder
 * callback registered once in init() drives all painting, and setBitmapToDraw supplies the image
 * that each repaint reads.
 */
package com.garvivex.zoomdle.ui.surfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.utils.UIUtils;

public class PersonalShopperSizeSurfaceView extends SurfaceView {

    /**
     * drawBitmap reads this on every surface create or resize, so set it before the surface first
     * appears.
     */
    private Bitmap bmpIcon = null;

    public PersonalShopperSizeSurfaceView(Context context) {
        super(context);
        init();
    }

    public PersonalShopperSizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalShopperSizeSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                // Passing null locks the whole surface, so the fill covers every pixel. Each lock
                // is paired with unlockCanvasAndPost to show the frame.
                Canvas canvas = holder.lockCanvas(null);
                drawBitmap(canvas);
                holder.unlockCanvasAndPost(canvas);
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Canvas canvas = holder.lockCanvas(null);
                drawBitmap(canvas);
                holder.unlockCanvasAndPost(canvas);
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                ((RelativeLayout.LayoutParams) getLayoutParams()).height = 0;
                // The same params object is set again so the height change triggers a new layout
                // pass.
                setLayoutParams(getLayoutParams());
            }
        });
    }

    /**
     * This only stores the bitmap; it is shown at the next surface create or resize.
     */
    public void setBitmapToDraw(Bitmap bitmapToDraw) {
        this.bmpIcon = bitmapToDraw;
    }

    public void drawBitmap(Canvas canvas) {
        // The background colour depends on the tablet check. The bitmap is then drawn unscaled at
        // the top-left corner, over that colour.
        if (!UIUtils.isTablet(getContext())) {
            canvas.drawColor(getResources().getColor(R.color.white_background));
        } else {
            canvas.drawColor(getResources().getColor(R.color.zoomdle_background_color_v3));
        }
        canvas.drawBitmap(bmpIcon, 0, 0, null);
    }

}
