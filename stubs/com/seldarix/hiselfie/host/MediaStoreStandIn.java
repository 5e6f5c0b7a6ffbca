// A stand-in for the device's media store (authority "media"), because Robolectric has none:
// it answers the images query from the image files under external storage's Pictures folder.
package com.seldarix.hiselfie.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every image file under Pictures (sub folders included, so Pictures/Hi Selfie too) is one row,
 * newest first, with the columns asked for: _id, _data (the path) and date_taken (the file's
 * lastModified); other columns are null. Only queries; nothing is written.
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final String[] IMAGE_ENDINGS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> images = new ArrayList<File>();
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < images.size(); i++) {
            File image = images.get(i);
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                if (MediaStore.Images.Media._ID.equals(projection[c])) {
                    row[c] = i + 1;
                } else if (MediaStore.Images.Media.DATA.equals(projection[c])) {
                    row[c] = image.getAbsolutePath();
                } else if (MediaStore.Images.Media.DATE_TAKEN.equals(projection[c])) {
                    row[c] = image.lastModified();
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collectImages(File dir, List<File> images) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectImages(file, images);
            } else {
                String name = file.getName().toLowerCase();
                for (String ending : IMAGE_ENDINGS) {
                    if (name.endsWith(ending)) {
                        images.add(file);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return MediaStore.Images.Media.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the media store stand-in only answers queries");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store stand-in only answers queries");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store stand-in only answers queries");
    }
}
