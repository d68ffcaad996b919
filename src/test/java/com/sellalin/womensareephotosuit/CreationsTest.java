/*
 * Saves the same photo twice through the editor, then checks My creations and the share screen:
 * listing, opening, sharing, going home, reloading and deleting. Deletion passes through the
 * activity's yes dialog and then a system request. The test approves or refuses that request
 * before handing the result to onActivityResult. lastShare keeps the share screen reached after
 * the second save.
 */
package com.sellalin.womensareephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.womensareephotosuit.utility.FileUtils;
import com.sellalin.womensareephotosuit.viewPhoto.FileListPresenter;
import com.sellalin.womensareephotosuit.viewPhoto.SimulateFileClient;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Two pictures saved from the editor, then My creations and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    MenuActivity menu;
    ShareScreenActivity lastShare;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.addPhoto("face.png", 200, 300, Color.GREEN, Color.GREEN);
        menu = Device.launch();
        // The share screen from the first save is not kept; only the second one is.
        Device.save(Device.openEditor(menu));
        lastShare = Device.save(Device.openEditor(menu));
    }

    private MySavedPhotoActivity openCreations() {
        menu.findViewById(R.id.imbmyCreation).performClick();
        return (MySavedPhotoActivity) Device.next(menu);
    }

    @Test
    public void savedPicturesAreListedAndOneOpensOnShareScreenToShareOrGoHome() {
        MySavedPhotoActivity creations = openCreations();
        RecyclerView list = creations.findViewById(R.id.files_recycler_list);
        // Both saved pictures appear in the list.
        assertEquals(2, list.getAdapter().getItemCount());
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.imgFilesImages);
        // The thumbnail loads asynchronously, so the click waits until it has a drawable.
        Device.waitFor(() -> thumbnail.getDrawable() != null);
        thumbnail.performClick();
        ShareScreenActivity share = (ShareScreenActivity) Device.next(creations);
        // Opened pictures are addressed through MediaStore content uris, not file paths.
        assertTrue(share.mPath.startsWith("content://media/external/images/media/"));
        Device.waitFor(() -> ((ImageView) share.findViewById(R.id.imgMyPhoto)).getDrawable() != null);

        share.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser. The wrapped ACTION_SEND carries the picture's uri as its stream
        // and the app's store page as its text.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(share.mPath), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("https://play.google.com/store/apps/details?id=com.sellalin.womensareephotosuit", send.getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.ic_img_home).performClick();
        // Home opens the menu and finishes the share screen.
        assertEquals(MenuActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    @Test
    public void listLoadedAgainHoldsEachPictureOnce() {
        MySavedPhotoActivity creations = openCreations();
        // A second presenter on the same activity loads twice. The count must stay at 2, so each
        // load has to replace the list rather than add to it.
        FileListPresenter presenter = new FileListPresenter(creations, new SimulateFileClient(creations));
        presenter.loadSavedFiles();
        presenter.loadSavedFiles();
        assertEquals(2, ((RecyclerView) creations.findViewById(R.id.files_recycler_list)).getAdapter().getItemCount());
    }

    @Test
    public void approvedDeleteReachesCreationsRecreatedMeanwhile() {
        MySavedPhotoActivity creations = openCreations();
        ((RecyclerView) creations.findViewById(R.id.files_recycler_list)).getChildAt(0).findViewById(R.id.chkSelction).performClick();
        creations.findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The yes answer leads to a system delete request started as an intent sender; the test
        // waits for it.
        Device.waitFor(() -> shadowOf(creations).getLastIntentSenderRequest() != null);
        Device.confirmDelete(creations, true);
        // The approval reaches a new instance of the activity, which must still remove the
        // picture, leaving one item.
        MySavedPhotoActivity recreated = Device.recreate(creations);
        recreated.onActivityResult(MySavedPhotoActivity.REQUEST_PERM_DELETE, Activity.RESULT_OK, null);
        assertEquals(1, ((RecyclerView) recreated.findViewById(R.id.files_recycler_list)).getAdapter().getItemCount());
    }

    @Test
    public void checkedPictureIsDeletedOnlyWhenTheSystemRequestIsApproved() {
        MySavedPhotoActivity creations = openCreations();
        RecyclerView list = creations.findViewById(R.id.files_recycler_list);
        View delete = creations.findViewById(R.id.btn_delete);
        // The delete button stays hidden until a row is checked.
        assertEquals(View.GONE, delete.getVisibility());
        list.getChildAt(0).findViewById(R.id.chkSelction).performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The file is resolved before deleting so that its existence can be checked afterward.
        File file = FileUtils.getFile(creations, creations.savedFilesList.get(0).getFilePath());

        // A refusal comes first: the list keeps both items and the file stays. The row is still
        // checked, so the second round deletes it for real on approval.
        for (boolean approve : new boolean[]{false, true}) {
            delete.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Device.waitFor(() -> shadowOf(creations).getLastIntentSenderRequest() != null);
            Device.confirmDelete(creations, approve);
            creations.onActivityResult(MySavedPhotoActivity.REQUEST_PERM_DELETE, approve ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            assertEquals(approve ? 1 : 2, list.getAdapter().getItemCount());
            assertEquals(!approve, file.exists());
        }
    }

    @Test
    public void shareScreenDeletesItsPicture() {
        // Resolves the shown picture's file before deleting it.
        File file = FileUtils.getFile(lastShare, Uri.parse(lastShare.mPath));
        lastShare.findViewById(R.id.btn_delete).performClick();
        Device.confirmDelete(lastShare, true);
        lastShare.onActivityResult(ShareScreenActivity.REQUEST_PERM_DELETE, Activity.RESULT_OK, null);
        // An approved deletion closes the share screen with RESULT_OK for whoever opened it, and
        // removes the file.
        assertTrue(lastShare.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lastShare).getResultCode());
        assertFalse(file.exists());
    }
}
