/*
 * Lists app entries as rows of logo, name and size, one row per AdsModel in the list, using the
 * trendy_app_item layout. Picasso loads each logo, and each bind tints the filled stars of the
 * row's rating bar white.
 */
package com.sellalin.womensareephotosuit.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.womensareephotosuit.R;
import com.sellalin.womensareephotosuit.model.AdsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TrenadyAppAdapter extends RecyclerView.Adapter<TrenadyAppAdapter.Mholder> {
    ArrayList<AdsModel> mAdsList;
    /**
     * Read only when resolving the star colour; rows are inflated with the parent's context.
     */
    private Context mContext;

    public TrenadyAppAdapter(Context mContext, ArrayList<AdsModel> mAdsList) {
        this.mContext = mContext;
        this.mAdsList = mAdsList;
    }

    @NonNull
    @Override
    public Mholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trendy_app_item, parent, false);
        return new Mholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Mholder holder, int position) {
        AdsModel model = mAdsList.get(position);

        Picasso.get().load(model.getApp_logo()).into(holder.imgIcon);
        holder.txtTitle.setText(model.getApp_name());
        holder.txtSize.setText(model.getApp_size());
        // The cast fails with ClassCastException unless the rating bar's progress drawable is a
        // LayerDrawable.
        LayerDrawable stars = (LayerDrawable) holder.rtbarRating.getProgressDrawable();
        // Index 2 is the filled-star progress layer of a RatingBar's layered drawable; SRC_ATOP
        // repaints those stars white while keeping their shape.
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);

    }


    @Override
    public int getItemCount() {
        return mAdsList.size();
    }

    public class Mholder extends RecyclerView.ViewHolder {
        private ImageView imgIcon;
        private TextView txtTitle;
        private RatingBar rtbarRating;
        private TextView txtSize;

        public Mholder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            rtbarRating = itemView.findViewById(R.id.rtbarRating);
            txtSize = itemView.findViewById(R.id.txtSize);
        }
    }
}
