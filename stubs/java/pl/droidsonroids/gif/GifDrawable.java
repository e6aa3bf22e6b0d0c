// Stand-in for android-gif-drawable's GifDrawable (its decoder is native Android code that no JVM host loads): shows
// the GIF's first frame, decoded as a bitmap; the frame does not move, so the loop count changes nothing.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }

    public void setLoopCount(int loopCount) {
    }
}
