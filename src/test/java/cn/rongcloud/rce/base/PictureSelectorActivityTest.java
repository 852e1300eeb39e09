/*
 * Runs PictureSelectorActivity against a fake MediaStore image provider holding three paths, with
 * a limit of two picks, and checks the result: the chosen paths in pick order as a JSON object, or
 * a cancel when nothing was chosen.
 */
package cn.rongcloud.rce.base;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.rongcloud.rce.base.ui.picture.PictureSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureSelectorActivityTest {

    /** The device's image store, newest first, as MediaStore answers it. */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query gets the same three rows with only the DATA column, whatever projection,
            // selection or order is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/c.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registering under MediaStore.AUTHORITY routes the activity's image queries to the fake
        // provider.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
    }

    private PictureSelectorActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureSelectorActivity.class);
        // With the camera off the list holds just the three rows, so positions match cursor rows:
        // 0 is c.jpg, 1 is b.jpg, 2 is a.jpg.
        intent.putExtra("type", 0).putExtra("enable_camera", false).putExtra("max_number", 2);
        PictureSelectorActivity activity = Robolectric.buildActivity(PictureSelectorActivity.class, intent).setup().get();
        // Runs what setup posted to the main looper before the test reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void picksUpToTheMaximumAndReturnsThemInPickOrder() {
        PictureSelectorActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.picture_list);
        assertEquals(3, list.getAdapter().getItemCount());
        // Clicks a.jpg, then c.jpg, then b.jpg; the third pick goes past the limit of two and must
        // not be added.
        list.getChildAt(2).performClick();
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.tv_nav_option).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Keys follow pick order, a.jpg before c.jpg, and each maps to an image type; b.jpg is
        // absent.
        assertEquals("{\"/sdcard/DCIM/a.jpg\":{\"type\":\"image\"},\"/sdcard/DCIM/c.jpg\":{\"type\":\"image\"}}",
                shadow.getResultIntent().getStringExtra(Intent.EXTRA_RETURN_RESULT));
    }

    @Test
    public void pickingNoneReturnsNothingToAdd() {
        PictureSelectorActivity activity = open();
        activity.findViewById(R.id.tv_nav_option).performClick();
        // Confirming with nothing picked cancels rather than returning an empty object.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
