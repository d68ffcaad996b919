/*
 * Lets the user type a caption, pick one of five typefaces from a horizontal strip, and turns the
 * caption into a bitmap sticker. The colour comes from session and is used both for the field and
 * for the drawn text, so the preview matches the result. On Done, textToBitmap draws the trimmed
 * text in the field's current typeface and size. The bitmap is stored with
 * session.setBmpTextSticker and RESULT_OK is returned, so the caller reads the bitmap from session
 * rather than from an extra. Back returns RESULT_CANCELED and stores nothing.
 */
package com.sellalin.womensareephotosuit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.womensareephotosuit.adapter.TextStyleAdapter;

import java.util.ArrayList;

/**
 * The user types a text and picks its typeface from the list (TextStyleAdapter sets it on
 * txtName); Done hands the text to the editor as a bitmap through session.
 */
public class AddTextActivity extends BaseActivity {

    /**
     * Public, and the source of the typeface and text size that textToBitmap uses, so whatever
     * style the field shows is the style that gets drawn.
     */
    public EditText txtName;
    private ImageButton icImgBack;
    private Button btnDone;
    private RecyclerView recyclerTextStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_text_activity);
        initComponent();
        initAddListner();
        displayIntestinal();
    }

    @Override
    protected void initComponent() {
        txtName = findViewById(R.id.txtName);
        icImgBack = findViewById(R.id.ic_img_back);
        btnDone = findViewById(R.id.btnDone);
        recyclerTextStyle = findViewById(R.id.recyclerTextStyle);
        txtName.setTextColor(session.getColor());
        // The strip shows these in this order, starting with the plain default.
        ArrayList<Typeface> typefaces = new ArrayList<>();
        typefaces.add(Typeface.DEFAULT);
        typefaces.add(Typeface.DEFAULT_BOLD);
        typefaces.add(Typeface.SERIF);
        typefaces.add(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
        typefaces.add(Typeface.MONOSPACE);
        recyclerTextStyle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerTextStyle.setAdapter(new TextStyleAdapter(this, typefaces));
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
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = txtName.getText().toString().trim();
                // Trimming first means input made only of spaces is refused as well, before
                // textToBitmap could be asked for a bitmap of zero width.
                if (text.isEmpty()) {
                    Toast.makeText(AddTextActivity.this, getString(R.string.empty_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                session.setBmpTextSticker(textToBitmap(text));
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Draws the text in txtName's typeface, size and colour on a transparent bitmap that fits it.
     */
    private Bitmap textToBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(txtName.getTypeface());
        paint.setTextSize(txtName.getTextSize());
        paint.setColor(session.getColor());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text));
        // The height spans the full line from ascent to descent; ascent is negative, so with
        // ascent -40 and descent 10 the bitmap is 50 pixels tall.
        int height = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing at y = -ascent puts the baseline 40 pixels down in that example, so the tallest
        // glyphs reach the top edge and descenders end at the bottom.
        new Canvas(bitmap).drawText(text, 0, -fontMetrics.ascent, paint);
        return bitmap;
    }
}
