/*
 * Opens ImageViewActivity with and without a url extra, checks whether Glide received a request
 * for that URL, and checks that a tap on the photo finishes the screen.
 */
package com.norvevo.tms.rs.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.norvevo.tms.rs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    private ImageViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class);
        // A null url leaves the extra out entirely, as an intent without it would arrive.
        if (url != null) {
            intent.putExtra("url", url);
        }
        return Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
    }

    @Test
    public void urlGoesToGlideAndTapCloses() {
        ImageViewActivity activity = open("http://127.0.0.1:9/photo/1.jpg");
        View photo = activity.findViewById(R.id.photo_view);
        // Glide keeps its request on the view under this tag id; the test only checks that the
        // request's text names the URL, so nothing has to answer at that address.
        Object request = photo.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(String.valueOf(request), String.valueOf(request).contains("http://127.0.0.1:9/photo/1.jpg"));
        photo.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noUrlStaysBlankAndTapCloses() {
        ImageViewActivity activity = open(null);
        View photo = activity.findViewById(R.id.photo_view);
        // No tag means no Glide load was started.
        assertNull(photo.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        photo.performClick();
        assertTrue(activity.isFinishing());
    }
}
