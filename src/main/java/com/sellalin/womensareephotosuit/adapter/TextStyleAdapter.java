/*
 * Lists typefaces as sample text rows; a tap applies the row's typeface to the txtName view of the
 * hosting AddTextActivity. The context passed in is cast to AddTextActivity at construction, so
 * the adapter can only be built with that activity.
 */
package com.sellalin.womensareephotosuit.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.womensareephotosuit.AddTextActivity;
import com.sellalin.womensareephotosuit.R;

import java.util.ArrayList;

public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.Holder> {

    private Context mContext;
    private ArrayList<Typeface> mTypeFace;
    public AddTextActivity addTextActivity;

    public TextStyleAdapter(Context mContext, ArrayList<Typeface> mTypeFace) {
        this.mContext = mContext;
        this.mTypeFace = mTypeFace;
        // Throws ClassCastException at construction if the context is not an AddTextActivity.
        addTextActivity = (AddTextActivity) mContext;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.text_style_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // Each row previews its own typeface on its sample text.
        holder.txtStyle.setTypeface(mTypeFace.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind, so the typeface applied is the one shown on
                // this row.
                addTextActivity.txtName.setTypeface(mTypeFace.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTypeFace.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView txtStyle;

        public Holder(@NonNull View itemView) {
            super(itemView);

            txtStyle = itemView.findViewById(R.id.txtStyle);
        }
    }
}
