/*
 * Checks the screen that asks the user to get Messenger. It opens when sharing without Messenger
 * installed, and it shows a face that springs out from behind the Messenger icon on a timer. It
 * leads either to the store or to the installed app, and it handles dismissal, back, pause and
 * resume. Because setUp pauses the choreographer, each TestApp.settle moves the animation forward
 * by that many milliseconds, and the tests sample its phases at set times.
 */
package com.facebook.stickered.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.stickered.ResDrawable;
import com.facebook.stickered.ResId;
import com.facebook.stickered.TestApp;
import com.facebook.stickered.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class GetMessengerTest {

    @Before
    public void setUp() {
        TestApp.useData(TestApp.SAMPLE_DATA);
        // Animation frames follow the looper's clock instead of running to their end at once.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Returns the resource id that the face's current drawable was created from, which tells the
     * smiley from the frowny.
     */
    private static int face(GetMessengerActivity screen) {
        return shadowOf(screen.meepView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sendingWithoutMessengerShowsTheSpringingFaceAndOpensTheStore() {
        final MainActivity main = TestApp.launch().get();
        // Share, then the first target in the share row; with no Messenger package known to the
        // package manager, this starts GetMessengerActivity.
        main.findViewById(ResId.share_button).performClick();
        ((ViewGroup) main.findViewById(ResId.buttons)).getChildAt(0).performClick();
        TestApp.settle(100);
        final Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GetMessengerActivity.class.getName(), next.getComponent().getClassName());

        // Built from the started intent, so the screen is created as the main activity launched
        // it.
        final GetMessengerActivity screen =
                Robolectric.buildActivity(GetMessengerActivity.class, next).setup().get();
        assertTrue(((TextView) screen.findViewById(ResId.narrative_text)).getText().toString()
                .startsWith("Sticker Scenes sends"));
        assertEquals(ResDrawable.smiley1, face(screen));
        final ViewGroup frame = (ViewGroup) screen.meepView.getParent();
        // Child order in the shared frame gives depth: index 0 is drawn first, so the face is
        // behind the icon.
        assertEquals("face starts behind the icon", 0, frame.indexOfChild(screen.meepView));

        // At 1900 ms the face has not appeared. By 2200 ms it has grown past half size, moved off
        // its place, squashed the icon and come to the front.
        TestApp.settle(1900);
        assertEquals("still hidden before 2 s", 0f, screen.meepView.getScaleX(), 0f);
        TestApp.settle(300);
        assertTrue(screen.meepView.getScaleX() > 0.5f);
        assertTrue(Math.hypot(screen.meepView.getTranslationX(), screen.meepView.getTranslationY()) > 1);
        assertTrue(screen.messengerIcon.getScaleX() < 1f);
        assertEquals("face in front of the icon", 1, frame.indexOfChild(screen.meepView));
        final float swing = screen.meepView.getRotation();
        assertTrue(swing > -20f && swing < 20f);
        // By 5000 ms the face is back behind the icon at scale 0, and its swing has settled at 20
        // degrees.
        TestApp.settle(2800);
        assertEquals("back behind the icon", 0f, screen.meepView.getScaleX(), 0f);
        assertEquals(20f, screen.meepView.getRotation(), 0.5f);
        TestApp.settle(2500);
        assertTrue("out again 3 s after resting", screen.meepView.getScaleX() > 0f);

        // Get Messenger finishes the screen and opens the store page of the Messenger package.
        screen.findViewById(ResId.get_messenger).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Uri.parse("market://details?id=com.facebook.orca"),
                shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void dismissFinishesOnlyWhenTheSpringRestsAndPauseResumeRestoresThePrompt() {
        final ActivityController<GetMessengerActivity> controller =
                Robolectric.buildActivity(GetMessengerActivity.class).setup();
        final GetMessengerActivity screen = controller.get();
        // Not now hides the buttons and shows the frowny face. The screen finishes only once the
        // face's movement ends, which has not happened by 400 ms.
        screen.findViewById(ResId.not_now).performClick();
        assertEquals(View.GONE, screen.findViewById(ResId.buttons).getVisibility());
        assertEquals(ResDrawable.frowny1, face(screen));
        TestApp.settle(400);
        assertFalse("the face is still moving", screen.isFinishing());

        // Paused mid-flight: springs, timer and swing stop, so nothing finishes it.
        controller.pause();
        final float scale = screen.meepView.getScaleX();
        final float rotation = screen.meepView.getRotation();
        // Settling 6000 ms while paused leaves scale and rotation exactly as they were.
        TestApp.settle(6000);
        assertFalse(screen.isFinishing());
        assertEquals(scale, screen.meepView.getScaleX(), 0f);
        assertEquals(rotation, screen.meepView.getRotation(), 0f);

        // Resuming brings back the buttons and the smiley, so the earlier dismissal is dropped and
        // another 6000 ms do not finish the screen.
        controller.resume();
        assertEquals(View.VISIBLE, screen.findViewById(ResId.buttons).getVisibility());
        assertEquals(ResDrawable.smiley1, face(screen));
        TestApp.settle(6000);
        assertFalse("not dismissed any more", screen.isFinishing());

        // Back also waits for the movement: the screen is not finishing at once but is finishing
        // within 2000 ms.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        TestApp.settle(2000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void installedMessengerFinishesTheScreenAtOnceAndIsOpened() throws Exception {
        // Registers a Messenger package with a main launcher activity in Robolectric's package
        // manager, so a launch intent for it can be resolved.
        final ShadowPackageManager packages =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        final PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        packages.installPackage(messenger);
        final ComponentName launcher = new ComponentName("com.facebook.orca", "com.facebook.orca.Main");
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(launcher);
        packages.addIntentFilterForActivity(launcher, filter);

        final ActivityController<GetMessengerActivity> controller =
                Robolectric.buildActivity(GetMessengerActivity.class).create().start();
        controller.get().findViewById(ResId.get_messenger).performClick();
        assertEquals(launcher, shadowOf(controller.get()).getNextStartedActivity().getComponent());

        // A screen set up while Messenger is installed finishes itself at once.
        assertTrue(Robolectric.buildActivity(GetMessengerActivity.class).setup().get().isFinishing());
    }
}
