/*
 * Drives the gallery from the menu's buttons with two stored photos and checks the pixels of the
 * image each mode hands to the editor. It also checks the selection cap and the empty Done and
 * Back paths. Each compose taps photos by grid position, presses Done, and decodes the file named
 * in the editor's path extra.
 */
package com.sellalin.womensareephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The gallery lists the newest photo first: position 0 is the blue one, 1 the red and green one. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.addPhoto("red_green.png", 200, 300, Color.RED, Color.GREEN);
        Device.addPhoto("blue.png", 300, 200, Color.BLUE, Color.BLUE);
        menu = Device.launch();
    }

    private RecyclerView openGallery(int button) {
        menu.findViewById(button).performClick();
        Device.waitFor(() -> menu.findViewById(R.id.recyclerGallery) != null);
        return menu.findViewById(R.id.recyclerGallery);
    }

    /** The image that Done composes from the photos tapped, as the editor opens it. */
    private Bitmap compose(int button, int... positions) {
        RecyclerView gallery = openGallery(button);
        for (int position : positions) {
            Device.tapItem(gallery, position);
        }
        menu.findViewById(R.id.btnGalleryDone).performClick();
        Device.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        EditorActivity editor = (EditorActivity) Device.next(menu);
        // The gallery must be gone once the editor has started.
        assertNull(menu.findViewById(R.id.recyclerGallery));
        return BitmapFactory.decodeFile(editor.getIntent().getStringExtra("path"));
    }

    /**
     * xyColor holds triples of x, y and the expected color.
     */
    private static void assertPixels(Bitmap image, int width, int height, int... xyColor) {
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        for (int i = 0; i < xyColor.length; i += 3) {
            assertEquals(xyColor[i + 2], image.getPixel(xyColor[i], xyColor[i + 1]));
        }
    }

    @Test
    public void photoEditorOpensThePhotoItself() {
        // The 200x300 photo is small enough to skip shrinking, so the editor receives it at its
        // own size.
        assertPixels(compose(R.id.lnvPhotoEditor, 1), 200, 300, 50, 150, Color.RED, 150, 150, Color.GREEN);
    }

    @Test
    public void mirrorPutsThePhotoBesideItsMirrorImage() {
        // The doubled width is 400; x 250 and x 350 mirror x 150 and x 50.
        assertPixels(compose(R.id.imbMirrorPhoto, 1), 400, 300,
                50, 150, Color.RED, 150, 150, Color.GREEN, 250, 150, Color.GREEN, 350, 150, Color.RED);
    }

    @Test
    public void collageMakesGridInOrderOfSelection() {
        // Tapping position 1 first puts the red and green photo in the left cell. Two photos make
        // 2 columns, 1 row and cells of 512. The photo's 200x200 centre square is scaled by 2.56,
        // so x 100 and x 400 read source x 39 and x 156.
        assertPixels(compose(R.id.imbCollageMaker, 1, 0), 1024, 512,
                100, 256, Color.RED, 400, 256, Color.GREEN, 768, 256, Color.BLUE);
    }

    @Test
    public void scrapbookLaysThePhotosOnAPage() {
        // Step 512 places the first photo, scaled to 341x512, at the corner and the 512x341 blue
        // photo at (512,512). The point 900,100 lies on bare page.
        assertPixels(compose(R.id.imbScrapBook, 1, 0), 1024, 1024,
                100, 100, Color.RED, 700, 600, Color.BLUE, 900, 100, Color.rgb(255, 243, 224));
    }

    @Test
    public void selectionStopsAtLimitAndEmptyDoneOrBackOpenNothing() {
        // Done with nothing selected must not start anything. The second tap goes past the limit
        // of 1 and only raises the toast.
        RecyclerView gallery = openGallery(R.id.lnvPhotoEditor);
        menu.findViewById(R.id.btnGalleryDone).performClick();
        Device.tapItem(gallery, 0);
        Device.tapItem(gallery, 1);
        assertEquals("You can select up to 1 photos", ShadowToast.getTextOfLatestToast());
        assertEquals("1/1", ((TextView) menu.findViewById(R.id.txtSelectedCount)).getText().toString());
        // Back removes the gallery without opening the editor.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Device.waitFor(() -> menu.findViewById(R.id.recyclerGallery) == null);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
