/*
 * Runs the launcher's prompt list, create, edit, delete and play flows under Robolectric against
 * real files in the app's files directory under prompt_cache_folder. Tests seed files with write,
 * start AcEnterMainPage, and read the list's rows after forcing a 1080x1920 layout. A played
 * prompt is checked twice: through the intent the launcher started and through the
 * ScrollTextConfig held by the ScrollTextViewModel reached via VMStoreRegistry. Edit pages are
 * built from intents the launcher or play page recorded, or made by hand, and are saved by calling
 * the first options item directly.
 */
package com.pelberio.teleprompter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.media.timer.ScrollTextViewModel;
import app.media.timer.VMStoreRegistry;
import app.scrolltext.model.ScrollTextConfig;

import com.pelberio.teleprompter.ui.page.AcEnterMainPage;
import com.pelberio.teleprompter.ui.page.AcPromptEditPage;
import com.pelberio.teleprompter.ui.page.AcPromptPlayPage;
import com.pelberio.teleprompter.ui.view.TitleToolbar;

import files.FileNameUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-6: the prompt list, play, create, edit, delete and open-from-intent, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PromptFilesTest {
    private Context context;
    /**
     * The folder the tests seed and check; its name matches the one the app lists prompts from, as
     * startWritesSample... shows.
     */
    private File folder;

    /** Robolectric keeps statics between tests: the next test's app starts as a new process. */
    @After
    public void freshStart() {
        AppTestSupport.freshStart();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        folder = new File(context.getFilesDir(), "prompt_cache_folder");
    }

    /**
     * Creates the folder if needed and replaces any file of the same name, writing the content as
     * UTF-8.
     */
    private File write(File dir, String name, String content) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * A null intent starts the launcher plainly; idling lets it load the list and handle any
     * prompt extras before the test looks.
     */
    private AcEnterMainPage start(Intent intent) {
        AcEnterMainPage page = Robolectric.buildActivity(AcEnterMainPage.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The names in the list rows on screen, top to bottom. */
    private List<String> rows(AcEnterMainPage page) {
        // The list is taken as the content view's first child; measuring and laying it out at
        // 1080x1920 makes its rows exist, so only rows that fit on that screen are returned.
        RecyclerView list = (RecyclerView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row holds its name in a TextView tagged prompt_text.
            names.add(((TextView) list.getChildAt(i).findViewWithTag("prompt_text")).getText().toString());
        }
        return names;
    }

    private View row(AcEnterMainPage page, String name) {
        RecyclerView list = (RecyclerView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The index in rows() matches the laid-out child order, so getChildAt returns the row
        // showing that name; a name not on screen fails the assertion.
        int index = rows(page).indexOf(name);
        assertTrue(name + " listed", index >= 0);
        return list.getChildAt(index);
    }

    private ScrollTextConfig playedConfig() {
        // The view model comes from the store registered as AutoScrollViewModel, so the test reads
        // the config of the prompt that was last played.
        return new ViewModelProvider(VMStoreRegistry.vmStores.get("AutoScrollViewModel"))
                .get(ScrollTextViewModel.class).config.getValue();
    }

    /**
     * Checks that the next intent opens the play page with the title and that the shared config
     * holds the same name and content.
     */
    private void assertPlayed(Activity page, String title, String content) {
        Intent played = shadowOf(page).getNextStartedActivity();
        assertEquals(AcPromptPlayPage.class.getName(), played.getComponent().getClassName());
        assertEquals(title, played.getStringExtra("title"));
        assertEquals(title, playedConfig().fileName);
        assertEquals(content, playedConfig().content);
    }

    private AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return (AlertDialog) dialog;
    }

    /**
     * A fresh menu is filled and its first item selected as the save action; idling lets the save
     * and page result finish.
     */
    private void save(AcPromptEditPage edit) {
        Menu menu = new RoboMenu(edit);
        edit.onCreateOptionsMenu(menu);
        edit.onOptionsItemSelected(menu.getItem(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startWritesSampleListsPromptsNewestFirstAndMovesOldCache() throws Exception {
        File older = write(folder, "Older.txt", "older prompt");
        // Older is set an hour back so it must sort last, while Sample.txt and Cached.txt are
        // written moments apart, so only Older's place is asserted.
        older.setLastModified(System.currentTimeMillis() - 3_600_000);
        // A prompt in the cache folder, which start-up must move into the files folder.
        File cached = write(new File(context.getCacheDir(), "prompt_cache_folder"), "Cached.txt", "cached prompt");

        AcEnterMainPage page = start(null);

        assertEquals(context.getString(R.string.floating_sample_text), read(new File(folder, "Sample.txt")));
        assertFalse(cached.exists());
        assertEquals("cached prompt", read(new File(folder, "Cached.txt")));
        List<String> names = rows(page);
        assertEquals(3, names.size());
        assertTrue(names.contains("Sample.txt"));
        assertTrue(names.contains("Cached.txt"));
        assertEquals("Older.txt", names.get(2));
        // each row's divider strip lies in the gap below it, across the list
        RecyclerView list = (RecyclerView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        List<RectF> strips = new ArrayList<>();
        // A canvas that records every drawRect call so the list decoration's strips can be checked
        // without drawing.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                strips.add(new RectF(left, top, right, bottom));
            }
        };
        list.getItemDecorationAt(0).onDraw(canvas, list, new RecyclerView.State());
        int bottom = list.getChildAt(0).getBottom();
        // The first row's strip spans the full width from x 0 to 1080 and is 10 px tall, starting
        // at that row's bottom.
        assertTrue(strips.contains(new RectF(0, bottom, 1080, bottom + 10)));
        // the action bar items: edit, settings and videos
        Menu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        assertEquals(3, menu.size());
        // Items 1 to 3 are create, settings and the third item; each must have an icon.
        for (int id = 1; id <= 3; id++) {
            assertNotNull(menu.findItem(id).getIcon());
        }
    }

    @Test
    public void tapOnRowPlaysThePrompt() throws Exception {
        write(folder, "Speech.txt", "Good evening, everyone.");
        AcEnterMainPage page = start(null);

        row(page, "Speech.txt").performClick();

        assertPlayed(page, "Speech.txt", "Good evening, everyone.");
    }

    @Test
    public void createSavesTheFileRefreshesTheListAndPlaysIt() throws Exception {
        AcEnterMainPage page = start(null);
        // Menu item 1 opens the editor for a new prompt, marked by isNew true.
        shadowOf(page).clickMenuItem(1);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(AcPromptEditPage.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("isNew", false));

        AcPromptEditPage edit = Robolectric.buildActivity(AcPromptEditPage.class, open).setup().get();
        edit.titleEditText.setText("My talk: part 1/2");
        edit.contentEditText.setText("Hello and welcome.");
        save(edit);

        assertTrue(edit.isFinishing());
        // The title's ':' and '/' become '_' and ".txt" is added, so "My talk: part 1/2" saves as
        // "My talk_ part 1_2.txt".
        File saved = new File(folder, "My talk_ part 1_2.txt");
        assertEquals("Hello and welcome.", read(saved));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The editor's result is handed to the launcher explicitly; the launcher then refreshes
        // the list and plays the saved prompt.
        shadowOf(page).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(page).contains("My talk_ part 1_2.txt"));
        assertPlayed(page, "My talk_ part 1_2.txt", "Hello and welcome.");

        // a second new prompt under the same title is saved beside the first, which keeps its text
        shadowOf(page).clickMenuItem(1);
        AcPromptEditPage second = Robolectric.buildActivity(AcPromptEditPage.class, shadowOf(page).getNextStartedActivity()).setup().get();
        second.titleEditText.setText("My talk: part 1/2");
        second.contentEditText.setText("Second take.");
        save(second);
        assertEquals("Hello and welcome.", read(saved));
        // The second prompt with the same title gets " (1)" before ".txt", and the first file is
        // left unchanged.
        assertEquals("Second take.", read(new File(folder, "My talk_ part 1_2 (1).txt")));
    }

    @Test
    public void editRenamesAndSavesTheCurrentPrompt() throws Exception {
        write(folder, "Draft.txt", "first words");
        AcEnterMainPage page = start(null);
        row(page, "Draft.txt").performClick();
        // Kept as a controller so the play page can be paused and stopped while the editor is open
        // and resumed afterwards.
        ActivityController<AcPromptPlayPage> play = Robolectric.buildActivity(AcPromptPlayPage.class, shadowOf(page).getNextStartedActivity()).setup();

        // edit from the play page's title bar
        TitleToolbar titleBar = PlayDialogsTest.find(play.get().getWindow().getDecorView(), TitleToolbar.class);
        titleBar.editButton.performClick();
        Intent open = shadowOf(play.get()).getNextStartedActivity();
        play.pause().stop();
        AcPromptEditPage edit = Robolectric.buildActivity(AcPromptEditPage.class, open).setup().get();
        // The editor shows the name without ".txt" and loads the file's text.
        assertEquals("Draft", edit.titleEditText.getText().toString());
        assertEquals("first words", edit.contentEditText.getText().toString());
        edit.titleEditText.setText("Final");
        edit.contentEditText.setText("final words");
        save(edit);

        // Saving under a new title moves Draft.txt to Final.txt and points the played config at
        // the new name and text.
        assertFalse(new File(folder, "Draft.txt").exists());
        assertEquals("final words", read(new File(folder, "Final.txt")));
        assertEquals("Final.txt", playedConfig().fileName);
        assertEquals("final words", playedConfig().content);
        assertTrue(rows(page).contains("Final.txt"));
        assertFalse(rows(page).contains("Draft.txt"));
        // Restarting the play page makes its title bar show the renamed file.
        play.restart().resume();
        assertEquals("Final.txt", titleBar.titleView.getText().toString());
    }

    @Test
    public void renameOntoAnotherPromptKeepsBoth() throws Exception {
        write(folder, "Other.txt", "other words");
        write(folder, "Note.txt", "note");
        AcEnterMainPage page = start(null);
        row(page, "Note.txt").performClick();
        // The editor is opened by hand for an existing prompt, with its file name in title and
        // isNew false.
        Intent open = new Intent(page, AcPromptEditPage.class).putExtra("title", "Note.txt").putExtra("isNew", false);
        AcPromptEditPage edit = Robolectric.buildActivity(AcPromptEditPage.class, open).setup().get();
        edit.titleEditText.setText("Other");
        edit.contentEditText.setText("note, changed");
        save(edit);

        // Renaming onto an existing name neither overwrites nor renames: Other.txt keeps its text,
        // the new text stays in Note.txt, and the config still names Note.txt.
        assertEquals("other words", read(new File(folder, "Other.txt")));
        assertEquals("note, changed", read(new File(folder, "Note.txt")));
        assertEquals("Note.txt", playedConfig().fileName);
    }

    @Test
    public void backAsksBeforeLeavingWithChangesOnly() throws Exception {
        write(folder, "Note.txt", "note");
        AcEnterMainPage page = start(null);
        row(page, "Note.txt").performClick();
        Intent open = new Intent(page, AcPromptEditPage.class).putExtra("title", "Note.txt").putExtra("isNew", false);

        AcPromptEditPage unchanged = Robolectric.buildActivity(AcPromptEditPage.class, open).setup().get();
        // With nothing changed, back finishes at once and no dialog is shown.
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        AcPromptEditPage changed = Robolectric.buildActivity(AcPromptEditPage.class, open).setup().get();
        changed.contentEditText.setText("note, changed");
        changed.onBackPressed();
        assertFalse(changed.isFinishing());
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The positive button leaves without saving, so Note.txt still holds its first text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(changed.isFinishing());
        assertEquals("note", read(new File(folder, "Note.txt")));
    }

    @Test
    public void longPressDeletesOnlyAfterConfirming() throws Exception {
        File file = write(folder, "Remove me.txt", "bye");
        AcEnterMainPage page = start(null);

        row(page, "Remove me.txt").performLongClick();
        // The negative button cancels: the file and its row stay.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(file.exists());
        assertTrue(rows(page).contains("Remove me.txt"));

        row(page, "Remove me.txt").performLongClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertFalse(rows(page).contains("Remove me.txt"));
    }

    @Test
    public void intentWithPromptExtrasPlaysItAndEmptyExtrasAreIgnored() {
        // A launcher started with fileName and fileContent extras plays that prompt at once.
        Intent intent = new Intent(context, AcEnterMainPage.class)
                .putExtra("fileName", "Return.txt").putExtra("fileContent", "back from the float window");
        AcEnterMainPage page = start(intent);
        assertPlayed(page, "Return.txt", "back from the float window");

        // A prompt passed through onNewIntent to the running launcher is played the same way.
        page.onNewIntent(new Intent().putExtra("fileName", "Again.txt").putExtra("fileContent", "again"));
        assertPlayed(page, "Again.txt", "again");

        // Empty fileContent is ignored, so nothing is started.
        AcEnterMainPage empty = start(new Intent(context, AcEnterMainPage.class)
                .putExtra("fileName", "Empty.txt").putExtra("fileContent", ""));
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void namesAreSanitisedAndCutTo255Bytes() throws Exception {
        // Each of / \ : * ? " < > | becomes '_'.
        assertEquals("a_b_c_d_e_f_g_h_i_.txt", FileNameUtils.sanitize("a/b\\c:d*e?f\"g<h>i|.txt"));

        AcEnterMainPage page = start(null);
        shadowOf(page).clickMenuItem(1);
        Intent open = shadowOf(page).getNextStartedActivity();
        AcPromptEditPage edit = Robolectric.buildActivity(AcPromptEditPage.class, open).setup().get();
        // 300 bytes + ".txt", cut from the front to the last 255 bytes
        String title = "A" + new String(new char[299]).replace('\0', 'x');
        edit.titleEditText.setText(title);
        edit.contentEditText.setText("long name");
        save(edit);

        // The saved name is taken from the editor's result intent, then the file under that name
        // is read.
        String name = shadowOf(edit).getResultIntent().getStringExtra("title");
        assertEquals(new String(new char[251]).replace('\0', 'x') + ".txt", name);
        assertEquals("long name", read(new File(folder, name)));
    }

    @Test
    public void editorCutsTheTitleAt100AndLeavesLongContent() throws Exception {
        write(folder, "Limits.txt", "short");
        AcEnterMainPage page = start(null);
        row(page, "Limits.txt").performClick();
        Intent open = new Intent(page, AcPromptEditPage.class).putExtra("title", "Limits.txt").putExtra("isNew", false);
        AcPromptEditPage edit = Robolectric.buildActivity(AcPromptEditPage.class, open).setup().get();

        // 150 characters are cut to the editor's 100-character title limit.
        edit.titleEditText.setText(new String(new char[150]).replace('\0', 't'));
        assertEquals(100, edit.titleEditText.getText().length());
        // the text length is an EDIT feature, which the limit service never limits
        edit.contentEditText.setText(new String(new char[6000]).replace('\0', 'c'));
        assertEquals(6000, edit.contentEditText.getText().length());
    }
}
