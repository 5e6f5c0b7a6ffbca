/*
 * Shows the picture left by the camera screen, scaled to the display, and lets the user pick one
 * of five effects from a horizontal thumbnail strip. The chosen effect runs on a background task,
 * and the result can be saved as a watermarked JPEG, after which the gallery opens. onCreate loads
 * the OpenCV native library, fills the shared toonEffects list and reads the screen size before
 * init turns the scaled bitmap into imgMat for the filters. A strip tap sets position and starts
 * ImageFilter, whose onPostExecute stores the bitmap in result for saveImage. Strip taps and the
 * save button share one mLastClickTime, so any two taps within 1000 ms count as one.
 */
package com.seldarix.hiselfie.CartoonEffect;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seldarix.hiselfie.AdIntegration;
import com.seldarix.hiselfie.GlobalClass;
import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.adapeters.effects.overlays.adapter.OverlayEffectImages;
import com.seldarix.hiselfie.adapeters.effects.overlays.adapter.OverlayImageEffectsAdapter;
import com.seldarix.hiselfie.camera.preview.activities.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class CartoonEffectActivity extends AdIntegration {

    public static String TAG = "CARTOON";

    /**
     * Starts as the camera's captured bitmap and is replaced in init by its screen-sized copy;
     * effects 0, 1, 3 and 4 read it.
     */
    Bitmap image;
    private ImageView cartoonView;
    private ProgressDialog pDialog;
    /**
     * imgMat holds the scaled picture built in init; output is written by CartoonFilter for effect
     * 2 and then read back into a bitmap.
     */
    Mat imgMat, output;
    /**
     * Strip index set on the UI thread just before the task starts and read in doInBackground;
     * values 0 to 4 pick an effect, and any other value shows the picture unchanged.
     */
    int position;
    /**
     * The bitmap that saveImage writes, either the unfiltered picture or the last filter result.
     */
    Bitmap result;
    Button save;
    /**
     * Screen size in pixels, filled by getScreenDimensions; init needs both before it can scale
     * the picture.
     */
    int width, height;
    CartoonFilter cf;
    GlobalClass global;

    long mLastClickTime;

    public static ArrayList<OverlayEffectImages> toonEffects = new ArrayList<>();
    private RecyclerView filters;
    private OverlayImageEffectsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_effect);

        global = (GlobalClass) getApplicationContext();
        if (!global.isPurchase)
            super.showAdd(this, (LinearLayout) findViewById(R.id.ad_parent_cartoon), false);
        // Must load before init creates any Mat, because Mat construction calls into this native
        // library.
        System.loadLibrary("opencv_java3");

        setEffects();
        getScreenDimensions();
        cartoonView = (ImageView) findViewById(R.id.iv_image);
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a tap at 5000 ms elapsed, then another at 5600 ms, gives 600 < 1000, so
                // the second tap is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    saveImage();
                }
            }
        });
        // Runs last because it needs width, height and cartoonView, which are set on the lines
        // above.
        init();
    }

    private void setEffects() {
        // toonEffects is static and outlives the activity, so it is cleared before refilling;
        // otherwise each new activity would add five more thumbnails.
        toonEffects.clear();
        // horizontal RecyclerView
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        adapter = new OverlayImageEffectsAdapter(toonEffects);

        filters = (RecyclerView) findViewById(R.id.filter_effect);
        filters.setLayoutManager(horizontalLayoutManager);
        filters.setAdapter(adapter);

        filters.addOnItemTouchListener(new MyRecyclerViewClickListener(getApplicationContext(), filters, new CameraActivity.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    CartoonEffectActivity.this.position = position;
                    // imgMat and output arrive in doInBackground as mats[0] and mats[1].
                    new ImageFilter().execute(imgMat, output);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Adds five thumbnails in the same order as the switch in doInBackground, so a thumbnail's
        // position selects its effect.
        ToonEffectThumbnails.prepareImageOverlays();
        filters.setVisibility(View.VISIBLE);
    }

    private void getScreenDimensions() {
        //get screen dimensions
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // These values follow the current orientation, so in landscape width is the longer side.
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void init() {
        output = new Mat();
        // Reads the static bitmap set by CameraActivity; it must be non-null here or getWidth
        // throws.
        image = CameraActivity.capturedImage;

        Bitmap temp;
        // Pictures taller than wide are scaled to width x height, others to height x width,
        // without keeping the aspect ratio. Example on a 1080x1920 portrait screen: 3000x4000
        // becomes 1080x1920, while 4000x3000 becomes 1920x1080.
        if (image.getWidth() < image.getHeight()) {
            temp = Bitmap.createScaledBitmap(image, width, height, true);
        } else {
            temp = Bitmap.createScaledBitmap(image, height, width, true);
        }

        try {
            imgMat = new Mat(temp.getHeight(), image.getWidth(), CvType.CV_8UC1);
            // Utils.bitmapToMat reshapes imgMat to the bitmap's size as an 8-bit, four-channel
            // matrix. If anything throws, the error is only printed and the activity goes on.
            Utils.bitmapToMat(temp, imgMat);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From here on every effect and every save works on the screen-sized copy, and result lets
        // a save before any effect write the unfiltered picture.
        image = temp;
        cartoonView.setImageBitmap(image);
        result = image;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Case 0 builds a non-cancelable spinner, so the strip cannot be used while an effect
        // runs. showDialog calls this only the first time for an id and reuses the dialog
        // afterwards.
        switch (id) {
            case 0:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Applying Filter. Please wait...");
                pDialog.setIndeterminate(true);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setCancelable(false);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }



    /**
     * Runs one effect off the UI thread and hands the bitmap to the UI thread; the spinner covers
     * the time in between.
     */
    class ImageFilter extends AsyncTask<Mat, String, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(0);
        }

        @Override
        protected Bitmap doInBackground(Mat... mats) {
            Bitmap tmp;
            // 0 is the original picture, 1 a sketch, 2 the OpenCV cartoon, 3 grayscale and 4 a
            // negative.
            switch (position) {
                case 0:
                    tmp = image;
                    break;
                case 1:
                    tmp = new SketchFilter().sketchFilter(image);
                    break;
                case 2:

                    cf = new CartoonFilter();
                    // processFrame writes into mats[1], which is the output field, so the next
                    // lines read output directly.
                    cf.processFrame(mats[0], mats[1]);
                    // matToBitmap needs a bitmap with exactly the Mat's columns and rows, so the
                    // size comes from output.
                    tmp = Bitmap.createBitmap(output.cols(), output.rows(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(output, tmp);
                    break;
                case 3:
                    tmp = new SketchFilter().toGrayscale(image);
                    break;
                case 4:
                    tmp = new SketchFilter().convertToNegative(image);
                    break;
                default:
                    tmp = image;
            }
            return tmp;

        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }


        @Override
        protected void onPostExecute(Bitmap result) {
            // Closes the spinner opened by showDialog(0) in onPreExecute.
            pDialog.cancel();
            // Stored for saveImage. Before any filter finishes, result is the shown picture set
            // by init.
            CartoonEffectActivity.this.result = result;
            cartoonView.setImageBitmap(CartoonEffectActivity.this.result);
        }
    }

    // saving image to the gallery

    public void saveImage() {
        Date date = new Date();
        try {

            // The watermark goes on a copy, so result and the shown image stay without the logo.
            Bitmap bitmap = waterMark(result, Color.WHITE, 100, 30, true);

            // If external storage is mounted, the picture goes to Pictures/Hi Selfie; otherwise it
            // goes to a folder under the app's internal files directory.
            Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            // Creates the same folder that the branch below picks, because both use the same
            // mounted-storage test and path.
            checkDirectory();

            File file;
            if (isSDPresent) {
                // yes SD-card is present
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hi Selfie");
            } else {
                String intStorageDirectory = getFilesDir().toString();
                file = new File(intStorageDirectory + "/Hi Selfie (internal)");

            }
            // The name is built from Date.toString(), so it changes once per second; two saves
            // within the same second get the same name.
            File mypath = new File(file.getPath() + File.separator + "HiSelfie_" + date + ".jpg");
            FileOutputStream fos = new FileOutputStream(mypath);
            // The finally closes the stream even when compress or flush throws; the exception then
            // reaches the outer catch.
            try {
                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            // Asks the media scanner to index the new file, then leaves this screen for the
            // gallery.
            notifyMediaStoreScanner(mypath);
            openGallery();

        } catch (Exception e) {
            // Any failure, such as an unwritable folder, is logged and shown as a toast, and the
            // screen stays open.
            Log.d("abc", e.toString());
            Toast.makeText(this, "Image could not be saved!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Copies src onto a new bitmap of the same size and config, then draws the logo scaled to 15%
     * of the width and 4% of the height, 15 px from the right and 10 px from the bottom. Example
     * for 1080x1920: the logo is 162x76 (1920 * .04 = 76.8, cut to 76) and is drawn at x = 1080 -
     * 162 - 15 = 903, y = 1920 - 76 - 10 = 1834.
     */
    public Bitmap waterMark(Bitmap src, int color, int alpha, int size, boolean underline) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap tempLogo = BitmapFactory.decodeResource(getResources(), R.drawable.logoa);
        int width15Percent = (int) (src.getWidth() * .15f);
        int height04Percent = (int) (src.getHeight() * .04f);
        Bitmap appLogo = Bitmap.createScaledBitmap(tempLogo, width15Percent, height04Percent, false);

        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, new Matrix(), null);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setUnderlineText(underline);
        canvas.drawBitmap(appLogo, canvas.getWidth() - appLogo.getWidth() - 15, canvas.getHeight() - appLogo.getHeight() - 10, paint);
        return result;
    }


    private void openGallery() {
        // Opens the external images collection and then closes this activity, so the back key does
        // not return to the effect screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media"));
        startActivity(intent);
        finish();
    }

    private void notifyMediaStoreScanner(File file) {
        try {
            // Scans one file; any exception is printed and the save still counts as done.
            getApplicationContext().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the save folder if needed. On external storage a failed mkdirs is only logged; on
     * internal storage a plain mkdir is tried once more.
     */
    private void checkDirectory() {

        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File mediaStorageDir;

        if (isSDPresent) {
            // yes SD-card is present
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hi Selfie");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("MyCameraApp", "failed to create directory");
                }
            }
        } else {
            String intStorageDirectory = getFilesDir().toString();
            mediaStorageDir = new File(intStorageDirectory + "/Hi Selfie (internal)");
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    mediaStorageDir.mkdir();
                }
            }
        }
    }

    /**
     * Turns raw touches on the strip into click and long-click callbacks with the child's
     * position, using a GestureDetector to tell taps from other gestures.
     */
    private class MyRecyclerViewClickListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gesture;
        private CameraActivity.ClickListener clicker;

        public MyRecyclerViewClickListener(Context context, final RecyclerView recycler_view, final CameraActivity.ClickListener clicker) {
            this.clicker = clicker;

            gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gesture.onTouchEvent report true for the finger-up of a
                    // single tap, and that result triggers onClick below.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    try {
                        // Finds the item under the finger; a press outside any item, or any
                        // exception, is ignored.
                        View child_view = recycler_view.findChildViewUnder(e.getX(), e.getY());

                        if (child_view != null && clicker != null) {
                            clicker.onLongClick(child_view, recycler_view.getChildPosition(child_view));
                        }
                    } catch (Exception e2) {

                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            try {
                View child_view = rv.findChildViewUnder(e.getX(), e.getY());

                // Every event goes to the detector; onClick fires only for a completed single tap
                // that lands on an item.
                if (child_view != null && clicker != null && gesture.onTouchEvent(e)) {
                    clicker.onClick(child_view, rv.getChildPosition(child_view));
                }
            } catch (Exception e2) {

            }
            // Returning false keeps the RecyclerView scrolling and delivering touches to its
            // children.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
