package com.belrovio.util.imgselect;

import static com.belrovio.image.ImageLoaderTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.belrovio.stub.backend.UtilEndpoints;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectorFragment;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.FileDirMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectUtilsTest {
    private final ArrayList<LocalMedia> result = new ArrayList<>();
    private final OnResultCallbackListener<LocalMedia> listener = new OnResultCallbackListener<LocalMedia>() {
        public void onResult(ArrayList<LocalMedia> list) {
            result.addAll(list);
        }

        public void onCancel() {
        }
    };

    private static int opened;

    /** Opens the picker from a screen and starts the selector's own screen as the system would. */
    private PictureSelectorFragment open(boolean crop) {
        // the selector ignores a second open within 600 ms of the clock, which starts anew per test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(++opened));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        DHCC_ImageSelectUtils.getInstance().openPickerWithLimit(host, 3, new ArrayList<>(), listener, crop, 100, 100);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity selector = Robolectric.buildActivity(PictureSelectorSupporterActivity.class, started).setup().get();
        return (PictureSelectorFragment) selector.getSupportFragmentManager().findFragmentByTag(PictureSelectorFragment.TAG);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        FileDirMap.clear(); // the selector keeps its folders across tests
    }

    @Test
    public void picksAreCroppedCompressedAndHandedToTheListener() throws Exception {
        PictureSelectorFragment fragment = open(true);
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(SelectMimeType.ofImage(), config.chooseMode);
        assertEquals(3, config.maxSelectNum);
        assertSame(listener, config.onResultCallListener);

        File file = new File(fragment.requireContext().getCacheDir(), "pick.png");
        Files.write(file.toPath(), UtilEndpoints.png(60, 40));
        LocalMedia media = LocalMedia.create();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType("image/png");
        media.setWidth(60);
        media.setHeight(40);
        config.addSelectResult(media);
        fragment.onCrop(config.getSelectedResult());
        await(() -> !result.isEmpty());

        LocalMedia out = result.get(0);
        assertTrue(out.isCut() && new File(out.getCutPath()).length() > 0);
        assertTrue(out.getCropImageWidth() > 0 && out.getCropImageWidth() <= 100);
        assertEquals(out.getCropImageWidth(), out.getCropImageHeight());
        assertTrue(out.isCompressed());
        assertEquals(out.getCompressPath(), DHCC_ImageSelectUtils.getInstance().getBestPath(out));
    }

    @Test
    public void noCropUnlessAskedAndADeniedCameraReachesItsCallback() throws Exception {
        PictureSelectorFragment fragment = open(false);
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(null, config.cropFileEngine);
        assertNotNull(config.compressFileEngine);

        Boolean[] granted = new Boolean[1];
        String[] camera = {Manifest.permission.CAMERA};
        config.onPermissionsEventListener.requestPermission(fragment, camera, (permissions, ok) -> granted[0] = ok);
        assertTrue(DHCC_ImageSelectUtils.getInstance().loadingDialog.isShowing());
        fragment.onRequestPermissionsResult(10086, camera, new int[]{PackageManager.PERMISSION_DENIED});
        await(() -> granted[0] != null);
        assertFalse(granted[0]);
        assertFalse(DHCC_ImageSelectUtils.getInstance().loadingDialog.isShowing());
    }
}
