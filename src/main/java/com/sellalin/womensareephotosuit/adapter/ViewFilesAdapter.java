/*
 * Shows saved photos as a grid of thumbnails with a checkbox each, reporting taps and checks to
 * the hosting context through SavedFileAdapterCallback. The adapter owns its list: setList
 * replaces the contents and updateRecords removes one entry. A tap on a thumbnail sends that
 * file's path to onImageCallback, while toggling a checkbox stores the state on the SavedFiles
 * entry and then passes the whole list to onCheckCallback.
 */
package com.sellalin.womensareephotosuit.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.womensareephotosuit.R;
import com.sellalin.womensareephotosuit.model.SavedFiles;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ViewFilesAdapter extends RecyclerView.Adapter<ViewFilesAdapter.ViewFileHolder> {

    String TAG = getClass().getSimpleName();
    /**
     * Private and final so callers change it only through setList and updateRecords, which also
     * notify the RecyclerView.
     */
    private final List<SavedFiles> savedFilesList = new ArrayList<>();
    Context mContext;
    private SavedFileAdapterCallback mSavedFileAdapterCallback;

    public ViewFilesAdapter(Context mContext) {
        this.mContext = mContext;
        try {
            // Fails at construction, rethrowing with a message, when the context does not
            // implement SavedFileAdapterCallback.
            mSavedFileAdapterCallback = (SavedFileAdapterCallback) mContext;
        } catch (final ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
    }

    @NonNull
    @Override
    public ViewFileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.my_saved_photo_item, parent, false);
        return new ViewFileHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewFileHolder holder, int position) {


        Log.e(TAG, "onBindViewHolder: " + position);
        if (savedFilesList.get(position).isChecked())
            holder.chkSelction.setChecked(true);
        else holder.chkSelction.setChecked(false);
        // fit and centerInside scale each file to the thumbnail's measured size without cropping;
        // noFade skips the fade-in on rebinds.
        Picasso.get().load(savedFilesList.get(position).getFilePath())
                .fit()
                .centerInside()
                .noFade()
                .into(holder.imgFilesImages);

        holder.imgFilesImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current adapter position at click time, so a row shifted by
                // updateRecords reports its own file.
                mSavedFileAdapterCallback.onImageCallback(savedFilesList.get(holder.getAdapterPosition()).getFilePath().toString());
            }
        });
        holder.chkSelction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                savedFilesList.get(holder.getAdapterPosition()).setChecked(isChecked);
                // The adapter's own list is passed, so the receiver sees the checked flags of
                // every entry, including the one just changed.
                mSavedFileAdapterCallback.onCheckCallback(savedFilesList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return savedFilesList.size();
    }


    /**
     * Copies the given list's elements, so later changes to the caller's list do not reach the
     * adapter until setList runs again.
     */
    public void setList(List<SavedFiles> list) {
        savedFilesList.clear();
        savedFilesList.addAll(list);
        notifyDataSetChanged();
        Log.e(TAG, "onNext: " + list.size());
    }

    public void updateRecords(int position) {
        savedFilesList.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from position onward so their checkbox states match the shifted list;
        // for example removing index 1 of 4 moves the old index 2 to 1.
        notifyItemRangeChanged(position, savedFilesList.size());
    }

    public static class ViewFileHolder extends RecyclerView.ViewHolder {
        ImageView imgFilesImages;
        CheckBox chkSelction;

        public ViewFileHolder(@NonNull View itemView) {
            super(itemView);
            imgFilesImages = itemView.findViewById(R.id.imgFilesImages);
            chkSelction = itemView.findViewById(R.id.chkSelction);
        }
    }

    public interface SavedFileAdapterCallback {

        void onCheckCallback(List<SavedFiles> fileList);

        void onImageCallback(String file_path);
    }
}
