/*
 * Shows sticker images from a list of URL strings and, on a tap, loads the bitmap again and hands
 * it to StickerActivity.doAddSticker. Each row first loads its image into the ImageView behind a
 * spinner; the tap starts a separate Picasso load into an anonymous Target. Those Targets stay in
 * mLoadingTargets while their load runs so they are not collected before a result arrives. The
 * context must be a StickerActivity, since each bind casts it.
 */
package com.sellalin.womensareephotosuit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class StickerViewAdapter extends RecyclerView.Adapter<StickerViewAdapter.Holder> {

    private Context mContext;
    private ArrayList<String> mStickerList;
    /**
     * Picasso holds a Target only weakly, so each Target is kept here from the start of its load
     * until its bitmap arrives or fails.
     */
    private ArrayList<Target> mLoadingTargets = new ArrayList<>();

    public StickerViewAdapter(Context mContext, ArrayList<String> mStickerList) {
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
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Log.e("POS", "" + position);
        // Casting here means a context that is not a StickerActivity fails on the first bind with
        // ClassCastException.
        final StickerActivity stickerActivity = (StickerActivity) mContext;
        final String sticker_image = mStickerList.get(position);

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
                // A second load is needed because the click wants a Bitmap rather than an
                // ImageView filled in; the URL is the same one the row already displays.
                Picasso.get()
                        .load(sticker_image)
                        .into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // Removed before the bitmap is handed on; ArrayList.remove of an
                                // object not in the list leaves it unchanged, so this also holds
                                // when onPrepareLoad did not run first.
                                mLoadingTargets.remove(this);
                                stickerActivity.doAddSticker(bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                mLoadingTargets.remove(this);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                // Added here so the Target is strongly held from the start of the
                                // load until one of the two callbacks above removes it.
                                mLoadingTargets.add(this);
                            }
                        });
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
