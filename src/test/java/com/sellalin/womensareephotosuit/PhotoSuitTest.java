/*
 * Tests the Photo Suit path from the menu: picking a photo from the gallery or the camera,
 * cropping it, erasing part of it, choosing a suit, and saving in the editor. setUp launches the
 * menu and opens the capture dialog, and each test continues from its gallery or camera choice.
 * cropEraseSuitAndSave walks the screens in order: the menu starts each one, Device.next builds
 * it, and Device.returnResult hands its result back to the menu before the menu starts the next.
 * Offline and permission cases check the alerts and requests the menu shows instead.
 */
package com.sellalin.womensareephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.womensareephotosuit.utility.Constant;

import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoSuitTest {

    MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        menu = Device.launch();
        menu.findViewById(R.id.lnvPhotoSuit).performClick();
    }

    @Test
    public void galleryPhotoBecomesSavedSuitPicture() throws Exception {
        Uri photo = Device.addPhoto("face.png", 200, 300, Color.GREEN, Color.GREEN);
        ShadowDialog.getLatestDialog().findViewById(R.id.lnvGallery).performClick();
        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        // Answers the gallery pick with the added photo's Uri, as a picker app would.
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        cropEraseSuitAndSave();
    }

    private void installCamera() {
        // Registers an activity for the image capture action so the menu finds a camera app to
        // start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void cameraIsOpenedOnceItsPermissionIsGranted() {
        installCamera();
        shadowOf(menu.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ShadowDialog.getLatestDialog().findViewById(R.id.lnvCamera).performClick();
        String[] camera = {Manifest.permission.CAMERA};
        // A denied camera answer brings a toast and an alert; the alert's OK leads to a new
        // request, which the wait below catches.
        Device.answerPermissions(menu, camera, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once granted, the menu goes on to start the capture intent.
        Device.answerPermissions(menu, camera, PackageManager.PERMISSION_GRANTED);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(menu).getNextStartedActivity().getAction());
    }

    /** The camera app, opened from the capture dialog, writes a green 200x300 shot. */
    private Intent shoot() throws Exception {
        installCamera();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnvCamera).performClick();
        Intent capture = shadowOf(menu).getNextStartedActivityForResult().intent;
        // The menu names the file the camera must write, and its Uri comes from the app's
        // FileProvider.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.sellalin.womensareephotosuit.provider", output.getAuthority());
        Bitmap shot = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GREEN);
        try (OutputStream out = menu.getContentResolver().openOutputStream(output)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return capture;
    }

    @Test
    public void cameraPhotoBecomesSavedSuitPicture() throws Exception {
        // A capture result carries no data, so the menu has to read back the file it named itself.
        shadowOf(menu).receiveResult(shoot(), Activity.RESULT_OK, null);
        cropEraseSuitAndSave();
    }

    @Test
    public void cameraPhotoReachesCropThoughMenuWasRecreatedMeanwhile() throws Exception {
        shoot();
        // The menu is destroyed and rebuilt from saved state between the shot and its result, and
        // crop must still start with the file named before.
        MenuActivity recreated = Device.recreate(menu);
        recreated.onActivityResult(Constant.REQUEST_CAPTURE_IMAGE, Activity.RESULT_OK, null);
        assertEquals(CropActivity.class.getName(), shadowOf(recreated).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void cameraOfflineShowsAlertWhoseOkRestartsMenu() {
        // Offline before Camera is picked, so the alert replaces the capture.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.lnvCamera).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection", shadowOf(alert).getTitle());
        // OK finishes the menu and starts a new MenuActivity.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> menu.isFinishing());
        assertEquals(MenuActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /** The picked green photo, cropped to 100x200, rubbed out across its middle, under the red suit. */
    private void cropEraseSuitAndSave() throws Exception {
        CropActivity crop = (CropActivity) Device.next(menu);
        ImageView imgCrop = crop.findViewById(R.id.imgCrop);
        // Bitmap corners (50,60) and (150,260) span 100x200; the image matrix maps them into view
        // coordinates for the drag.
        float[] corners = {50, 60, 150, 260};
        imgCrop.getImageMatrix().mapPoints(corners);
        Device.drag(imgCrop, corners[0], corners[1], corners[2], corners[3]);
        crop.findViewById(R.id.btnDone).performClick();
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("uri"));
        // A tolerance of one pixel absorbs the rounding in the mapping back to the bitmap.
        assertEquals(100, cropped.getWidth(), 1);
        assertEquals(200, cropped.getHeight(), 1);
        Device.returnResult(menu, crop);

        EraserActivity eraser = (EraserActivity) Device.next(menu);
        ImageView imgErase = eraser.findViewById(R.id.imgErase);
        // A stroke across the full width at mid-height erases the middle band of the picture.
        Device.drag(imgErase, 0, imgErase.getHeight() / 2f, imgErase.getWidth(), imgErase.getHeight() / 2f);
        eraser.findViewById(R.id.btnDone).performClick();
        Bitmap erased = BitmapFactory.decodeFile(shadowOf(eraser).getResultIntent().getStringExtra("path"));
        // (50,100) is the centre of the 100x200 crop and is erased, while (50,5) near the top
        // stays fully opaque.
        assertEquals(Color.TRANSPARENT, erased.getPixel(50, 100));
        assertEquals(255, Color.alpha(erased.getPixel(50, 5)));
        Device.returnResult(menu, eraser);

        SuitActivity suits = (SuitActivity) Device.next(menu);
        RecyclerView suitList = suits.findViewById(R.id.suitRecyclerView);
        assertEquals(3, suitList.getAdapter().getItemCount());
        // Picks the second of the three suits.
        Device.tapItem(suitList, 1);
        Device.returnResult(menu, suits);

        EditorActivity editor = (EditorActivity) Device.next(menu);
        Device.waitFor(() -> ((ImageView) editor.findViewById(R.id.imgSuit)).getDrawable() != null);
        Uri saved = Uri.parse(Device.save(editor).mPath);
        // The DATA column holds the file path, which must lie in the editor's folder under
        // Pictures.
        try (Cursor cursor = menu.getContentResolver().query(saved, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            assertTrue(cursor.getString(0).contains("/Pictures/PhotoSuitEditor/"));
        }
        Bitmap picture = BitmapFactory.decodeStream(menu.getContentResolver().openInputStream(saved));
        int middle = picture.getWidth() / 2;
        // An eighth of the way down shows the photo; JPEG compression leaves slack, so only strong
        // green and little red are required.
        int photoPixel = picture.getPixel(middle, picture.getHeight() / 8);
        assertTrue(Color.green(photoPixel) > 240 && Color.red(photoPixel) < 16);
        // Seven eighths of the way down shows the suit colour exactly.
        assertEquals(Color.rgb(0xC6, 0x28, 0x28), picture.getPixel(middle, picture.getHeight() * 7 / 8));
    }
}
