/*
 * Lets the user erase parts of a picture with a finger and returns the edited picture.
 * initComponent decodes the file into a mutable ARGB copy, puts a Canvas over it, and sets up a
 * clearing, round-capped stroke paint. The touch listener converts each event into bitmap
 * coordinates, draws a line through that paint from the previous point to the current one, and
 * invalidates the view so the change shows. Done passes the same bitmap to finishWithPicture.
 */
package com.sellalin.womensareephotosuit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
 * Rubs out the background of the image at the "path" extra: the finger clears the pixels it
 * passes over. Done writes the result to the erase temp file and returns its "path".
 */
public class EraserActivity extends BaseActivity {

    private ImageButton icImgBack;
    private Button btnDone;
    private ImageView imgErase;
    Bitmap eraseBitmap;
    Canvas eraseCanvas;
    Paint erasePaint;
    /**
     * The previous touch point in bitmap pixels, where the next erased segment starts.
     */
    float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eraser_activity);
        initComponent();
        initAddListner();
        displayIntestinal();
    }

    @Override
    protected void initComponent() {
        icImgBack = findViewById(R.id.ic_img_back);
        btnDone = findViewById(R.id.btnDone);
        imgErase = findViewById(R.id.imgErase);
        // copy gives a mutable bitmap, which the Canvas below needs; the decoded one may not be
        // mutable.
        eraseBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path")).copy(Bitmap.Config.ARGB_8888, true);
        // A photo without alpha, such as a JPEG, must take transparency where it is rubbed out.
        eraseBitmap.setHasAlpha(true);
        eraseCanvas = new Canvas(eraseBitmap);
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets every pixel under the stroke to fully transparent, whatever the paint's
        // colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        // The brush is a twentieth of the picture's longer side.
        erasePaint.setStrokeWidth(Math.max(eraseBitmap.getWidth(), eraseBitmap.getHeight()) / 20f);
        imgErase.setImageBitmap(eraseBitmap);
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
        imgErase.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float[] point = BitmapManager.toBitmapPoint(imgErase, event);
                // On ACTION_DOWN the last point is set to the touch itself, so the line below has
                // zero length. The round cap then leaves a single dot instead of joining this
                // stroke to the previous one.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    lastX = point[0];
                    lastY = point[1];
                }
                // Drawing segments between successive points leaves no gaps when the finger moves
                // fast between events.
                eraseCanvas.drawLine(lastX, lastY, point[0], point[1], erasePaint);
                lastX = point[0];
                lastY = point[1];
                imgErase.invalidate();
                return true;
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithPicture(eraseBitmap, new File(new File(getFilesDir(), Constant.ERASE_TEMP_FOLDER_NAME),
                        Constant.TEMP_ERASE_FILE_NAME), "path");
            }
        });
    }
}
