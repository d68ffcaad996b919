/*
 * Shows a grid of sticker images from a list of URL strings, loading each with Picasso behind a
 * spinner. A tap on a sticker hands its position back to the hosting StickerActivity through
 * showStickerView, which decides what to show next. The adapter therefore only works when built
 * with that activity as its context.
 */
package com.sellalin.womensareephotosuit.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.womensareephotosuit.R;
import com.sellalin.womensareephotosuit.StickerActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.Holder> {

    private Context mContext;
    private ArrayList<String> mStickerList;

    public StickerCategoryAdapter(Context mContext, ArrayList<String> mStickerList) {
        this.mContext = mContext;
        this.mStickerList = mStickerList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sticker_category_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        Log.e("POS", "" + position);
        // The cast throws ClassCastException on bind if the context given to the constructor is
        // not a StickerActivity.
        final StickerActivity stickerActivity = (StickerActivity) mContext;
        String sticker_image = mStickerList.get(position);

        // Shown on every bind, since a reused holder may have had the bar hidden by an earlier
        // successful load.
        holder.progressBar.setVisibility(View.VISIBLE);
        Picasso.get().load(sticker_image).into(holder.imgSticker, new Callback() {
            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {

            }
        });
        holder.imgSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the position captured at bind time, which is the index into mStickerList
                // of the sticker shown when the row was bound.
                stickerActivity.showStickerView(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mStickerList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView imgSticker;
        private ProgressBar progressBar;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imgSticker = itemView.findViewById(R.id.imgSticker);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
