/*
 * Robolectric tests of the floating prompter window. Each test opens the play page with
 * PlayDialogsTest's helpers and grants or withholds the overlay permission through ShadowSettings.
 * It then taps the panel button whose listener is a PermissionDialogClickListener and inspects the
 * overlay windows that floatWindows pulls out of the page's shadow WindowManager. The first test
 * follows one window through resize, rotation, restore and close, the second toggles it off, and
 * the third goes through the permission dialog and the result from the system setting.
 * assertFillsWindow compares the prompt view with the window's layout params.
 */
package com.pelberio.teleprompter;

import static com.pelberio.teleprompter.PlayDialogsTest.find;
import static com.pelberio.teleprompter.PlayDialogsTest.idle;
import static com.pelberio.teleprompter.PlayDialogsTest.openPlayPage;
import static com.pelberio.teleprompter.PlayDialogsTest.tapPanelButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.EasyFloat;
import com.pelberio.teleprompter.ui.page.AcPromptPlayPage;
import com.pelberio.teleprompter.ui.view.scrolltext.FloatScrollTextView;

import java.util.ArrayList;
import java.util.List;

import app.scrolltext.panel.PermissionDialogClickListener;
import app.util.DimenUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Job 12: the floating prompter window over other apps. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    /** Robolectric keeps statics between tests: the next test's app starts as a new process, with no window. */
    @After
    public void closeWindow() {
        AppTestSupport.freshStart();
        // The permission test ends with the window still showing; dismissing here keeps
        // EasyFloat's static state from reporting a shown window to the next test.
        EasyFloat.dismiss();
    }

    /** The overlay windows on the page's WindowManager that hold the float prompter. */
    private static List<View> floatWindows(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = new ArrayList<>();
        // The shadow records every view added through this manager, the page's own windows
        // included; the type filter keeps only overlays, so an empty list means no float is on
        // screen.
        for (View view : ((ShadowWindowManagerImpl) shadowOf(manager)).getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            if (params.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                windows.add(view);
            }
        }
        return windows;
    }

    @Test
    public void floatButtonShowsThePromptOverOtherAppsAndCloseBringsThePageTextBack() {
        // Set before the page opens, so the panel tap finds the permission granted and shows the
        // window directly instead of the dialog.
        ShadowSettings.setCanDrawOverlays(true);
        AcPromptPlayPage page = openPlayPage();
        // Kept to compare with the floating view's text and later with the restore intent's extra.
        String prompt = page.getScrollViewModel().config.getValue().content;

        tapPanelButton(page, PermissionDialogClickListener.class);
        List<View> windows = floatWindows(page);
        assertEquals(1, windows.size());
        // find walks the overlay's view tree depth first and returns the first
        // FloatScrollTextView, or null if there is none.
        FloatScrollTextView floating = find(windows.get(0), FloatScrollTextView.class);
        assertEquals(prompt, floating.getScrollView().textView.getText().toString());
        // the page's own text hides while the window shows it
        assertEquals(View.GONE, page.scrollTextView.getScrollView().getVisibility());
        assertFillsWindow(windows.get(0), floating, false);

        // resize with the handle, then turn: the controls follow the window's size
        long now = SystemClock.uptimeMillis();
        // Down, move and up on the scale handle drag it by -400 on both axes, all with one
        // timestamp.
        floating.getScaleImage().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        floating.getScaleImage().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, -400, -400, 0));
        floating.getScaleImage().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, -400, -400, 0));
        // Idling lets the posted layout work run, so the view's size reflects the new window
        // params before the check.
        idle();
        assertFillsWindow(windows.get(0), floating, false);
        floating.controllerPanelViewFloat.findViewWithTag("rotation").performClick();
        idle();
        // With turned true the check swaps axes: window params of 600 by 400 must hold a view 400
        // wide and 600 tall.
        assertFillsWindow(windows.get(0), floating, true);
        // turned, the handle dragged past the window's right edge: the window keeps its least width
        floating.getScaleImage().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // An x of 5000 lies far past any display, so the width this drag asks for must be clamped.
        floating.getScaleImage().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5000, 0, 0));
        floating.getScaleImage().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5000, 0, 0));
        idle();
        // The clamped width is half the display width; it is read from the view model's layout
        // value, not from the window params.
        assertEquals(DimenUtils.getDisplayWidth(page) / 2, page.getScrollViewModel().layout.getValue().width);
        assertFillsWindow(windows.get(0), floating, true);

        // return to the app from another app: the launcher intent carries the prompt
        ActivityManager activityManager = (ActivityManager) page.getSystemService(Context.ACTIVITY_SERVICE);
        // The empty process list is set before the restore click, which must then start an
        // activity; the next line takes that intent.
        shadowOf(activityManager).setProcesses(new ArrayList<>());
        floating.getRestoreButton().performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next one.
        Intent launch = shadowOf(page).getNextStartedActivity();
        assertEquals(page.getScrollViewModel().config.getValue().fileName, launch.getStringExtra("fileName"));
        assertEquals(prompt, launch.getStringExtra("fileContent"));

        floating.getCloseButton().performClick();
        idle();
        // After close, EasyFloat reports nothing shown, no overlay remains on the manager, and the
        // page's own text is visible again.
        assertFalse(EasyFloat.isShow());
        assertTrue(floatWindows(page).isEmpty());
        assertEquals(View.VISIBLE, page.scrollTextView.getScrollView().getVisibility());
    }

    @Test
    public void floatButtonAgainClosesTheWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        AcPromptPlayPage page = openPlayPage();
        tapPanelButton(page, PermissionDialogClickListener.class);
        // The same button toggles: a second tap while the window shows closes it instead of
        // opening another.
        assertTrue(EasyFloat.isShow());
        tapPanelButton(page, PermissionDialogClickListener.class);
        assertFalse(EasyFloat.isShow());
        assertTrue(floatWindows(page).isEmpty());
    }

    @Test
    public void withoutThePermissionNothingFloatsAndADialogLeadsToTheSetting() {
        ShadowSettings.setCanDrawOverlays(false);
        AcPromptPlayPage page = openPlayPage();
        tapPanelButton(page, PermissionDialogClickListener.class);
        // The latest dialog is the permission dialog the tap showed, since the float itself never
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(EasyFloat.isShow());
        assertTrue(floatWindows(page).isEmpty());

        // OK closes the dialog and opens the system setting of this app
        View ok = findText(dialog.getWindow().getDecorView(), page.getString(R.string.common_ok));
        // findText matches on the label from R.string.common_ok, so this fails if the dialog's OK
        // button shows different text.
        assertNotNull(ok);
        ok.performClick();
        idle();
        assertFalse(dialog.isShowing());
        Intent setting = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());
        // The data URI is "package:" plus this app's package name, which points the overlay
        // setting at this app.
        assertEquals("package:" + page.getPackageName(), setting.getDataString());
        // Still null: opening the setting alone creates no float view.
        assertNull(EasyFloat.getFloatView());

        // back from the setting with the permission given: the window shows
        ShadowSettings.setCanDrawOverlays(true);
        // receiveResult hands the setting intent back to the page as a RESULT_OK activity result;
        // the permission now reads true, and the window must show.
        shadowOf(page).receiveResult(setting, Activity.RESULT_OK, null);
        idle();
        assertTrue(EasyFloat.isShow());
        assertEquals(1, floatWindows(page).size());
    }

    /** The prompt view takes the window's whole size, turned when the window is turned. */
    private static void assertFillsWindow(View window, View floating, boolean turned) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(turned ? params.height : params.width, floating.getWidth());
        assertEquals(turned ? params.width : params.height, floating.getHeight());
    }

    private static View findText(View view, String text) {
        // contentEquals compares the label as a CharSequence, so styled text with the same
        // characters also matches; the search is depth first and returns the first match or null.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
