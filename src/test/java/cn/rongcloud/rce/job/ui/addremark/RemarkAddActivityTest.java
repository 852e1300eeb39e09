/*
 * Drives the remark screen: the confirm button follows whether text is present, photos come in
 * through the picker with the remaining room as its limit, a preview deletes one, and confirm
 * returns the text and photos. A second test covers the preview alone: the opening index, a title
 * that follows paging, and a delete that reports the shown index.
 */
package cn.rongcloud.rce.job.ui.addremark;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import cn.rongcloud.rce.base.ui.picture.PictureSelectorActivity;
import cn.rongcloud.rce.job.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemarkAddActivityTest {

    private static void click(RecyclerView list, int position) {
        // Idling first lets the list bind holders for earlier changes;
        // findViewHolderForAdapterPosition returns null for a position not yet bound.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens what the activity started for a result, as the picker sends it back. */
    private static Intent pick(ShadowActivity shadow, int max, String... paths) {
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The started activity must be the picker, and max_number must equal the room left.
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(max, picker.getIntExtra("max_number", -1));
        StringBuilder json = new StringBuilder("{");
        for (String path : paths) {
            // Writes a comma before every entry but the first, since the builder already holds the
            // brace; two paths give {"/p/a.jpg":{"type":"image"},"/p/b.jpg":{"type":"image"}}, and
            // no paths give {}.
            json.append(json.length() > 1 ? "," : "").append('"').append(path).append("\":{\"type\":\"image\"}");
        }
        shadow.receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, json.append('}').toString()));
        return picker;
    }

    private static RemarkPhotoPreviewActivity preview(Intent intent) {
        return Robolectric.buildActivity(RemarkPhotoPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void addsTextAndUpToFourPhotosAndDeletesOneInThePreview() {
        RemarkAddActivity activity = Robolectric.buildActivity(RemarkAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RemarkAddActivity.class)).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        TextView confirm = activity.findViewById(R.id.tv_nav_option);
        EditText text = activity.findViewById(R.id.remark_et_content);
        assertFalse(confirm.isEnabled());
        text.setText("拜访客户");
        assertTrue(confirm.isEnabled());
        text.setText("");
        assertFalse(confirm.isEnabled());
        text.setText("拜访客户");

        RecyclerView list = activity.findViewById(R.id.remark_image_list_view);
        // Position 0 starts empty, so the first picker allows four; after three photos the next
        // slot is at 3 with room for one, then at 4 with room for none, and the list ends at five
        // items.
        click(list, 0);
        pick(shadow, 4, "/p/a.jpg", "/p/b.jpg", "/p/c.jpg");
        click(list, 3);
        pick(shadow, 1, "/p/d.jpg");
        click(list, 4);
        pick(shadow, 0);
        assertEquals(5, list.getAdapter().getItemCount());

        // The preview opens on the tapped photo; its delete result removes that photo.
        click(list, 1);
        // Position 1 is b.jpg; the preview gets all four paths under photos.
        Intent open = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList("/p/a.jpg", "/p/b.jpg", "/p/c.jpg", "/p/d.jpg"),
                open.getStringArrayListExtra("photos"));
        RemarkPhotoPreviewActivity preview = preview(open);
        preview.findViewById(R.id.tv_nav_option).performClick();
        // The preview's result is handed back by hand, since Robolectric does not route it between
        // the two activities.
        shadow.receiveResult(open, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        confirm.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("拜访客户", shadow.getResultIntent().getStringExtra("remark_text"));
        // b.jpg, the photo tapped, is gone, and the rest keep their order.
        assertEquals(Arrays.asList("/p/a.jpg", "/p/c.jpg", "/p/d.jpg"),
                shadow.getResultIntent().getStringArrayListExtra("remark_photos"));
    }

    @Test
    public void previewOpensAtTheIndexFollowsPagingAndDeletesTheShownPhoto() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemarkPhotoPreviewActivity.class)
                .putStringArrayListExtra("photos", new ArrayList<>(Arrays.asList("/p/a.jpg", "/p/b.jpg", "/p/c.jpg")))
                .putExtra("index", 1);
        RemarkPhotoPreviewActivity activity = preview(intent);
        TextView title = activity.findViewById(R.id.tv_nav_mid_title);
        ViewPager pager = activity.findViewById(R.id.photo_view_pager);
        // The title is the position plus one over the count, so index 1 of three shows 2/3.
        assertEquals("2/3", title.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/3", title.getText().toString());

        // After paging back to 0, delete reports 0, the shown page rather than the opening index.
        activity.findViewById(R.id.tv_nav_option).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("index", -1));
    }
}
