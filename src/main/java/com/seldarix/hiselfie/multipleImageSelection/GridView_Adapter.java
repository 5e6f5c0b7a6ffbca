package com.seldarix.hiselfie.multipleImageSelection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.seldarix.hiselfie.R;

import java.util.ArrayList;

/**
 * One thumbnail and check box per image path. Checked paths are kept in the order they were
 * ticked; getCheckedItems hands out that live list, so a caller removing an entry unticks it.
 */
public class GridView_Adapter extends BaseAdapter {

    private static final int THUMBNAIL_SIZE = 200;

    private Context context;
    private ArrayList<String> imageUrls;
    private boolean isCustomGalleryActivity;
    private ArrayList<String> checkedItems = new ArrayList<String>();

    public GridView_Adapter(Context context, ArrayList<String> imageUrls, boolean isCustomGalleryActivity) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.isCustomGalleryActivity = isCustomGalleryActivity;
    }

    public ArrayList<String> getCheckedItems() {
        return checkedItems;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.customgallery_item, parent, false);
        }
        final String path = imageUrls.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.galleryImageView);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.galleryCheckBox);
        imageView.setImageBitmap(decodeSampled(path, THUMBNAIL_SIZE));

        // The listener is cleared first, so re-binding a recycled view does not count as a tick.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkedItems.contains(path));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedItems.add(path);
                } else {
                    checkedItems.remove(path);
                }
                if (isCustomGalleryActivity) {
                    ((CustomGallery_Activity) context).showSelectButton();
                }
                // showSelectButton drops a fifth pick from the list; redrawing unticks its box.
                if (isChecked != checkedItems.contains(path)) {
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Decodes the file at the largest power-of-two reduction that keeps both sides at least
     * minSide, e.g. 1/8 for a 4000x3000 photo and THUMBNAIL_SIZE. An unreadable file gives null.
     */
    public static Bitmap decodeSampled(String path, int minSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= minSide
                && options.outHeight / (sampleSize * 2) >= minSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
