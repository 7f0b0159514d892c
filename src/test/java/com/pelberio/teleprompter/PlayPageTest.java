/*
 * Robolectric tests of the play page opened the way the prompt list opens it. openPrompt builds
 * the launcher page, calls playPrompt with a 300-line text and builds the play page from the
 * started intent. It returns the controller, so a test can destroy the page and rebuild it from
 * the same intent to check what survives. The tests drive the page with taps, with panel buttons
 * found by listener type, with sheet controls found by tag, and with the main looper's clock
 * through idleFor. They then read the scroll offset, visibility, scale and layout params.
 */
package com.pelberio.teleprompter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelberio.teleprompter.ui.page.AcEnterMainPage;
import com.pelberio.teleprompter.ui.page.AcPromptPlayPage;
import com.pelberio.teleprompter.ui.view.CountDownView;
import com.pelberio.teleprompter.ui.view.scrolltext.AutoScrollTextPlayerView;
import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.media.timer.MediaVideoModel;
import app.scrolltext.panel.RotationTipsClickListener;
import app.scrolltext.panel.SettingsDialogClickListener;
import app.scrolltext.panel.ToggleClickListener;
import model.VideoClip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7, 10 and 11: the play page opened from the prompt list, its controls, mirror and rotate. */
@RunWith(RobolectricTestRunner.class)
public class PlayPageTest {

    /** Robolectric keeps statics between tests: the next test's app starts as a new process. */
    @After
    public void freshStart() {
        AppTestSupport.freshStart();
    }

    /** 7. The page counts down 3-2-1, then scrolls; a tap pauses; refresh, fast-forward, rewind and play work. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playCountsDownScrollsAndObeysTheControls() throws Exception {
        AcPromptPlayPage page = openPrompt().get();
        AutoScrollTextPlayerView text = page.scrollTextView.getScrollView();
        CountDownView countDown = page.scrollTextView.getCountDownView();
        // shows requires the label to be visible on screen, not merely present, so the file name
        // must be displayed.
        assertTrue(shows(page.getWindow().getDecorView(), "Speech.txt"));
        assertTrue(text.textView.getText().toString().startsWith("line 1\nline 2"));
        // Before any clock advance the countdown shows its first digit, and the untouch view
        // covers the page.
        assertEquals("3", countDown.getText().toString());
        assertEquals(View.VISIBLE, page.unTouchView.getVisibility());

        // idleFor advances the looper's clock and runs every task that falls due; 3100 ms is just
        // over three seconds, enough for the three-step count to end.
        idleFor(3100);
        assertEquals(View.GONE, countDown.getVisibility());
        assertEquals(View.GONE, page.unTouchView.getVisibility());
        idleFor(1000);
        // Two readings a second apart: the offset must be positive and still rising.
        int first = text.getScrollY();
        idleFor(1000);
        assertTrue(first > 0 && text.getScrollY() > first);
        // NATIVE graphics mode makes the draw produce real pixels for the saved picture.
        saveScreen(page, "play");

        // A tap on the text pauses it; a second later the offset is unchanged and isEditing is
        // false.
        tap(text);
        int paused = text.getScrollY();
        idleFor(1000);
        assertEquals(paused, text.getScrollY());
        assertFalse(page.getScrollViewModel().isEditing.getValue());

        // the play controls are in the settings sheet
        button(page.promptPanelView, SettingsDialogClickListener.class).performClick();
        idle();
        // The settings sheet is the latest dialog; its controls are found by tag on its decor
        // view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.findViewWithTag("refresh").performClick();
        idle();
        // refresh returns the text to the top, offset 0.
        assertEquals(0, text.getScrollY());
        sheet.findViewWithTag("fast_forward").performClick();
        // 700 ms of fast forward must move the text 150 px or more; rewind over the same time must
        // end lower.
        idleFor(700);
        int forward = text.getScrollY();
        assertTrue(forward >= 150);
        sheet.findViewWithTag("fast_rewind").performClick();
        idleFor(700);
        int rewound = text.getScrollY();
        assertTrue(rewound < forward);
        sheet.findViewWithTag("play_arrow").performClick();
        // 4500 ms after play, isEditing must be true and the offset must be past the rewound one.
        idleFor(4500);
        assertTrue(page.getScrollViewModel().isEditing.getValue());
        assertTrue(text.getScrollY() > rewound);
    }

    /** 7. The countdown's digits are 50sp on a dense screen too. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void countdownDigitsKeepTheirSizeOnADenseScreen() {
        AcPromptPlayPage page = openPrompt().get();
        // xxhdpi scales by 3, so 50 sp becomes 150 px; the tolerance is half a pixel.
        assertEquals(150f, page.scrollTextView.getCountDownView().getTextSize(), 0.5f);
    }

    /** 7. Back closes the page at once without clips; with recorded clips it asks first. */
    @Test
    public void backClosesOrAsksWhenClipsWouldBeLost() {
        AcPromptPlayPage page = openPrompt().get();
        View back = toolbarBack(page);
        // Without clips, back finishes the page at once, with no dialog.
        back.performClick();
        assertTrue(page.isFinishing());

        // A second page is opened the same way; one clip is then added straight to the view
        // model's segment list, which makes back ask first.
        AcPromptPlayPage withClips = openPrompt().get();
        ((MediaVideoModel) withClips.mediaVideoModelHolder.getValue()).segments.getValue()
                .add(new VideoClip("clip.mp4", 1000));
        toolbarBack(withClips).performClick();
        assertFalse(withClips.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms; idling lets the click's posted work finish the page.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(withClips.isFinishing());
    }

    /** 10. The mirror button flips the text upside down (a reflector glass shows it right), and back; a page built again after a turn keeps it. */
    @Test
    public void mirrorFlipsTheText() {
        ActivityController<AcPromptPlayPage> controller = openPrompt();
        AcPromptPlayPage page = controller.get();
        View text = page.scrollTextView.getScrollView();
        View mirror = button(page.promptPanelView, ToggleClickListener.class);
        mirror.performClick();
        // Only the vertical scale flips to -1 and the horizontal stays 1, so the text turns upside
        // down without being reversed sideways.
        assertEquals(-1f, text.getScaleY(), 0f);
        assertEquals(1f, text.getScaleX(), 0f);

        // The first page is destroyed before the rebuild, so the new page cannot take the mirror
        // state from the old instance, only from the intent and what the app stored.
        controller.pause().stop().destroy();
        AcPromptPlayPage rebuilt = Robolectric.buildActivity(AcPromptPlayPage.class, page.getIntent()).setup().get();
        assertEquals(-1f, rebuilt.scrollTextView.getScrollView().getScaleY(), 0f);
        button(rebuilt.promptPanelView, ToggleClickListener.class).performClick();
        assertEquals(1f, rebuilt.scrollTextView.getScrollView().getScaleY(), 0f);
    }

    /** 11. The rotate button asks for landscape; the page is built again with the panel docked at the right. */
    @Test
    public void rotateLaysThePageOutInLandscape() {
        ActivityController<AcPromptPlayPage> controller = openPrompt();
        AcPromptPlayPage page = controller.get();
        button(page.promptPanelView, RotationTipsClickListener.class).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());

        // the system builds the page again in landscape, keeping the orientation the page asked for
        controller.pause().stop().destroy();
        // A qualifier starting with + adds landscape to the current configuration for activities
        // built from now on.
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<AcPromptPlayPage> rebuilt = Robolectric.buildActivity(AcPromptPlayPage.class, page.getIntent());
        // The orientation is set on the new activity before setup, as the system carries it across
        // a rebuild, so the page is laid out in landscape.
        rebuilt.get().setRequestedOrientation(page.getRequestedOrientation());
        AcPromptPlayPage landscape = rebuilt.setup().get();
        idle();
        PromptPanelView panel = landscape.promptPanelView;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.getLayoutParams();
        assertEquals(LinearLayout.VERTICAL, panel.getOrientation());
        // In landscape the panel stands vertical along the right edge at full height, and the text
        // keeps a right margin beside it.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
        assertTrue(((RelativeLayout.LayoutParams) landscape.scrollTextView.getLayoutParams()).rightMargin > 0);
    }

    /** Opens the play page as the prompt list does: playPrompt fills the shared view model and starts the page. */
    private static ActivityController<AcPromptPlayPage> openPrompt() {
        AcEnterMainPage main = Robolectric.buildActivity(AcEnterMainPage.class).setup().get();
        idle();
        StringBuilder prompt = new StringBuilder();
        // 300 numbered lines make a text far longer than the screen, so the play test can watch
        // the scroll offset keep rising.
        for (int i = 1; i <= 300; i++) {
            prompt.append("line ").append(i).append('\n');
        }
        main.playPrompt("Speech.txt", prompt.toString());
        Intent intent;
        // playPrompt may start other activities first, so intents are taken one by one until the
        // play page's; a null means the play page was never started.
        do {
            intent = shadowOf(main).getNextStartedActivity();
            assertNotNull(intent);
        } while (!AcPromptPlayPage.class.getName().equals(intent.getComponent().getClassName()));
        ActivityController<AcPromptPlayPage> controller = Robolectric.buildActivity(AcPromptPlayPage.class, intent).setup();
        idle();
        return controller;
    }

    /** Saves a picture of the page to target/screens/NAME.png. */
    private static void saveScreen(AcPromptPlayPage page, String name) throws Exception {
        View decor = page.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens when it is missing; its result is ignored, and an open
        // failure is thrown from the stream instead.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    private static View button(ViewGroup panel, Class<?> listener) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            // The first child whose recorded listener has the given type is returned.
            View.OnClickListener onClick = shadowOf(panel.getChildAt(i)).getOnClickListener();
            if (listener.isInstance(onClick)) {
                return panel.getChildAt(i);
            }
        }
        throw new AssertionError("no button with " + listener.getSimpleName());
    }

    private static View toolbarBack(AcPromptPlayPage page) {
        View[] found = new View[1];
        // A one-element array lets the recursive search hand back its result.
        find(page.getWindow().getDecorView(), found);
        return found[0];
    }

    /** The toolbar's back button: the first clickable view calling PlayPageActionListener. */
    private static void find(View view, View[] found) {
        // The null check keeps the first match in pre-order, but the walk still visits every
        // remaining view.
        if (found[0] == null && shadowOf(view).getOnClickListener() instanceof app.listeners.PlayPageActionListener) {
            found[0] = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at (50, 50), 50 ms apart, make one short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Unlike idle, this moves the clock forward, so timed countdown and scrolling tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
