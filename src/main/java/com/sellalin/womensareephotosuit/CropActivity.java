/*
 * Lets the user mark a rectangle on the session bitmap by dragging, and returns that part of it.
 * The touch listener turns each touch into bitmap coordinates and keeps the drag's start on
 * ACTION_DOWN. On every later event it rebuilds cropRect from the start and current points, then
 * repaints a copy of the picture with a yellow outline. The Done handler crops originalBitmap with
 * cropRect and passes it to finishWithPicture.
 */
package com.sellalin.womensareephotosuit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sellalin.womensareephotosuit.utility.BitmapManager;
import com.sellalin.womensareephotosuit.utility.Constant;

import java.io.File;

/**
 * Crops the bitmap that MenuActivity put in session. The user drags out a rectangle; Done writes
 * that part as a PNG and returns its path in the "uri" extra. With no rectangle the whole picture
 * is kept.
 */
public class CropActivity extends BaseActivity {

    private ImageButton icImgBack;
    private Button btnDone;
    private ImageView imgCrop;
    /**
     * Stays unmarked: the outline is only ever drawn on displayBitmap, so the cropped pixels never
     * contain it.
     */
    Bitmap originalBitmap;
    Bitmap displayBitmap;
    /**
     * The dragged rectangle in the bitmap's pixels.
     */
    Rect cropRect = new Rect();
    float startX, startY;
    Paint rectPaint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity);
        initComponent();
        initAddListner();
        displayIntestinal();
    }

    @Override
    protected void initComponent() {
        icImgBack = findViewById(R.id.ic_img_back);
        btnDone = findViewById(R.id.btnDone);
        imgCrop = findViewById(R.id.imgCrop);
        rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4);
        rectPaint.setColor(Color.YELLOW);
        originalBitmap = session.getBitmap();
        // A mutable copy is needed because a Canvas draws into it.
        displayBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        imgCrop.setImageBitmap(displayBitmap);
    }

    @Override
    protected void initAddListner() {
        icImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        imgCrop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float[] point = BitmapManager.toBitmapPoint(imgCrop, event);
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startX = point[0];
                    startY = point[1];
                } else {
                    // Taking the min and max lets the drag run in any direction: from (300, 200)
                    // to (100, 50) gives left 100, top 50, right 300, bottom 200.
                    cropRect.set(Math.round(Math.min(startX, point[0])), Math.round(Math.min(startY, point[1])),
                            Math.round(Math.max(startX, point[0])), Math.round(Math.max(startY, point[1])));
                    // intersect clips the rectangle to the bitmap. A drag wholly outside it leaves
                    // no overlap, and the rectangle is then emptied so that Done keeps the whole
                    // picture.
                    if (!cropRect.intersect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight())) {
                        cropRect.setEmpty();
                    }
                    Canvas canvas = new Canvas(displayBitmap);
                    // Repainting the original first wipes out the previous outline before the new
                    // one is drawn.
                    canvas.drawBitmap(originalBitmap, 0, 0, null);
                    canvas.drawRect(cropRect, rectPaint);
                    imgCrop.invalidate();
                }
                return true;
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap cropped = originalBitmap;
                // A tap without movement gives a rectangle of zero width and height, which counts
                // as empty. After the clipping above, a non-empty rectangle lies inside the
                // bitmap, as createBitmap requires.
                if (!cropRect.isEmpty()) {
                    cropped = Bitmap.createBitmap(originalBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
                }
                finishWithPicture(cropped, new File(new File(getFilesDir(), Constant.TEMP_FOLDER_NAME), "crop" + Constant.IMAGE_TYPE_PNG), "uri");
            }
        });
    }
}
