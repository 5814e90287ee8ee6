package com.norvevo.tms.rs.ui;

import static com.norvevo.tms.rs.ui.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.MediaStore;
import android.view.View;

import com.json.util.JsonUtils;
import com.norvevo.tms.rs.Host;
import com.norvevo.tms.rs.entity.LoginUser;
import com.norvevo.tms.rs.util.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void logIn() {
        Host.standIn();
        // A fresh CacheManager for each test, so a user saved or cleared in one test does not
        // carry over.
        Host.newProcess();
        // The saved user has only a code and user id, as a login answer carries them, and no
        // phone.
        CacheManager.saveLoginUser(JsonUtils.fromJson("{\"code\":\"success\",\"userId\":\"u1001\"}", LoginUser.class));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Types the vehicle number and holds a card to the phone; waits for the answer. */
    private MainActivity readCard(String vehicleNo) {
        MainActivity activity = controller.get();
        ShadowToast.reset();
        // Clearing bill and toasts first makes the wait end only on this read's own answer: either
        // a bill or an error toast.
        activity.bill = null;
        activity.edtVehicleNo.setText(vehicleNo);
        // The tag id bytes 04 A2 1F 3C come back as the card code "04A21F3C".
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x04, (byte) 0xa2, 0x1f, 0x3c}));
        Host.waitFor(() -> activity.bill != null || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void cardShowsVehiclesBill() {
        MainActivity activity = readCard("京A12345");
        assertEquals("04A21F3C", activity.bill.getCardInfo().getCardCode());
        String shown = activity.tvBill.getText().toString();
        for (String part : new String[]{"TD20261218001", "采购", "河北钢铁有限公司", "北方物流有限公司", "钢材 螺纹钢 HRB400"}) {
            assertTrue(shown, shown.contains(part));
        }
    }

    @Test
    public void cardErrorsShowMessage() {
        readCard("京Z00000");
        assertEquals("车辆 京Z00000 没有排队单", ShadowToast.getTextOfLatestToast());
        // Clearing preferences drops the cached user, so the next read is refused as logged out.
        CacheManager.clearPreferences();
        readCard("京A12345");
        assertEquals("用户已退出登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmEmptiesScreenOnce() {
        MainActivity first = readCard("京B67890");
        // A second screen reads the same vehicle, so both screens hold the same bill.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity second = readCard("京B67890");

        tap(first.btnConfirm);
        ShadowDialog.getLatestDialog().findViewById(com.norvevo.tms.rs.R.id.btn_pos).performClick();
        // A confirmed bill empties the first screen back to the read-card prompt.
        Host.waitFor(() -> first.bill == null);
        assertEquals(first.getString(com.norvevo.tms.rs.R.string.str_read_card), first.tvBill.getText().toString());

        ShadowToast.reset();
        tap(second.btnConfirm);
        ShadowDialog.getLatestDialog().findViewById(com.norvevo.tms.rs.R.id.btn_pos).performClick();
        assertEquals("该提货单已确认收发", Host.waitForToast());
    }

    @Test
    public void photoIsShrunkUploadedOnceAndViewable() throws Exception {
        MainActivity activity = readCard("京A12345");
        tap(activity.btnPhoto);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        File photo = new File(CacheManager.getImagePath("upload") + ".jpg");
        BufferedImage image = new BufferedImage(3000, 2000, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < 2000; y++) {
            for (int x = 0; x < 3000; x++) {
                // Red follows x and green follows y, with random blue noise from a fixed seed, so
                // the JPEG cannot compress to a small file.
                image.setRGB(x, y, (x / 12) << 16 | (y / 8) << 8 | random.nextInt(32));
            }
        }
        // as a camera writes it: at full quality
        ImageWriter jpeg = ImageIO.getImageWritersByFormatName("jpg").next();
        ImageWriteParam quality = jpeg.getDefaultWriteParam();
        quality.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        quality.setCompressionQuality(1f);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(photo)) {
            jpeg.setOutput(out);
            jpeg.write(null, new IIOImage(image, null, null), quality);
        }
        // Written at quality 1, the 3000 by 2000 photo exceeds 1 MiB, so the later size check
        // shows a real reduction.
        assertTrue(photo.length() > 1024 * 1024);

        // Delivering RESULT_OK for the camera intent runs onActivityResult, which starts the
        // upload.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("上传成功", Host.waitForToast());
        // The file on disk itself has changed: it is under 1 MiB and 1000 px wide, a third of the
        // original 3000.
        assertTrue(photo.length() < 1024 * 1024);
        assertEquals(1000, ImageIO.read(photo).getWidth());

        ShadowToast.reset();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("该提货单已现场审核，不能再次上传", Host.waitForToast());

        // Reading the card again fetches the bill with its audit photo URL, which makes the photo
        // line visible.
        readCard("京A12345");
        assertEquals(View.VISIBLE, activity.tvAuditPhoto.getVisibility());
        tap(activity.tvAuditPhoto);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), view.getComponent().getClassName());
        String url = view.getStringExtra("url");
        // The photo served at that URL must match the shrunk local file byte for byte.
        assertEquals(Host.standIn().url() + "/photo/d2001.jpg", url);
        try (InputStream served = new URL(url).openStream()) {
            assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), served.readAllBytes()));
        }
    }
}
