/*
 * Shows a scrolling list of suit images, one per map in the supplied list, loaded by Picasso from
 * the "suit_image" key. Position 0 is drawn in imgNoImage and every other position in imgSuit, so
 * each bind sets both views' visibility. A spinner covers each row until Picasso reports a
 * successful load.
 */
package com.sellalin.womensareephotosuit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.womensareephotosuit.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class SuitAdapter extends RecyclerView.Adapter<SuitAdapter.Holder> {

    public Context mContext;
    /**
     * Each map needs a "suit_image" entry; the caller's list is kept by reference, not copied.
     */
    ArrayList<HashMap<String, String>> mSuit;

    public SuitAdapter(Activity applicationContext, ArrayList<HashMap<String, String>> mSuit) {
        this.mSuit = mSuit;
        // Only the Activity's application context is stored, and rows are inflated with it.
        mContext = applicationContext.getApplicationContext();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.suit_big_items, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        HashMap<String, String> suits = mSuit.get(position);

        // Set on each bind because holders are reused and the previous image's success callback
        // may have hidden it.
        holder.progressBar.setVisibility(View.VISIBLE);

        // Setting both views here, rather than only the one being loaded, stops a recycled holder
        // from showing the old image alongside the new one; for example a holder that showed row 0
        // and now binds row 3 hides imgNoImage and shows imgSuit.
        if (position != 0) {
            holder.imgNoImage.setVisibility(View.GONE);
            holder.imgSuit.setVisibility(View.VISIBLE);
            Picasso.get().load(suits.get("suit_image")).into(holder.imgSuit, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {

                }
            });
        } else {
            holder.imgNoImage.setVisibility(View.VISIBLE);
            holder.imgSuit.setVisibility(View.GONE);
            Picasso.get().load(suits.get("suit_image")).into(holder.imgNoImage, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mSuit.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private ImageView imgSuit;
        private ImageView imgNoImage;
        private ProgressBar progressBar;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imgSuit = itemView.findViewById(R.id.imgSuit);
            imgNoImage = itemView.findViewById(R.id.imgNoImage);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
