package com.seldarix.hiselfie.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.index.activity.IndexActivity;
import com.seldarix.hiselfie.multipleImageSelection.GridView_Adapter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The collage screen: the 1 to 4 pictures picked in CustomGallery_Activity shown as one image,
 * which the save button writes to Pictures/Hi Selfie.
 */
public class TestActivity extends AppCompatActivity {

    protected static final String EXCEPTION_KEY = "xception";
    /** Side of one square collage cell in pixels. */
    private static final int CELL = 512;

    private Bitmap collage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);

        collage = makeCollage(readPictures());
        if (collage == null) {
            Toast.makeText(this, "No pictures to make a collage from", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.collageImage)).setImageBitmap(collage);
        ((Button) findViewById(R.id.saveCollage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCollage();
            }
        });
    }

    /**
     * The picked paths arrive as one string like "[/a.jpg, /b.jpg]". Files that cannot be
     * decoded are skipped.
     */
    private ArrayList<Bitmap> readPictures() {
        ArrayList<Bitmap> pictures = new ArrayList<Bitmap>();
        String paths = IndexActivity.data == null ? null : IndexActivity.data.getStringExtra(IndexActivity.CustomGalleryIntentKey);
        if (paths == null) {
            return pictures;
        }
        for (String path : paths.replace("[", "").replace("]", "").split(", ")) {
            // Both sides stay at least two cells, e.g. 1/2 (2000x1500) for a 4000x3000 photo.
            Bitmap picture = GridView_Adapter.decodeSampled(path, 2 * CELL);
            if (picture != null) {
                pictures.add(picture);
            }
        }
        return pictures;
    }

    /**
     * One picture is shown whole, fitted into 2 x CELL. Two sit side by side and three or four in
     * a 2x2 grid (three leave the last cell white), each cropped from its centre to fill a square
     * cell. No pictures give null.
     */
    private Bitmap makeCollage(ArrayList<Bitmap> pictures) {
        if (pictures.isEmpty()) {
            return null;
        }
        if (pictures.size() == 1) {
            Bitmap picture = pictures.get(0);
            float scale = 2f * CELL / Math.max(picture.getWidth(), picture.getHeight());
            return Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                    Math.max(1, Math.round(picture.getHeight() * scale)), true);
        }
        int rows = pictures.size() == 2 ? 1 : 2;
        Bitmap result = Bitmap.createBitmap(2 * CELL, rows * CELL, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < pictures.size() && i < 4; i++) {
            Bitmap picture = pictures.get(i);
            int side = Math.min(picture.getWidth(), picture.getHeight());
            int left = (picture.getWidth() - side) / 2;
            int top = (picture.getHeight() - side) / 2;
            Rect source = new Rect(left, top, left + side, top + side);
            Rect cell = new Rect((i % 2) * CELL, (i / 2) * CELL, (i % 2 + 1) * CELL, (i / 2 + 1) * CELL);
            canvas.drawBitmap(picture, source, cell, paint);
        }
        return result;
    }

    /**
     * Saves as Pictures/Hi Selfie/HiSelfie_yyyyMMdd_HHmmss.jpg, like the camera screens, and tells
     * the media scanner.
     */
    private void saveCollage() {
        try {
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "Hi Selfie");
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File file = new File(mediaStorageDir.getPath() + File.separator + "HiSelfie_" + timeStamp + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            collage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            Toast.makeText(this, "Collage saved", Toast.LENGTH_SHORT).show();
        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, "collage save " + exp.toString());
            Toast.makeText(this, "Could not save the collage", Toast.LENGTH_SHORT).show();
        }
    }
}
