/*
 * Robolectric tests, with native graphics, of how the creator fragment's PhotoCaptureController
 * gets the scene photo and of the retake. The photo can come from the shadow camera via the
 * capture button, from a gallery pick result, or from an image shared into the app with
 * ACTION_SEND. Before each test two camera infos are registered: a back camera at 90 degrees and a
 * front one at 270. The JpegCamera shadow answers takePicture with a shutter call and a 400x300
 * four-colour JPEG. Tests call surface() to make the preview available, then poll in awaitPhoto
 * until background decoding ends. colours() reduces the result to a four-letter string so rotation
 * and mirroring can be checked.
 */
package com.facebook.stickered.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.facebook.stickered.ResDrawable;
import com.facebook.stickered.ResId;
import com.facebook.stickered.ResRaw;
import com.facebook.stickered.TestApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** The scene's photo from the camera, the gallery or a shared image, and the retake. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoTest.JpegCamera.class)
public class PhotoTest {

    /** The device's camera: the shutter, then a real JPEG, as a device hands them. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The shutter callback fires first, then the JPEG arrives with a null camera argument. The
         * raw callback is never invoked by this shadow.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            shutter.onShutter();
            jpeg.onPictureTaken(quadrants(), null);
        }
    }

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private org.robolectric.android.controller.ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PhotoCaptureController photo;

    @Before
    public void setUp() {
        TestApp.useData(TestApp.SAMPLE_DATA);
        // The front camera is id 1, and it is the one the app opens first.
        ShadowCamera.addCameraInfo(0, camera(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(1, camera(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
    }

    @Test
    public void takesThePhotoWithTheCamera() {
        start(new Intent());
        TestApp.recordSounds(activity);
        surface();
        // A finger on the capture button: it must lie above the scene's other controls.
        final View button = view(ResId.camera_button);
        // The window location and half the button's size give its centre in decor-view
        // coordinates.
        final int[] at = new int[2];
        button.getLocationInWindow(at);
        // The down and up events go to the decor view rather than to the button itself. The touch
        // is therefore routed through the hierarchy, and any view lying over the button would take
        // it instead.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f, 0));
        }
        awaitPhoto();

        assertTrue(TestApp.played(activity, ResRaw.camera));
        assertTrue(photo.hasPhoto());
        assertEquals("camera", photo.photoSource);
        assertEquals(View.INVISIBLE, photo.captureView.getVisibility());
        // The camera capture is shown 320 pixels wide, while a gallery pick of the same JPEG keeps
        // its 400.
        assertEquals(320, shown().getWidth());
        // The camera is released once a photo has been taken.
        assertNull(photo.camera.camera);
    }

    @Test
    public void capturesTurnUprightAndTheFrontOneMirrored() {
        start(new Intent());
        surface();
        capture();
        // Source TL red, TR green, BL blue, BR white; the front camera's turn is mirrored.
        assertEquals("wgbr", colours(shown()));

        // Back returns to the camera view. The settle lets the 300 ms fade end before the flip to
        // the back camera.
        activity.onBackPressed();
        TestApp.settle(500);
        click(ResId.flip_camera);
        capture();
        // Traced: a 90-degree clockwise turn of r g / b w puts b at the top left, r at the top
        // right, w at the bottom left and g at the bottom right, giving "brwg". The front camera's
        // turn the other way gives g w / r b, and its mirror swaps the columns to produce "wgbr".
        assertEquals("brwg", colours(shown()));
    }

    @Test
    public void choosesTheCameraAndItsOrientation() {
        start(new Intent());
        surface();
        // The front camera is opened first, with id 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        final Camera front = photo.camera.camera;
        // For the front camera's 270 at rotation 0, (360 - (270 + 0) % 360) % 360 = 90.
        assertEquals(90, shadowOf(front).getDisplayOrientation());
        assertTrue(shadowOf(front).isPreviewing());
        assertEquals(View.VISIBLE, view(ResId.flip_camera).getVisibility());

        // The display rotation is changed before the flip, so the newly opened back camera
        // computes its orientation from it.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        click(ResId.flip_camera);
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // For the back camera's 90 at display rotation 90, (90 - 90 + 360) % 360 = 0.
        assertEquals(0, shadowOf(photo.camera.camera).getDisplayOrientation());
        assertEquals(ResDrawable.ic_camera_rear, shadowOf(
                ((android.widget.ImageView) view(ResId.flip_camera)).getDrawable()).getCreatedFromResId());

        final Camera back = photo.camera.camera;
        final TextureView texture = (TextureView) view(ResId.texture_view);
        // The surface is torn down by calling the listener by hand, as the view would on a device;
        // the open camera must be released.
        texture.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture.getSurfaceTexture());
        assertTrue(shadowOf(back).isReleased());

        // A lone back camera stands in for the front one, without mirroring or a flip button.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, camera(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        // The rotation is reset so this launch computes the lone camera's orientation from
        // rotation 0.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        start(new Intent());
        surface();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.GONE, view(ResId.flip_camera).getVisibility());
        capture();
        // "brwg" is the unmirrored back-camera result, the same as in the capture test.
        assertEquals("brwg", colours(shown()));
    }

    @Test
    public void backRetakesThePhotoOrLeaves() {
        start(new Intent());
        TestApp.recordSounds(activity);
        surface();
        capture();

        // With a photo on screen, back retakes instead of leaving the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, photo.captureView.getVisibility());
        assertTrue(TestApp.played(activity, ResRaw.camera_rev));
        // The capture view fades back in over 300 ms. hasPhoto stays true until the fade ends,
        // which the 500 ms settle covers.
        assertEquals(300, photo.captureView.animate().getDuration());
        assertTrue(photo.hasPhoto());
        TestApp.settle(500);
        assertEquals(1f, photo.captureView.getAlpha(), 0f);
        assertFalse(photo.hasPhoto());
        assertNull(photo.photoView.getDrawable());
        assertTrue(shadowOf(photo.camera.camera).isPreviewing());

        // With no photo left, a second back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void picksFromTheGalleryUnlessDisabled() throws Exception {
        start(new Intent());
        click(ResId.gallery_button);
        final org.robolectric.shadows.ShadowActivity.IntentForResult pick =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, pick.requestCode);
        final Intent chooser = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());

        // A cancelled result leaves no photo. The OK result carries the file URI and is decoded in
        // the background, hence the settle.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertFalse(photo.hasPhoto());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(jpegFile()));
        TestApp.settle(500);
        assertEquals("gallery", photo.photoSource);
        assertEquals(View.INVISIBLE, photo.captureView.getVisibility());
        // The gallery image keeps the JPEG's 400-pixel width.
        assertEquals(400, shown().getWidth());

        // apply() updates the in-memory preferences at once, so the next launch already reads the
        // flag.
        new Preferences(activity).sharedPreferences.edit().putBoolean("gallery_disabled", true).apply();
        start(new Intent());
        assertEquals(View.GONE, view(ResId.gallery_button).getVisibility());
    }

    @Test
    public void showsASharedImageOnceWithoutTheCamera() throws Exception {
        // The activity is only created, started and resumed, without visible(), so the shared
        // image is handled before any first draw.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, jpegFile())).create().start().resume();
        activity = controller.get();
        photo = activity.creatorFragment.captureController;
        assertTrue(photo.hasPhoto());
        assertEquals("other", photo.photoSource);
        // The preview surface comes before the first draw's fade-out; the camera stops when it ends.
        surface();
        controller.visible();
        TestApp.settle(500);
        // Once the fade after the first draw ends, the camera is closed because the shared image
        // stays in place.
        assertNull(photo.camera.camera);

        activity.onBackPressed();
        TestApp.settle(500);
        // Pause and resume after the retake must not bring the shared image back, so it is shown
        // only once.
        controller.pause().resume();
        assertFalse(photo.hasPhoto());
    }

    private void start(Intent intent) {
        controller = TestApp.launch(intent);
        activity = controller.get();
        photo = activity.creatorFragment.captureController;
    }

    /** The preview surface becomes available, as after the first draw on a device. */
    private void surface() {
        final TextureView texture = (TextureView) view(ResId.texture_view);
        // The view gets a texture to return first. The listener is then called by hand with the
        // view's laid-out size.
        texture.setSurfaceTexture(new SurfaceTexture(0));
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(
                texture.getSurfaceTexture(), texture.getWidth(), texture.getHeight());
    }

    private void capture() {
        click(ResId.camera_button);
        awaitPhoto();
    }

    /** Waits for the capture's decoding in the background, then for the fade. */
    private void awaitPhoto() {
        // The poll is capped at 5 seconds of wall-clock time so that a capture which never
        // completes ends the loop instead of hanging the test.
        final long end = System.currentTimeMillis() + 5000;
        while (!photo.hasPhoto() && System.currentTimeMillis() < end) {
            TestApp.settle(50);
        }
        // The extra 500 ms covers the fade that follows the photo.
        TestApp.settle(500);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) photo.photoView.getDrawable()).getBitmap();
    }

    private static Camera.CameraInfo camera(int facing, int orientation) {
        final Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    /** A 400x300 JPEG: top left red, top right green, bottom left blue, bottom right white. */
    static byte[] quadrants() {
        // Quadrant i lies at column i % 2 and row i / 2. For example, i = 3 (white) fills x
        // 200..400 and y 150..300.
        final Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        final int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colours[i]);
            canvas.drawRect(i % 2 * 200, i / 2 * 150, i % 2 * 200 + 200, i / 2 * 150 + 150, paint);
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG compression shifts the colours slightly, which is why colours() tests against
        // thresholds rather than exact values.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private Uri jpegFile() throws Exception {
        final File file = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(quadrants());
        }
        return Uri.fromFile(file);
    }

    /** The colours at the centres of the quadrants, as r, g, b or w: TL, TR, BL, BR. */
    private static String colours(Bitmap bitmap) {
        final StringBuilder result = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // The sample points fall at one quarter and three quarters of the width and height.
            // For i = 1 on a 400x300 bitmap that is (300, 75), the centre of the top-right
            // quadrant.
            final int c = bitmap.getPixel(bitmap.getWidth() * (1 + i % 2 * 2) / 4,
                    bitmap.getHeight() * (1 + i / 2 * 2) / 4);
            final int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            // White is tested first because it also passes the red and green tests. Any other
            // colour yields '?', which fails the string comparison.
            result.append(r > 200 && g > 200 ? 'w' : r > 200 ? 'r' : g > 200 ? 'g' : b > 200 ? 'b' : '?');
        }
        return result.toString();
    }
}
