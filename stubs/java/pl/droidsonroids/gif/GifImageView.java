// Stand-in for android-gif-drawable's GifImageView (its decoder is native Android code that no JVM host loads): an
// ImageView, so a GIF set as its image or background shows its first frame.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    /**
     * The library also has a GifImageView(Context) constructor.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
