/*
 * Robolectric tests of the play page's two settings sheets, plus the static helpers
 * FloatWindowTest imports. openPlayPage builds the launcher page, taps the first prompt row and
 * builds the play page from the intent that tap started. tapPanelButton finds a panel button by
 * the class of its click listener and opens its dialog, while touch, sp and config drive or read
 * the views and the view model. Each setting test changes values in a dialog, checks the playing
 * text at once, then calls AppTestSupport.freshStart and reopens the page to check that the values
 * came back from storage.
 */
package com.pelberio.teleprompter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelberio.teleprompter.ui.page.AcEnterMainPage;
import com.pelberio.teleprompter.ui.page.AcPromptPlayPage;
import com.pelberio.teleprompter.ui.view.SettingSeekBar;
import com.pelberio.teleprompter.ui.view.slide.FixColorSeekBar;


import app.scrolltext.panel.SettingsDialogClickListener;
import app.scrolltext.config.ColorConfigDialog;
import app.scrolltext.config.ScrollTextClickHandler;
import app.scrolltext.config.ScrollTextConfigDialog;
import app.scrolltext.model.ScrollTextConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8 and 9: the text size / speed / countdown dialog and the colour / highlight dialog of the play page. */
@RunWith(RobolectricTestRunner.class)
public class PlayDialogsTest {

    /** Robolectric keeps statics between tests: the next test's app starts as a new process. */
    @After
    public void freshStart() {
        AppTestSupport.freshStart();
    }

    static void idle() {
        // Runs every task already queued on the main looper without moving the clock forward, so
        // posted layout and click work finishes before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher page, then a tap on the first prompt (the sample the first start writes): the play page. */
    static AcPromptPlayPage openPlayPage() {
        // setup drives create, start and resume and makes the page visible, so the list is laid
        // out and has rows to click.
        AcEnterMainPage home = Robolectric.buildActivity(AcEnterMainPage.class).setup().get();
        idle();
        RecyclerView list = find(home.getWindow().getDecorView(), RecyclerView.class);
        // The row click only starts an intent; the test takes it from the shadow and builds the
        // play page from it by hand.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AcPromptPlayPage.class.getName(), intent.getComponent().getClassName());
        AcPromptPlayPage page = Robolectric.buildActivity(AcPromptPlayPage.class, intent).setup().get();
        idle();
        return page;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Pre-order, depth first: the view itself is tested before its children, and the first
        // match in child order wins; null when no view of the type exists.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the panel button whose click handler is of the given class. */
    static void tapPanelButton(AcPromptPlayPage page, Class<?> handler) {
        ViewGroup panel = page.promptPanelView;
        for (int i = 0; i < panel.getChildCount(); i++) {
            View button = panel.getChildAt(i);
            // Buttons are matched by the type of the OnClickListener the shadow recorded, not by
            // id or text.
            if (handler.isInstance(shadowOf(button).getOnClickListener())) {
                button.performClick();
                // Idling after the click lets any dialog or window it opens show before the caller
                // looks for it.
                idle();
                return;
            }
        }
        // Reached when no panel child has such a listener, so a missing button fails the test with
        // the handler's name.
        throw new AssertionError("no panel button with " + handler.getSimpleName());
    }

    /** A finger put down on the bar at the given fraction of its width. */
    static void touch(View bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        // For a bar 200 px wide, fraction 0.3 puts the finger at x = 60; y is the bar's vertical
        // middle.
        float x = bar.getWidth() * fraction;
        float y = bar.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0);
        bar.dispatchTouchEvent(down);
        // Down and up at the same point, 10 ms apart, make one tap.
        bar.dispatchTouchEvent(up);
        idle();
    }

    static float sp(AcPromptPlayPage page, int sp) {
        // Converts sp to pixels with the page's display metrics, the unit getTextSize reports.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, page.getResources().getDisplayMetrics());
    }

    static ScrollTextConfig config(AcPromptPlayPage page) {
        // Reads the view model's current config each time, so callers see values written after
        // earlier changes.
        return page.getScrollViewModel().config.getValue();
    }

    @Test
    public void textSizeSpeedAndCountdownFollowAtOnceAndAreUsedAtTheNextStart() throws Exception {
        AcPromptPlayPage page = openPlayPage();
        tapPanelButton(page, SettingsDialogClickListener.class);
        // The latest dialog shown is the sheet the tap just opened.
        ScrollTextConfigDialog dialog = (ScrollTextConfigDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the sheet shows the values in force
        assertTrue(((SettingSeekBar) dialog.findViewById(R.id.setting_text_size)).valueText.getText().toString().endsWith(" " + config(page).textSize));
        assertTrue(((SettingSeekBar) dialog.findViewById(R.id.setting_scroll_speed)).valueText.getText().toString().endsWith(" " + config(page).speed));

        ((SettingSeekBar) dialog.findViewById(R.id.setting_text_size)).effectLevelSeekBar.setProgress(100);
        ((SettingSeekBar) dialog.findViewById(R.id.setting_scroll_speed)).effectLevelSeekBar.setProgress(0);
        ((SettingSeekBar) dialog.findViewById(R.id.setting_count_down)).effectLevelSeekBar.setProgress(50);
        // By the ranges checked in valueRangesMapTheWholeBar, progress 100 gives text size 60,
        // progress 0 gives speed 1, and progress 50 on the 0 to 10 countdown gives 5.
        idle();
        // the playing text follows at once
        assertEquals(sp(page, 60), page.scrollTextView.getScrollView().textView.getTextSize(), 0.5f);
        // a play tag clicked through the sheet is passed on as the panel passes it
        View play = new View(page);
        play.setTag("play_arrow");
        // The sheet's onClick gets a bare view carrying only the tag, so the tag alone decides the
        // action; the tag string must land in the view model's text value.
        dialog.onClick(play);
        assertEquals("play_arrow", page.getScrollViewModel().text.getValue());

        dialog.dismiss();
        idle();
        // a new start of the app: its statics are new; files and preferences stay
        AppTestSupport.freshStart();
        // freshStart clears only the app's statics, so the values seen on this second page must
        // come from the files and preferences the first page wrote.
        AcPromptPlayPage again = openPlayPage();
        // The 0.5 px tolerance allows for rounding in the sp conversion.
        assertEquals(sp(again, 60), again.scrollTextView.getScrollView().textView.getTextSize(), 0.5f);
        assertEquals(1, config(again).speed);
        // Countdown progress 50 was stored as 5.
        assertEquals(5, again.scrollTextView.getCountDownView().getCountDownValue());
    }

    @Test
    public void coloursAndHighlightStyleFollowAtOnceAndAreUsedAtTheNextStart() throws Exception {
        AcPromptPlayPage page = openPlayPage();
        tapPanelButton(page, ScrollTextClickHandler.class);
        ColorConfigDialog dialog = (ColorConfigDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No highlight is the style selected when the sheet first opens on the sample.
        assertTrue(dialog.styleNoView.isSelected());

        // Touches at 30% and 20% of the bars pick colours; the exact colours are read back from
        // the bars, not computed.
        touch(dialog.colorBgBar, 0.3f);
        touch(dialog.colorTextBar, 0.2f);
        dialog.styleYesView.performClick();
        idle();
        int background = dialog.colorBgBar.getColor();
        int text = dialog.colorTextBar.getColor();
        // Opaque black and opaque white must both be gone, so the later equalities prove a picked
        // colour was kept.
        assertNotEquals(0xFF000000, background);
        assertNotEquals(0xFFFFFFFF, text);
        // the playing text follows at once
        View scroll = page.scrollTextView.getScrollView();
        // The scroll view's background must be a ColorDrawable; otherwise the cast fails the test.
        assertEquals(background, ((ColorDrawable) scroll.getBackground()).getColor());
        assertEquals(text, page.scrollTextView.getScrollView().textView.getCurrentTextColor());
        assertTrue(dialog.styleYesView.isSelected());

        dialog.dismiss();
        idle();
        // a new start of the app: its statics are new; files and preferences stay
        AppTestSupport.freshStart();
        AcPromptPlayPage again = openPlayPage();
        assertEquals(background, ((ColorDrawable) again.scrollTextView.getScrollView().getBackground()).getColor());
        assertEquals(text, again.scrollTextView.getScrollView().textView.getCurrentTextColor());
        assertTrue(config(again).styleOn);
        tapPanelButton(again, ScrollTextClickHandler.class);
        ColorConfigDialog reopened = (ColorConfigDialog) ShadowDialog.getLatestDialog();
        idle();
        // The reopened bars must hold the saved colours, read here through getNewColor.
        assertEquals(background, reopened.colorBgBar.getNewColor());
        assertEquals(text, reopened.colorTextBar.getNewColor());
        assertTrue(reopened.styleYesView.isSelected());
    }

    @Test
    public void backgroundOpacityKeepsTheBackgroundColour() {
        AcPromptPlayPage page = openPlayPage();
        tapPanelButton(page, ScrollTextClickHandler.class);
        ColorConfigDialog dialog = (ColorConfigDialog) ShadowDialog.getLatestDialog();
        FixColorSeekBar alpha = dialog.colorAlphaBar;
        // A touch at the middle of the alpha bar.
        touch(alpha, 0.5f);
        int background = config(page).bgColor;
        // The RGB part, the low 24 bits, must be 0x000000, so only the alpha byte may change.
        assertEquals(0x000000, background & 0xFFFFFF);
        // The bar's middle is about 127 of 255, so the check accepts alpha values from 101 to 154
        // to allow for rounding.
        assertTrue((background >>> 24) > 100 && (background >>> 24) < 155);
    }

    @Test
    public void valueRangesMapTheWholeBar() {
        String[] keys = {"text_size", "setting_speed", "setting_count_down"};
        int[][] ranges = {{12, 60}, {1, 50}, {0, 10}};
        for (int i = 0; i < keys.length; i++) {
            // Each key's range holds its two ends as boxed numbers; progress 0 must give the first
            // end and progress 100 the second, e.g. text_size gives 12 and 60.
            assertEquals(ranges[i][0], ScrollTextConfig.valueRanges.get(keys[i]).getFirst().intValue());
            assertEquals(ranges[i][1], ScrollTextConfig.valueRanges.get(keys[i]).getSecond().intValue());
            assertEquals(ranges[i][0], (int) ScrollTextConfig.Companion.progressToValue(keys[i], 0));
            assertEquals(ranges[i][1], (int) ScrollTextConfig.Companion.progressToValue(keys[i], 100));
        }
    }

    @Test
    public void stepButtonsStopAtTheEndsOfTheRange() {
        AcPromptPlayPage page = openPlayPage();
        tapPanelButton(page, SettingsDialogClickListener.class);
        ScrollTextConfigDialog dialog = (ScrollTextConfigDialog) ShadowDialog.getLatestDialog();
        SettingSeekBar size = dialog.findViewById(R.id.setting_text_size);

        // Progress 99 is one step below the top, so the second increment tries to go past 100 and
        // must stop there.
        size.effectLevelSeekBar.setProgress(99);
        size.findViewById(R.id.iv_inc).performClick();
        size.findViewById(R.id.iv_inc).performClick();
        assertEquals(100, size.effectLevelSeekBar.getProgress());
        // The top of the bar maps to a text size of 60.
        assertEquals(60, config(page).textSize);

        size.effectLevelSeekBar.setProgress(1);
        size.findViewById(R.id.iv_dec).performClick();
        size.findViewById(R.id.iv_dec).performClick();
        // The second decrement from 1 must stop at 0, which maps to the least text size, 12.
        assertEquals(0, size.effectLevelSeekBar.getProgress());
        assertEquals(12, config(page).textSize);
    }
}
