/*
 * Composes the final picture inside frmEditor from the photo at the "path" extra, an optional suit
 * image loaded by Picasso, a background picked from the strip, and any number of sticker and text
 * bitmaps. StickerActivity and AddTextActivity are started for a result and hand their bitmaps
 * back through session; onActivityResult then adds each one as a new ImageView. All movable views
 * share moveTouchListener, which records the touched view in selectedView and feeds the
 * ScaleGestureDetector. A pinch therefore scales the view last touched, while a one-finger drag
 * moves it. Save renders frmEditor into a bitmap, writes it with saveImage and opens
 * ShareScreenActivity with its location.
 */
package com.sellalin.womensareephotosuit;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.womensareephotosuit.adapter.BackgroundAdapter;
import com.sellalin.womensareephotosuit.helper.RecyclerItemClickListener;
import com.sellalin.womensareephotosuit.utility.BitmapManager;
import com.sellalin.womensareephotosuit.utility.Constant;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the photo at the "path" extra under the suit picture at "suit" ("pos" "0" is the no-suit
 * placeholder). The photo, stickers and texts move by drag and scale by pinch; a background can be
 * set from the strip. Save writes the picture to Pictures/PhotoSuitEditor and opens the share
 * screen.
 */
public class EditorActivity extends BaseActivity {

    private ImageButton icImgBack;
    private Button btnSticker, btnText, btnSave;
    private FrameLayout frmEditor;
    private ImageView imgBackground, imgPhoto, imgSuit;
    private RecyclerView recyclerBackground;
    /**
     * Index 0 holds the placeholder added by loadBackgroundList, so a strip position maps straight
     * to an entry here and to the JSON element one before it.
     */
    ArrayList<HashMap<String, String>> backgroundData;
    /**
     * The view that the last touch went to; a pinch scales it.
     */
    View selectedView;
    ScaleGestureDetector scaleGestureDetector;
    View.OnTouchListener moveTouchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity);
        initComponent();
        initAddListner();
        displayIntestinal();
        showBanner();
        initData();
        loadBackgroundList();
    }

    @Override
    protected void initComponent() {
        icImgBack = findViewById(R.id.ic_img_back);
        btnSticker = findViewById(R.id.btnSticker);
        btnText = findViewById(R.id.btnText);
        btnSave = findViewById(R.id.btnSave);
        frmEditor = findViewById(R.id.frmEditor);
        imgBackground = findViewById(R.id.imgBackground);
        imgPhoto = findViewById(R.id.imgPhoto);
        imgSuit = findViewById(R.id.imgSuit);
        recyclerBackground = findViewById(R.id.recyclerBackground);
        recyclerBackground.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // onScale reads selectedView, which the move listener sets before passing each event to
        // this detector, so the scaled view is always the one that received the touch.
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor multiplies the current scale, so two steps of 1.1 take a view from
                // 1.0 to 1.1 and then to 1.21.
                selectedView.setScaleX(selectedView.getScaleX() * detector.getScaleFactor());
                selectedView.setScaleY(selectedView.getScaleY() * detector.getScaleFactor());
                return true;
            }
        });
    }

    @Override
    protected void initAddListner() {
        icImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                finish();
            }
        });
        // One instance serves the photo and every added sticker, so lastX and lastY are shared.
        // Each ACTION_DOWN resets them to the new touch, which keeps the last position on one view
        // from carrying into a drag on another.
        moveTouchListener = new View.OnTouchListener() {
            float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectedView = v;
                scaleGestureDetector.onTouchEvent(event);
                // Only a one-finger move translates; with two fingers down the gesture is left to
                // the scale detector.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                    // Raw screen coordinates are used because the view's own coordinates shift as
                    // it is translated. A move from raw x 500 to 520 adds 20 to the translation.
                    v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                    v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                }
                // Updated on every action, including ACTION_DOWN, so the first move measures from
                // where the finger landed.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        };
        imgPhoto.setOnTouchListener(moveTouchListener);
        btnSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                startActivityForResult(new Intent(EditorActivity.this, StickerActivity.class), Constant.REQ_ADD_STICKER_CODE);
            }
        });
        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                startActivityForResult(new Intent(EditorActivity.this, AddTextActivity.class), Constant.REQ_ADD_TEXT_CODE);
            }
        });
        recyclerBackground.addOnItemTouchListener(new RecyclerItemClickListener(EditorActivity.this, recyclerBackground, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the no-image placeholder: it clears the background.
                if (position == 0) {
                    imgBackground.setImageDrawable(null);
                } else {
                    Picasso.get().load(backgroundData.get(position).get("background_image")).into(imgBackground);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                // The bitmap has the frame's current size, and draw renders the frame with its
                // child views, including their translations and scales.
                Bitmap bitmap = Bitmap.createBitmap(frmEditor.getWidth(), frmEditor.getHeight(), Bitmap.Config.ARGB_8888);
                frmEditor.draw(new Canvas(bitmap));
                try {
                    Intent intent = new Intent(EditorActivity.this, ShareScreenActivity.class);
                    // saveImage gives a content Uri string from Android Q on and a file Uri string
                    // before that; this string is what the share screen receives.
                    intent.putExtra(Constant.IMG_PATH, saveImage(bitmap));
                    startActivity(intent);
                } catch (IOException e) {
                    Toast.makeText(EditorActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void initData() {
        // BitmapFactory returns null for a file it cannot decode, which leaves imgPhoto empty.
        imgPhoto.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
        String suit = getIntent().getStringExtra("suit");
        // A null "pos" still loads the suit, since only the exact string "0" marks the
        // placeholder.
        if (suit != null && !"0".equals(getIntent().getStringExtra("pos"))) {
            Picasso.get().load(suit).into(imgSuit);
        }
    }

    /**
     * The backgrounds of the stored template JSON, after the no-image placeholder.
     */
    private void loadBackgroundList() {
        backgroundData = new ArrayList<>();
        HashMap<String, String> hashMap = new HashMap<>();
        // The placeholder goes in first so that it is always at position 0, which the click
        // handler treats as clearing the background.
        hashMap.put("background_image", Constant.SERVER_NAME + "crossapps/noimage.png");
        backgroundData.add(hashMap);
        try {
            JSONArray backgroundJSONArray = new JSONObject(appUtility.getTemplateJson()).getJSONArray("backgroundList");
            for (int i = 0; i < backgroundJSONArray.length(); i++) {
                HashMap<String, String> map = new HashMap<>();
                // getString throws when an element has no background_image. The catch then ends
                // the loop, keeping the entries added before it.
                map.put("background_image", backgroundJSONArray.getJSONObject(i).getString("background_image"));
                backgroundData.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also set after the catch, so the strip always has at least the placeholder.
        recyclerBackground.setAdapter(new BackgroundAdapter(EditorActivity.this, backgroundData));
    }

    /**
     * Adds a sticker or text bitmap in the middle of the picture, movable like the photo.
     */
    private void addMovableImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(moveTouchListener);
        // Each new view is added last, so it draws above the photo and earlier stickers and
        // receives touches before them.
        frmEditor.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Writes the picture as a PNG into Pictures/PhotoSuitEditor, through MediaStore from Q on, and
     * returns its location.
     */
    private String saveImage(Bitmap bitmap) throws IOException {
        // The millisecond timestamp gives saves made at different moments different names, so they
        // do not overwrite one another.
        String fileName = "PhotoSuit_" + System.currentTimeMillis() + Constant.IMAGE_TYPE_PNG;
        // Q itself takes this branch as well as later versions. Earlier versions write a plain
        // file into the public Pictures folder below.
        if (appUtility.isVersionGraterQ() || appUtility.isVersionEQUALQ()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + Constant.APP_FOLDER_NAME);
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("The picture could not be added to the gallery");
            }
            OutputStream out = getContentResolver().openOutputStream(uri);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return uri.toString();
        }
        File file = BitmapManager.saveBitmap(bitmap, new File(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), Constant.APP_FOLDER_NAME), fileName));
        return Uri.fromFile(file).toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sticker or text screen adds nothing. On success the bitmap is taken from
        // session, where that screen left it.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constant.REQ_ADD_STICKER_CODE) {
                addMovableImage(session.getBmpSticker());
            } else if (requestCode == Constant.REQ_ADD_TEXT_CODE) {
                addMovableImage(session.getBmpTextSticker());
            }
        }
    }
}
