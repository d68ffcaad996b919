/*
 * Tests the photo editor, opened from the menu with a green 200x300 gallery photo. They cover
 * stickers, text and the background strip, and check each through what the editor shows or through
 * the picture that Save writes. setUp calls Device.setUp first, then adds the photo, launches the
 * menu and opens the editor, so every test starts inside the editor with picture as its layer
 * frame. openStickers and addSticker start the sticker screen, pick a category and a sticker, and
 * hand the result back to the editor. save presses Save and decodes what the share screen points
 * to.
 */
package com.sellalin.womensareephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    EditorActivity editor;
    FrameLayout picture;

    /** The menu's Photo Editor with a green 200x300 photo from the gallery. */
    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.addPhoto("face.png", 200, 300, Color.GREEN, Color.GREEN);
        editor = Device.openEditor(Device.launch());
        picture = editor.findViewById(R.id.frmEditor);
    }

    /**
     * Reads the saved picture back from the Uri in the share screen's mPath through the content
     * resolver, so checks see the pixels that were written, not the ones on screen.
     */
    private Bitmap save() throws Exception {
        Uri saved = Uri.parse(Device.save(editor).mPath);
        return BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(saved));
    }

    private StickerActivity openStickers() {
        editor.findViewById(R.id.btnSticker).performClick();
        StickerActivity stickers = (StickerActivity) Device.next(editor);
        RecyclerView categories = stickers.findViewById(R.id.recyclerCategorySticker);
        // Rows are tapped by child index, so both category rows must be attached before any click.
        Device.waitFor(() -> categories.getChildCount() == 2);
        return stickers;
    }

    private void addSticker(int category) throws Exception {
        StickerActivity stickers = openStickers();
        RecyclerView categories = stickers.findViewById(R.id.recyclerCategorySticker);
        categories.getChildAt(category).findViewById(R.id.imgSticker).performClick();
        Device.waitFor(() -> stickers.recyclerStickers.getChildCount() == 2);
        // Memory runs short: the image cache is emptied, and collected while the sticker loads.
        Field cache = Picasso.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Cache) cache.get(Picasso.get())).clear();
        // Picks the first sticker of the chosen category right after the cache was emptied.
        stickers.recyclerStickers.getChildAt(0).findViewById(R.id.imgSticker).performClick();
        System.gc();
        // The sticker screen finishes itself once its sticker is delivered; returnResult then
        // passes its result to the editor, which adds the sticker as a new child of picture.
        Device.waitFor(() -> stickers.isFinishing());
        Device.returnResult(editor, stickers);
    }

    @Test
    public void stickersFromTwoCategoriesMoveAndShowInSavedPicture() throws Exception {
        addSticker(1);
        // The frame starts with three children, so the first added layer is child 3; after two
        // stickers the count is 5, as asserted below.
        ImageView square = (ImageView) picture.getChildAt(3);
        // The finger goes down at (32,32) in the sticker's own view and lifts 100 pixels lower,
        // which moves it off the spot where the second sticker lands; the check at y + 100 expects
        // it there.
        Device.drag(square, 32, 32, 32, 132);
        addSticker(0);
        assertEquals(5, picture.getChildCount());
        Bitmap saved = save();
        int x = saved.getWidth() / 2;
        int y = saved.getHeight() / 2;
        // The centre holds the category-0 sticker added last, and 100 pixels below it sits the
        // moved category-1 sticker.
        assertEquals(Color.rgb(0xEC, 0x40, 0x7A), saved.getPixel(x, y));
        assertEquals(Color.rgb(0xFD, 0xD8, 0x35), saved.getPixel(x, y + 100));
    }

    @Test
    public void stickerScreenFetchesItsOwnSetWhenNoneIsStored() {
        // With no stored set, the sticker screen has to download one and store it, as the
        // assertion after it checks.
        editor.appUtility.setStickerJson("");
        openStickers();
        assertFalse(editor.appUtility.getStickerJson().isEmpty());
    }

    @Test
    public void textInChosenTypefaceIsAddedAndEmptyTextIsRefused() {
        editor.findViewById(R.id.btnText).performClick();
        AddTextActivity addText = (AddTextActivity) Device.next(editor);
        // Done with an empty field is refused with a toast, and the screen stays open.
        addText.findViewById(R.id.btnDone).performClick();
        assertEquals("Please type a text first", ShadowToast.getTextOfLatestToast());
        assertFalse(addText.isFinishing());

        addText.txtName.setText("Hello");
        RecyclerView styles = addText.findViewById(R.id.recyclerTextStyle);
        // The third style row selects the serif typeface.
        styles.getChildAt(2).performClick();
        assertSame(Typeface.SERIF, addText.txtName.getTypeface());
        addText.findViewById(R.id.btnDone).performClick();
        Device.returnResult(editor, addText);
        // The editor keeps the rendered text in the session, and the frame shows that same bitmap
        // instance as its first added layer.
        Bitmap text = editor.session.getBmpTextSticker();
        assertSame(text, ((BitmapDrawable) ((ImageView) picture.getChildAt(3)).getDrawable()).getBitmap());
        boolean red = false;
        // Scans the middle row across the whole width, so the check holds wherever the glyphs sit
        // horizontally.
        for (int x = 0; x < text.getWidth(); x++) {
            red |= text.getPixel(x, text.getHeight() / 2) == Color.RED;
        }
        assertTrue(red);
    }

    @Test
    public void backgroundFromStripIsSavedAndPlaceholderClearsIt() throws Exception {
        RecyclerView strip = editor.findViewById(R.id.recyclerBackground);
        // Three entries; the one at index 0 is the placeholder that clears the background again.
        assertEquals(3, strip.getAdapter().getItemCount());
        Device.tapItem(strip, 1);
        Device.waitFor(() -> ((ImageView) editor.findViewById(R.id.imgBackground)).getDrawable() != null);
        // Column 2, near the left edge, is expected to show the background colour in the saved
        // picture.
        assertEquals(Color.rgb(0x66, 0xBB, 0x6A), save().getPixel(2, 100));
        Device.tapItem(strip, 0);
        assertEquals(Color.WHITE, save().getPixel(2, 100));
    }
}
