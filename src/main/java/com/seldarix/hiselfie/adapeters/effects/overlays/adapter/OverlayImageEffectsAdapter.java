/*
 * Binds a list of OverlayEffectImages to RecyclerView rows. Each row inflates
 * images_overlay_effects, and its ImageView shows the item's icon resource. The constructor stores
 * the list reference as given, so the row count and the bound icons follow whatever the list holds
 * when RecyclerView queries it.
 */
package com.seldarix.hiselfie.adapeters.effects.overlays.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldarix.hiselfie.R;

import java.util.List;

public class OverlayImageEffectsAdapter extends RecyclerView.Adapter<OverlayImageEffectsAdapter.MyViewHolder> {

    private List<OverlayEffectImages> imagesList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image_view;

        public MyViewHolder(View view) {
            super(view);
            try {
                // If the cast fails, image_view stays null. The later setImageResource call then
                // fails inside onBindViewHolder's catch and is only logged.
                image_view = (ImageView) view.findViewById(R.id.myimage);
            }catch (Exception  exp){

            }
        }
    }


    public OverlayImageEffectsAdapter(List<OverlayEffectImages> imagesList) {
        this.imagesList = imagesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.images_overlay_effects, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            final OverlayEffectImages images = imagesList.get(position);
            // A null image_view or an out-of-range position lands in the catch. The row then keeps
            // whatever image its recycled view last showed.
            holder.image_view.setImageResource(images.getIcon());
        }catch(Exception exp){
            Log.d("abc", exp.toString());
        }
    }

    @Override
    public int getItemCount() {
        // A null list throws here, and nothing in this method catches it.
        return imagesList.size();
    }
}
