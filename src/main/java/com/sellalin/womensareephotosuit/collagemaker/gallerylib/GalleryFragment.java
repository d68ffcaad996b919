/*
 * Shows the device's images in a three-column grid, lets the user toggle a selection up to a
 * limit, and turns that selection into one saved PNG that EditorActivity opens. The mode flags and
 * the limit come from the setters, and getLimit reads them each time it is called. Each tap
 * changes selectedList and then redraws the tapped cell and the counter. Done starts mComposeTask,
 * which decodes and shrinks each selected photo off the main thread in the order tapped and passes
 * the bitmaps to composeImage. On success it opens the editor and removes this fragment.
 */
package com.sellalin.womensareephotosuit.collagemaker.gallerylib;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.womensareephotosuit.EditorActivity;
import com.sellalin.womensareephotosuit.R;
import com.sellalin.womensareephotosuit.helper.RecyclerItemClickListener;
import com.sellalin.womensareephotosuit.utility.BitmapManager;
import com.sellalin.womensareephotosuit.utility.Constant;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the device's photos. The user selects up to the limit; Done composes one image from
 * them, as set by the mode (the photo itself, the photo beside its mirror image, the photos laid
 * on a page, or a grid of them) and opens it in EditorActivity.
 */
public class GalleryFragment extends Fragment {

    public static final int MAX_COLLAGE = 9;
    /**
     * The width of a composed collage or scrapbook page in pixels.
     */
    private static final int PAGE_SIZE = 1024;

    /**
     * Default cap when setLimitMax is never called; single-photo mode ignores it.
     */
    private int limitMax = 6;
    /**
     * composeImage reads these flags in a fixed order: mirror first, then scrapbook, then single,
     * else grid. When several are set, the earlier one wins.
     */
    private boolean collageSingleMode, isMirrorSelector, isScrapbook, isShape;
    /**
     * Every image uri found by loadPhotos, in grid order; adapter positions index straight into
     * it.
     */
    private final ArrayList<Uri> photoList = new ArrayList<>();
    /**
     * Uris chosen so far, in tap order. The grid and the compose task both read this list, and its
     * order is the order in which photos are laid out.
     */
    private final ArrayList<Uri> selectedList = new ArrayList<>();
    private RecyclerView recyclerGallery;
    private TextView txtSelectedCount;
    private Button btnGalleryBack, btnGalleryDone;

    public void setCollageSingleMode(boolean collageSingleMode) {
        this.collageSingleMode = collageSingleMode;
    }

    public void setIsMirrorSelector(boolean isMirrorSelector) {
        this.isMirrorSelector = isMirrorSelector;
    }

    public void setIsScrapbook(boolean isScrapbook) {
        this.isScrapbook = isScrapbook;
    }

    public void setIsShape(boolean isShape) {
        this.isShape = isShape;
    }

    public void setLimitMax(int limitMax) {
        this.limitMax = limitMax;
    }

    /**
     * A single-photo mode takes one photo whatever limit is set.
     */
    private int getLimit() {
        return collageSingleMode ? 1 : limitMax;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_fragment, container, false);
        recyclerGallery = view.findViewById(R.id.recyclerGallery);
        txtSelectedCount = view.findViewById(R.id.txtSelectedCount);
        btnGalleryBack = view.findViewById(R.id.btnGalleryBack);
        btnGalleryDone = view.findViewById(R.id.btnGalleryDone);
        // The list is filled before the adapter is attached, so the first layout already has every
        // item.
        loadPhotos();
        recyclerGallery.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerGallery.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView imgGalleryItem = (ImageView) holder.itemView;
                // The cell's activated state shows whether its uri is currently in selectedList.
                imgGalleryItem.setActivated(selectedList.contains(photoList.get(position)));
                // Thumbnails are decoded at 200x200 and cropped from the centre, not loaded as
                // full photos.
                Picasso.get().load(photoList.get(position)).resize(200, 200).centerCrop().into(imgGalleryItem);
            }

            @Override
            public int getItemCount() {
                return photoList.size();
            }
        });
        initAddListner();
        updateCount();
        return view;
    }

    private void initAddListner() {
        recyclerGallery.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerGallery, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Uri uri = photoList.get(position);
                // A tap on a selected photo always deselects it, even when the limit is reached. A
                // new photo is added only while the count is below the limit; otherwise a toast
                // shows and nothing changes. For example, with limit 1 and one photo chosen,
                // tapping another shows "You can select up to 1 photos".
                if (selectedList.contains(uri)) {
                    selectedList.remove(uri);
                } else if (selectedList.size() < getLimit()) {
                    selectedList.add(uri);
                } else {
                    Toast.makeText(getContext(), "You can select up to " + getLimit() + " photos", Toast.LENGTH_SHORT).show();
                }
                // Rebinds only this cell so that its activated state matches the new selection.
                recyclerGallery.getAdapter().notifyItemChanged(position);
                updateCount();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        btnGalleryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnGalleryDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, Done does nothing.
                if (!selectedList.isEmpty()) {
                    new mComposeTask().execute();
                }
            }
        });
    }

    private void updateCount() {
        txtSelectedCount.setText(selectedList.size() + "/" + getLimit());
    }

    /**
     * The device's photos, newest first.
     */
    private void loadPhotos() {
        // Only the _ID column is read, and each row becomes a content uri. Photos added at the
        // same moment are ordered by the larger id first.
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID}, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC, " + MediaStore.Images.ImageColumns._ID + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photoList.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
            cursor.close();
        }
    }

    /**
     * Closes the gallery.
     */
    public void onBackPressed() {
        // Removing the fragment is how both Back and a finished compose close the gallery; the
        // hosting activity stays open.
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    private Bitmap composeImage(List<Bitmap> photos) {
        // Mirror mode uses only the first selected photo. The canvas is twice as wide. The scale
        // of -1 flips the photo across x = 0 into [-w, 0], and the shift of 2w moves it into [w,
        // 2w]. For a photo 200 pixels wide, a pixel at x 50 lands near x 350.
        if (isMirrorSelector) {
            Bitmap photo = photos.get(0);
            Bitmap mirror = Bitmap.createBitmap(photo.getWidth() * 2, photo.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mirror);
            canvas.drawBitmap(photo, 0, 0, null);
            Matrix matrix = new Matrix();
            matrix.setScale(-1, 1);
            matrix.postTranslate(photo.getWidth() * 2, 0);
            canvas.drawBitmap(photo, matrix, null);
            return mirror;
        }
        if (isScrapbook) {
            // The photos lie on a plain page, each in half its width, stepping down from the top
            // left corner.
            Bitmap page = Bitmap.createBitmap(PAGE_SIZE, PAGE_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(page);
            canvas.drawColor(Color.rgb(255, 243, 224));
            int box = PAGE_SIZE / 2;
            // step spreads the photos so that the last one starts at PAGE_SIZE - box. Two photos
            // give step 512, so they sit at (0,0) and (512,512); one photo gives step 0. Integer
            // division can leave a small gap at the bottom right: four photos give step 170, and
            // the last one starts at 510.
            int step = photos.size() > 1 ? (PAGE_SIZE - box) / (photos.size() - 1) : 0;
            for (int i = 0; i < photos.size(); i++) {
                Bitmap photo = photos.get(i);
                // Fits the photo inside the box while keeping its aspect ratio. A 200x300 photo
                // scales by min(2.56, 1.71) to about 341x512.
                float scale = Math.min((float) box / photo.getWidth(), (float) box / photo.getHeight());
                canvas.drawBitmap(photo, null, new Rect(i * step, i * step, i * step + Math.round(photo.getWidth() * scale),
                        i * step + Math.round(photo.getHeight() * scale)), null);
            }
            return page;
        }
        // Single mode returns the decoded photo unchanged, so the result has the size of the
        // shrunk source.
        if (collageSingleMode) {
            return photos.get(0);
        }
        // A grid of square cells, as many columns as the square root of the count rounds up to,
        // each photo cut to its cell from its middle.
        int columns = (int) Math.ceil(Math.sqrt(photos.size()));
        // Rows round up: 5 photos give 3 columns and 2 rows.
        int rows = (photos.size() + columns - 1) / columns;
        // Cells are whole pixels, so the grid can be slightly narrower than PAGE_SIZE: 3 columns
        // give cell 341 and a bitmap 1023 wide. Cells with no photo stay white.
        int cell = PAGE_SIZE / columns;
        Bitmap grid = Bitmap.createBitmap(cell * columns, cell * rows, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(grid);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < photos.size(); i++) {
            Bitmap photo = photos.get(i);
            // Each photo is cut to its largest centred square and then stretched or shrunk to the
            // cell. A 200x300 photo gives side 200, taken from top 50.
            int side = Math.min(photo.getWidth(), photo.getHeight());
            int left = (photo.getWidth() - side) / 2;
            int top = (photo.getHeight() - side) / 2;
            // Cells fill left to right, then top to bottom, in selection order.
            int x = (i % columns) * cell;
            int y = (i / columns) * cell;
            canvas.drawBitmap(photo, new Rect(left, top, left + side, top + side), new Rect(x, y, x + cell, y + cell), null);
        }
        return grid;
    }

    /**
     * Each Done tap starts a new task. Its result is the absolute path of the saved file, or null
     * when any step fails.
     */
    public class mComposeTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                List<Bitmap> photos = new ArrayList<>();
                for (Uri uri : selectedList) {
                    // Decoding runs off the main thread. Each bitmap is shrunk so its longer side
                    // is at most 1024 before composing.
                    InputStream inputStream = requireContext().getContentResolver().openInputStream(uri);
                    photos.add(BitmapManager.resizeBitmap(BitmapFactory.decodeStream(inputStream)));
                    inputStream.close();
                }
                // The file name is fixed, so each compose overwrites the previous one in the app's
                // private temp folder; the folder is created if it is missing.
                return BitmapManager.saveBitmap(composeImage(photos), new File(new File(requireContext().getFilesDir(),
                        Constant.TEMP_FOLDER_NAME), "collage" + Constant.IMAGE_TYPE_PNG)).getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // Skips the editor when composing failed or the fragment was removed meanwhile,
            // because getActivity and startActivity need an attached fragment.
            if (path == null || !isAdded()) {
                return;
            }
            Intent intent = new Intent(getActivity(), EditorActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
            // The gallery closes only after the editor has been started.
            onBackPressed();
        }
    }
}
