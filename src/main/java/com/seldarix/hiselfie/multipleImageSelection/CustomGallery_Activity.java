/*
 * Shows the device's external-storage images in a grid, lets the user check up to four, and
 * returns their file paths to the activity that started it. onCreate binds the views and the
 * button listener, queries MediaStore into the static path list, then hands that list to
 * GridView_Adapter. The order matters because the adapter is built from the list the fetch has
 * just filled. showSelectButton reads the adapter's checked items to update the button, and
 * onClick packs them into the result Intent before finishing.
 */
package com.seldarix.hiselfie.multipleImageSelection;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.seldarix.hiselfie.R;
import com.seldarix.hiselfie.index.activity.IndexActivity;

import java.util.ArrayList;

public class CustomGallery_Activity extends AppCompatActivity implements View.OnClickListener {

    private GridView galleryImagesGridView;
    private GridView_Adapter imagesAdapter;
    private Button selectImages;
    /**
     * Static, so every instance of this activity shares it, and each fetch replaces it with a new
     * list.
     */
    private static ArrayList<String> galleryImageUrls;
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customgallery_activity);
        initViews();
        setListeners();
        fetchGalleryImages();
        setUpGridView();

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initViews() {
        selectImages = (Button) findViewById(R.id.selectImagesBtn);
        galleryImagesGridView = (GridView) findViewById(R.id.galleryImagesGridView);
    }

    /**
     * Reads the file-path column of every image row into galleryImageUrls. Ordering by DATE_TAKEN
     * DESC puts the most recently taken photo at index 0 of the list the grid shows.
     */
    private void fetchGalleryImages() {
        final String[] columns = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID};
        final String orderBy = MediaStore.Images.Media.DATE_TAKEN;
        Cursor imagecursor = managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                null, orderBy + " DESC");

        galleryImageUrls = new ArrayList<String>();

        // Rows are visited by position, so list index i matches cursor row i, which the print
        // below relies on.
        for (int i = 0; i < imagecursor.getCount(); i++) {
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            galleryImageUrls.add(imagecursor.getString(dataColumnIndex));

            System.out.println("Array path" + galleryImageUrls.get(i));
        }
    }

    private void setUpGridView() {
        imagesAdapter = new GridView_Adapter(this, galleryImageUrls, true);
        galleryImagesGridView.setAdapter(imagesAdapter);
    }

    private void setListeners() {
        selectImages.setOnClickListener(this);
    }

    /**
     * Maps the current checked count to the button's state. 0 hides it, 1 to 3 show text such as
     * "2 - Images Selected", and exactly 4 shows "Done".
     */
    public void showSelectButton() {
        ArrayList<String> selectedItems = imagesAdapter.getCheckedItems();

        if (selectedItems.size() > 0) {
            // With five checked, the last entry of the returned list is dropped and an alert that
            // can't be cancelled is shown. The button text keeps its previous value.
            if (selectedItems.size() > 4) {
                selectedItems.remove(selectedItems.size() - 1);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        this);
                alertDialogBuilder.setTitle("Alert");
                alertDialogBuilder.setMessage("You can select only 4 images..!");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface, int arg1) {
                                dialogInterface.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else if (selectedItems.size() < 4) {
                selectImages.setText(selectedItems.size() + " - Images Selected");
                selectImages.setVisibility(View.VISIBLE);
            } else {
                selectImages.setText("Done");
                selectImages.setVisibility(View.VISIBLE);
            }
        } else
            selectImages.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Only the select button is handled. The list is sent with ArrayList.toString, so three
        // paths arrive as one string of the form "[a, b, c]" under
        // IndexActivity.CustomGalleryIntentKey.
        switch (v.getId()) {
            case R.id.selectImagesBtn:
                ArrayList<String> selectedItems = imagesAdapter.getCheckedItems();
                Intent intent = new Intent();
                intent.putExtra(IndexActivity.CustomGalleryIntentKey, selectedItems.toString());
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }


    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no extra.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
