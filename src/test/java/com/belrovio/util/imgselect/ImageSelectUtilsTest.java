/*
 * Drives DHCC_ImageSelectUtils.openPickerWithLimit through the PictureSelector library under
 * Robolectric. open() builds a host screen, calls the picker, builds the selector's own activity
 * from the started intent and answers its media permission request with a grant. The returned
 * fragment is then used in three ways: to read the listed pictures, to push picks through crop and
 * compress to the shared listener, or to exercise the camera permission callback.
 * MediaStoreWithOnePicture replaces the media store provider, and tearDown resets Glide and the
 * selector's folder map.
 */
package com.belrovio.util.imgselect;

import static com.belrovio.image.ImageLoaderTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.stub.backend.UtilEndpoints;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectorFragment;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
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
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectUtilsTest {
    /**
     * Collects every list handed to onResult; the same listener instance is what the config must
     * hold.
     */
    private final ArrayList<LocalMedia> result = new ArrayList<>();
    private final OnResultCallbackListener<LocalMedia> listener = new OnResultCallbackListener<LocalMedia>() {
        public void onResult(ArrayList<LocalMedia> list) {
            result.addAll(list);
        }

        public void onCancel() {
        }
    };

    /**
     * Static, so it keeps counting across tests. Each open() idles one second longer than the
     * last, always at least the 600 ms the selector waits between opens.
     */
    private static int opened;

    /**
     * Opens the picker from a screen on a fresh install (nothing granted), starts the selector's own
     * screen as the system would and grants the storage permission it asks for.
     */
    private PictureSelectorFragment open(boolean crop) {
        // the selector ignores a second open within 600 ms of the clock, which starts anew per test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(++opened));
        // The picker is opened with a limit of 3, an empty preselection and a 100 by 100 crop
        // size; the later asserts check the limit and crop size.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DHCC_ImageSelectUtils.getInstance().openPickerWithLimit(host, 3, new ArrayList<>(), listener, crop, 100, 100);
        // Robolectric records started activities without launching them, so the selector's
        // activity is built from the captured intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity selector = Robolectric.buildActivity(PictureSelectorSupporterActivity.class, started).setup().get();
        PictureSelectorFragment fragment = (PictureSelectorFragment) selector.getSupportFragmentManager().findFragmentByTag(PictureSelectorFragment.TAG);
        // The selector's permission request shows up as an activity started for result, with the
        // permission names in its extras.
        Intent request = shadowOf(selector).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, asked);
        // Grants the permission to the app first, then hands back a granted result so the
        // selector's grant callback runs.
        shadowOf(host.getApplication()).grantPermissions(asked);
        shadowOf(selector).receiveResult(request, Activity.RESULT_OK,
                request.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        return fragment;
    }

    /**
     * Writes a real 60 by 40 PNG so crop and compress have a decodable file, and sets the media's
     * size to match.
     */
    private static LocalMedia pick(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), UtilEndpoints.png(60, 40));
        LocalMedia media = LocalMedia.create();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType("image/png");
        media.setWidth(60);
        media.setHeight(40);
        return media;
    }

    /** The device's media store holding one picture. */
    public static class MediaStoreWithOnePicture extends ContentProvider {
        /**
         * Set by the test before the provider is registered.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        /**
         * Only this Bundle overload returns rows; the others return null or 0.
         */
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            String[] columns = new String[projection.length];
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                // A projection entry written as "x AS name" is reduced to "name", so the cursor's
                // columns carry the names the reader looks up.
                String column = columns[i] = projection[i].replaceAll(".* AS ", "");
                // _data gets the picture's path, mime_type image/png, any display_name column
                // pick.png, _size 4096, and every other column 1.
                row[i] = column.equals("_data") ? path : column.equals("mime_type") ? "image/png" : column.endsWith("display_name") ? "pick.png" : column.equals("_size") ? 4096 : 1;
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            // the picture is on the first page only
            String limit = queryArgs.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
            // A null limit or one ending in " offset 0" counts as the first page; later pages come
            // back empty, so the grid holds one item instead of repeats.
            if (limit == null || limit.endsWith(" offset 0")) {
                cursor.addRow(row);
            }
            return cursor;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        FileDirMap.clear(); // the selector keeps its folders across tests
    }

    @Test
    public void aFreshInstallListsThePicturesAfterTheGrant() throws Exception {
        // The picture is written and its path stored before the provider is registered under
        // MediaStore.AUTHORITY, so the query that follows the grant finds it.
        MediaStoreWithOnePicture.path = pick(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png").getPath();
        Robolectric.setupContentProvider(MediaStoreWithOnePicture.class, MediaStore.AUTHORITY);
        PictureSelectorFragment fragment = open(false);
        RecyclerView grid = fragment.requireView().findViewById(com.luck.picture.lib.R.id.recycler);
        // The grid fills asynchronously after the grant, so the test waits until the adapter holds
        // data.
        await(() -> !((PictureImageGridAdapter) grid.getAdapter()).getData().isEmpty());
        assertEquals(MediaStoreWithOnePicture.path, ((PictureImageGridAdapter) grid.getAdapter()).getData().get(0).getRealPath());
    }

    @Test
    public void twoPicksAreCroppedCompressedAndHandedToTheListener() throws Exception {
        PictureSelectorFragment fragment = open(true);
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(SelectMimeType.ofImage(), config.chooseMode);
        assertEquals(3, config.maxSelectNum);
        assertSame(listener, config.onResultCallListener);

        // Picks go straight into the config instead of through grid taps, and onCrop then runs the
        // same crop and compress path that confirming would.
        config.addSelectResult(pick(fragment.requireContext().getCacheDir(), "pick1.png"));
        config.addSelectResult(pick(fragment.requireContext().getCacheDir(), "pick2.png"));
        fragment.onCrop(config.getSelectedResult());
        await(() -> !result.isEmpty());

        assertEquals(2, result.size());
        // Distinct cut paths show the second crop did not overwrite the first. Each output must be
        // square, at most 100 wide to match the requested size, compressed, and getBestPath must
        // return the compress path.
        assertFalse(result.get(0).getCutPath().equals(result.get(1).getCutPath()));
        for (LocalMedia out : result) {
            assertTrue(out.isCut() && new File(out.getCutPath()).length() > 0);
            assertTrue(out.getCropImageWidth() > 0 && out.getCropImageWidth() <= 100);
            assertEquals(out.getCropImageWidth(), out.getCropImageHeight());
            assertTrue(out.isCompressed());
            assertEquals(out.getCompressPath(), DHCC_ImageSelectUtils.getInstance().getBestPath(out));
        }
    }

    @Test
    public void noCropUnlessAskedAndADeniedCameraReachesItsCallback() throws Exception {
        PictureSelectorFragment fragment = open(false);
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        // Without crop, no crop engine is set, but the compress engine still is.
        assertEquals(null, config.cropFileEngine);
        assertNotNull(config.compressFileEngine);

        Boolean[] granted = new Boolean[1];
        String[] camera = {Manifest.permission.CAMERA};
        // Asking through the config's permission listener shows loadingDialog. The denial arrives
        // through onRequestPermissionsResult with request code 10086, after which the callback
        // must get false and the dialog must be hidden.
        config.onPermissionsEventListener.requestPermission(fragment, camera, (permissions, ok) -> granted[0] = ok);
        assertTrue(DHCC_ImageSelectUtils.getInstance().loadingDialog.isShowing());
        fragment.onRequestPermissionsResult(10086, camera, new int[]{PackageManager.PERMISSION_DENIED});
        await(() -> granted[0] != null);
        assertFalse(granted[0]);
        assertFalse(DHCC_ImageSelectUtils.getInstance().loadingDialog.isShowing());
    }
}
