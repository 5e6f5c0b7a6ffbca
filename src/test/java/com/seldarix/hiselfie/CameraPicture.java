package com.seldarix.hiselfie;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.seldarix.hiselfie.host.HostCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The picture the camera stand-in hands over as its shot in the tests. */
public class CameraPicture {

    /**
     * Makes a width x height JPEG of one colour, or of four quadrant colours (top-left, top-right,
     * bottom-left, bottom-right), the camera's picture.
     */
    public static void use(int width, int height, int... colours) throws IOException {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(colours[i % colours.length]);
            canvas.drawRect(i % 2 * width / 2, i / 2 * height / 2, (i % 2 + 1) * width / 2, (i / 2 + 1) * height / 2, paint);
        }
        File file = File.createTempFile("picture", ".jpg");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        System.setProperty(HostCamera.PICTURE, file.getPath());
    }
}
