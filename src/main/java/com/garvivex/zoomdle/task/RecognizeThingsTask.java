/*
 * Turns a camera picture into a recognition request and reports the outcome as an event.
 * doInBackground first checks connectivity. It then decodes the byte array and scales it to fit
 * the configured maximum size, rotating it a quarter turn on non-tablets. A grey copy is
 * JPEG-encoded and sent with Basic authentication through WsCallManager, and the matches in the
 * reply become RecognizedBean entries. The colour bitmap, the sent JPEG bytes and the list travel
 * in a RecognizedTriggerBean inside a RecognizeTriggerEvent, which onPostExecute posts on the
 * shared bus. Failures are reported through flags on that event, not through exceptions.
 */
package com.garvivex.zoomdle.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ZoomdleApplication;
import com.garvivex.zoomdle.event.ws.RecognizeTriggerEvent;
import com.garvivex.zoomdle.event.ws.ZoomdleEvent;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.NetworkConnectivityUtils;
import com.garvivex.zoomdle.utils.UIUtils;
import com.garvivex.zoomdle.ws.WsCallManager;
import com.garvivex.zoomdle.ws.bean.LtuSendTriggerResponse;
import com.garvivex.zoomdle.ws.bean.RecognizedBean;
import com.garvivex.zoomdle.ws.bean.RecognizedTriggerBean;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RecognizeThingsTask extends AsyncTask<byte[], Void, ZoomdleEvent> {

    private static final boolean DEBUG_MODE = ZoomdleApplication.DEBUG_MODE;
    private static final String TAG = RecognizeThingsTask.class.getSimpleName();
    private static final int PICTURE_WIDTH_MAX = ZoomdleApplication.PICTURE_WIDTH_MAX;
    private static final int PICTURE_HEIGHT_MAX = ZoomdleApplication.PICTURE_HEIGHT_MAX;
    private static final String TRIGGER_IMAGE = "image.jpg";
    private static final String TRIGGER_POST_IMAGE = "image";
    /**
     * Reply status codes treated as finished with results; any other code leaves the returned list
     * empty.
     */
    private static final int STATUSCODE_DONE_ONE_MATCH = 2;
    private static final int STATUSCODE_DONE_MATCHES = 3;

    private Bitmap mBitmapTrigger;
    private Context mContext;

    /**
     * When non-null, doInBackground skips the branch that decodes the passed camera bytes.
     */
    private String mAssetTriggerPath;


    public RecognizeThingsTask(Context context) {
        mContext = context;
    }

    public void loadAssetTriggerFile(String assetFile) {
        if(DEBUG_MODE) Log.i(TAG, "Asset trigger file set=" + assetFile);
        mAssetTriggerPath = assetFile;
    }

    /**
     * Only the first vararg is read. Every return hands back the same event with the bean already
     * attached, so subscribers can read the bean even on error; in that case its fields are left
     * unset here.
     */
    @Override
    protected ZoomdleEvent doInBackground(byte[]... bitmap) {
        RecognizeTriggerEvent recognizeTriggerEvent = new RecognizeTriggerEvent();
        RecognizedTriggerBean recognizedTriggerBean = new RecognizedTriggerBean();
        recognizeTriggerEvent.setMessage(recognizedTriggerBean);
        // Being offline is reported with the SERVER_ERROR type and no message text, unlike the
        // decode failures below, which set a message but no error type.
        if(NetworkConnectivityUtils.isOnline(mContext)) {
            Bitmap colorTrigger = null;
            ByteArrayOutputStream bos = null;
            if(mAssetTriggerPath == null) {
                // Because picture from sensor
                if(DEBUG_MODE) Log.i(TAG, "Try to get trigger from parameter");

                // A null varargs array or a null first element both mean no picture arrived.
                if(bitmap == null || bitmap[0] == null) {
                    processErrorNoImageTaken(recognizeTriggerEvent);
                    return recognizeTriggerEvent;
                }

                // Transform image to trigger
                if(DEBUG_MODE) Log.i(TAG, "Start doInBackGround with bitmapSize=" + bitmap[0].length);

                // decodeByteArray returns null for bytes it cannot decode, and that case is
                // handled next like a missing picture.
                Bitmap originalPicture = BitmapFactory.decodeByteArray(bitmap[0], 0, bitmap[0].length);

                if (originalPicture == null) {
                    processErrorNoImageTaken(recognizeTriggerEvent);
                    return recognizeTriggerEvent;
                }

                int pictureWidth = originalPicture.getWidth();
                int pictureWidthResized = pictureWidth;
                int pictureHeight = originalPicture.getHeight();
                int pictureHeightResized = pictureHeight;

                if(DEBUG_MODE) Log.d(TAG, "Current image size: " + pictureWidth + "x" + pictureHeight);

                // The aspect ratio is kept: one side is pinned to its limit and the other is
                // scaled in proportion with truncating integer division. For example, with a width
                // limit of 800, a 1600x1200 picture becomes 800 by (800*1200)/1600 = 600. Pictures
                // within both limits keep their size.
                if (pictureWidth > PICTURE_WIDTH_MAX && pictureHeight > PICTURE_HEIGHT_MAX) {
                    // Image too big
                    if(DEBUG_MODE) Log.i(TAG, "Both resize necessary");
                    if (pictureWidth > pictureHeight) {
                        pictureWidthResized = PICTURE_WIDTH_MAX;
                        pictureHeightResized = (PICTURE_WIDTH_MAX * pictureHeight) / pictureWidth;
                    } else {
                        pictureHeightResized = PICTURE_HEIGHT_MAX;
                        pictureWidthResized = (PICTURE_HEIGHT_MAX * pictureWidth) / pictureHeight;
                    }
                } else if (pictureWidth > PICTURE_WIDTH_MAX) {
                    if(DEBUG_MODE) Log.i(TAG, "Resize on width necessary");
                    pictureWidthResized = PICTURE_WIDTH_MAX;
                    pictureHeightResized = (PICTURE_WIDTH_MAX * pictureHeight) / pictureWidth;
                } else if (pictureHeight > PICTURE_HEIGHT_MAX) {
                    if(DEBUG_MODE) Log.i(TAG, "Resize on height necessary");
                    pictureHeightResized = PICTURE_HEIGHT_MAX;
                    pictureWidthResized = (PICTURE_HEIGHT_MAX * pictureWidth) / pictureHeight;
                }

                if (pictureHeightResized != pictureHeight && pictureWidthResized != pictureWidth) {
                    // resized, show log
                    if(DEBUG_MODE) Log.i(TAG, "Resize ancSize: " + pictureWidth + "x" + pictureHeight + " newSize=" + pictureWidthResized + "x" + pictureHeightResized);
                }

                // Scaling and any rotation happen in one createBitmap pass; this colour version is
                // kept for the result bean.
                colorTrigger = convertImageToColorTrigger(originalPicture, pictureWidthResized, pictureHeightResized);

                // The grey copy is the one that gets uploaded.
                Bitmap greyTrigger = convertImageToTrigger(colorTrigger, pictureWidthResized, pictureHeightResized);

                bos = new ByteArrayOutputStream();
                // JPEG at the highest quality setting; these bytes are both uploaded and stored on
                // the bean.
                greyTrigger.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                // The grey bitmap is not needed once encoded, so its pixel memory is released
                // before the network call. The colour bitmap must not be recycled because it is
                // returned to subscribers.
                greyTrigger.recycle();
                System.gc();
            }

            // Stays null unless an encoded picture was produced and sent.
            List<RecognizedBean> recognizedBeanList = null;
            if(bos != null) {
                recognizedTriggerBean.imageByteArray = bos.toByteArray();

                recognizedBeanList = sendTriggerToLTUServer(recognizedTriggerBean.imageByteArray);
            }
            recognizedTriggerBean.image = colorTrigger;
            recognizedTriggerBean.recognizedBeanList = recognizedBeanList;
        } else {
            recognizeTriggerEvent.setError(true);
            recognizeTriggerEvent.setErrorType(ZoomdleEvent.ErrorType.SERVER_ERROR);
        }

        return recognizeTriggerEvent;

    }

    /**
     * The scale is computed per axis from the target size, then a 90 degree rotation is appended
     * on non-tablets, so there the result has width and height swapped: 800x600 becomes 600x800.
     * The filter flag turns on bilinear filtering while scaling.
     */
    private Bitmap convertImageToColorTrigger(Bitmap originalPicture, int pictureWidthResized, int pictureHeightResized) {

        Matrix matrix = new Matrix();
        matrix.postScale((float) pictureWidthResized / originalPicture.getWidth(), (float) pictureHeightResized / originalPicture.getHeight());
        if (!UIUtils.isTablet(mContext)) {
            matrix.postRotate(90);
        }

        return Bitmap.createBitmap(originalPicture, 0, 0, originalPicture.getWidth(), originalPicture.getHeight(), matrix, true);
    }

    /**
     * Marks the event as failed with a user-facing message string; no error type is set.
     */
    private void processErrorNoImageTaken(ZoomdleEvent recognizeTriggerEvent) {
        if(DEBUG_MODE) Log.e(TAG, "No picture taken");
        recognizeTriggerEvent.setError(true);
        recognizeTriggerEvent.setMessageError(mContext.getString(R.string.camera_photo_not_recognized_chooser_title));
    }

    /**
     * Returns null for null bytes or when reading the reply throws. Returns an empty list when the
     * status is not a done code or no match has a known key. Otherwise returns one bean per match
     * whose first metadata entry has a known key.
     */
    protected List<RecognizedBean> sendTriggerToLTUServer(byte[] byte_arr) {
        ArrayList<RecognizedBean> recognizedBeanList = null;
        if(byte_arr == null) {
            if(DEBUG_MODE) Log.e(TAG, "Bitmap array is null");
            recognizedBeanList = null;
        } else {


            // Builds the HTTP Basic header value: "user:password" Base64-encoded with NO_WRAP so
            // that no line break ends up inside the header.
            String authorizationHeaderParameter1 = ZoomdleApplication.LTU_USERNAME + ":" + ZoomdleApplication.LTU_PASSWORD;
            String authorizationHeaderParameter2 = Base64.encodeToString(authorizationHeaderParameter1.getBytes(), Base64.NO_WRAP);
            String authorizationHeaderParameter3 = "Basic " + authorizationHeaderParameter2;
            String companyId = mContext.getString(R.string.ltu_project_id);
            // A blocking network call, acceptable here because doInBackground runs off the main
            // thread.
            LtuSendTriggerResponse sendTriggerResponse = WsCallManager.getInstance().callLtuSendTrigger(authorizationHeaderParameter3, companyId, byte_arr);


            recognizedBeanList = new ArrayList<RecognizedBean>();

            // A null reply makes the status read throw a NullPointerException, which is caught
            // below and turned into a null list.
            try {
                if (sendTriggerResponse.status != null && (sendTriggerResponse.status.code == STATUSCODE_DONE_ONE_MATCH || sendTriggerResponse.status.code == STATUSCODE_DONE_MATCHES)) {
                    if(sendTriggerResponse.matches != null && sendTriggerResponse.matches.length > 0) {
                        for (int pos=0; pos<sendTriggerResponse.matches.length; pos++ ) {
                            LtuSendTriggerResponse.Match match = sendTriggerResponse.matches[pos];

                            if(match.matched_visual != null && match.matched_visual.metadata != null && match.matched_visual.metadata.length > 0) {
                                // Only the first metadata entry of each match is examined; matches
                                // without metadata are skipped.
                                LtuSendTriggerResponse.Match.VisualMatch.MetaData metaData = match.matched_visual.metadata[0];
                                boolean recognized =false;
                                RecognizedBean recognizedBean = new RecognizedBean();
                                // The url key gives a URL bean and the id key gives an ID bean,
                                // each carrying the entry's value; other keys are dropped. For
                                // example, three matches keyed url, other and id yield two beans.
                                if (metaData.key != null && metaData.key.equals("url")) {
                                    recognized =true;
                                    recognizedBean.type = RecognizedBean.RecognizedIdentifierType.URL;
                                } else if (metaData.key != null && metaData.key.equals("magento_id")) {
                                    recognized =true;
                                    recognizedBean.type = RecognizedBean.RecognizedIdentifierType.ID;
                                }
                                if(recognized){
                                    recognizedBean.data = metaData.value;
                                    recognizedBeanList.add(recognizedBean);
                                }

                            }

                        }

                    }

                }


            } catch (Exception e) {
                recognizedBeanList = null;
            }

        }
        return recognizedBeanList;
    }



    private String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Draws the colour bitmap through a zero-saturation colour matrix onto a new RGB_565 bitmap
     * sized from the colour bitmap itself, so any rotation is kept. RGB_565 has no alpha and uses
     * two bytes per pixel.
     */
    private Bitmap convertImageToTrigger(Bitmap colorTrigger, int pictureWidthResized, int pictureHeightResized) {
        Bitmap greyTrigger = Bitmap.createBitmap(colorTrigger.getWidth(), colorTrigger.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(greyTrigger);
        Paint p = new Paint();
        ColorMatrix cm = new ColorMatrix();

        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        p.setColorFilter(f);
        c.drawBitmap(colorTrigger, 0, 0, p);
        return greyTrigger;
    }

    /**
     * Runs on the main thread, so subscribers get the event there, for success and failure alike.
     */
    @Override
    protected void onPostExecute(ZoomdleEvent result) {
            BusUtils.bus.post(result);

    }



}
