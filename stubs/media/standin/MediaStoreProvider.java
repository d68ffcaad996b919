/*
 * Stand-in for Android's media provider (authority "media"), which Robolectric lacks. Runs and
 * tests register it with Robolectric.setupContentProvider. Images are rows of an in-memory SQLite
 * table over real files: insert fills _data from the relative path and display name under the
 * external storage, as Android does; query takes selections with arguments; openFile and delete
 * work on the files. MediaStore.createDeleteRequest comes here through call(): it answers with a
 * PendingIntent whose intent carries the uris as clip data, for the system's confirmation screen
 * (played by a run or test) to approve with deleteApproved.
 */
package standin;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {

    public static final String ACTION_DELETE_REQUEST = "standin.media.DELETE_REQUEST";
    private static final String TABLE = "images";
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, mime_type TEXT,"
                + " relative_path TEXT, _data TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String relativePath = values.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                ? values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : Environment.DIRECTORY_PICTURES;
        File file = new File(new File(Environment.getExternalStorageDirectory(), relativePath),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        file.getParentFile().mkdirs();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, database.insert(TABLE, null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPath().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())) {
            // Only the images table is kept: no thumbnails, audio or video.
            return null;
        }
        if (isItem(uri)) {
            return database.query(TABLE, projection, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, null);
        }
        return database.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return isItem(uri) ? column(uri, MediaStore.MediaColumns.MIME_TYPE) : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String data = isItem(uri) ? column(uri, MediaStore.MediaColumns.DATA) : null;
        if (data == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(data), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String data = isItem(uri) ? column(uri, MediaStore.MediaColumns.DATA) : null;
        if (data == null) {
            return 0;
        }
        new File(data).delete();
        return database.delete(TABLE, "_id=?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return isItem(uri) ? database.update(TABLE, values, "_id=?", new String[]{uri.getLastPathSegment()}) : 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!MediaStore.CREATE_DELETE_REQUEST_CALL.equals(method)) {
            return super.call(method, arg, extras);
        }
        Intent request = new Intent(ACTION_DELETE_REQUEST);
        request.setClipData((ClipData) extras.getParcelable(MediaStore.EXTRA_CLIP_DATA));
        Bundle result = new Bundle();
        result.putParcelable(MediaStore.EXTRA_RESULT, PendingIntent.getActivity(getContext(), 0, request, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /** What the system does when the user approves a delete request: the uris are deleted. */
    public static void deleteApproved(Context context, Intent request) {
        ClipData clipData = request.getClipData();
        for (int i = 0; i < clipData.getItemCount(); i++) {
            context.getContentResolver().delete(clipData.getItemAt(i).getUri(), null, null);
        }
    }

    private boolean isItem(Uri uri) {
        return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
    }

    private String column(Uri uri, String column) {
        Cursor cursor = query(uri, new String[]{column}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
