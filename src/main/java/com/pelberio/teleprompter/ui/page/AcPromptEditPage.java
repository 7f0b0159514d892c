/*
 * Lets the user write or edit one teleprompter prompt in a title field and a content box, both
 * built in code rather than from a layout. The intent's "isNew" extra picks the mode. A new prompt
 * gets a timestamp title and is saved as a fresh .txt file in the app's prompt_cache_folder, with
 * title and content returned as the activity result. An existing prompt is read from the
 * ScrollTextViewModel config shared through the "AutoScrollViewModel" store, and on save its file
 * is rewritten and maybe renamed, the config republished and the prompt list view model refreshed.
 * The loaded title and content are kept as a baseline, so leaving asks before dropping changes.
 */
package com.pelberio.teleprompter.ui.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.pelberio.teleprompter.App;
import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.model.viewmodel.VMStore;
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;

import files.FileNameUtils;
import app.listeners.EditPageExitListener;
import app.scrolltext.model.ScrollTextConfig;
import app.billing.ConsumerAdapter;
import reporting.ErrorReporter;
import feature.RewardFeature;
import app.util.IconUtils;
import app.util.MediaSaver;
import app.media.timer.RecordingListViewModel;
import app.media.timer.ScrollTextViewModel;
import app.media.timer.VMStoreRegistry;
import app.media.timer.ViewModelFactoryProvider;
import app.media.timer.ViewModelStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Reflection;

/**
 * Reads the "isNew" and "title" extras from its launching intent. In edit mode it relies on the
 * shared config already holding the prompt being edited.
 */
public final class AcPromptEditPage extends AppCompatActivity
{

    /**
     * Nothing is built here: the ScrollTextViewModel is created or fetched from the
     * "AutoScrollViewModel" store on the first getValue(). Any code using that key therefore sees
     * the same config instance.
     */
    public final ViewModelLazy viewModelLazy;
    public EditText titleEditText;
    public EditText contentEditText;
    /**
     * Title and content as they stood when the page opened, which confirmExit compares against.
     * They are set in onCreate and not updated on save, because saving closes the page.
     */
    public String currentFileTitle;
    public String currentFileContent;
    /**
     * Content cap in characters (5000), enforced by ContentLengthWatcher unless the EDIT reward
     * feature is unlocked.
     */
    public final int maxContentLength;
    /**
     * Title cap in characters (100), enforced by TitleLengthWatcher.
     */
    public final int maxTitleLength;
    /**
     * Result code sent back when a new-prompt save produced no file.
     */
    public static final int DEFAULT_MODE;

    public AcPromptEditPage()
    {
        super();
        // Gets the store under "AutoScrollViewModel", or creates and registers one, so every
        // instance of this page shares one VMStore and its view models.
        HashMap<String, VMStore> stores = VMStoreRegistry.vmStores;
        VMStore vmStore;
        if (stores.keySet().contains("AutoScrollViewModel"))
        {
            vmStore = stores.get("AutoScrollViewModel");
        }
        else
        {
            vmStore = new VMStore();
            stores.put("AutoScrollViewModel", vmStore);
        }
        // Registration happens in the constructor, before onCreate, so it is done before
        // getViewModel can first be called.
        vmStore.register(this);

        this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ScrollTextViewModel.class), new ViewModelStoreProvider(vmStore), new ViewModelFactoryProvider());
        this.maxContentLength = 5000;
        this.maxTitleLength = 100;
        this.currentFileTitle = "";
        this.currentFileContent = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // 20dp in pixels
        int padding = (int) (this.getResources().getDisplayMetrics().density * 20.0F + 0.5F);

        // Title box: one line, bordered by the selector drawable, with 20dp margins on left, top
        // and right and 20dp inner padding. At density 2.625, 2.625*20+0.5 = 53.0, so padding is
        // 53 px; the +0.5 rounds to the nearest pixel instead of cutting down.
        EditText titleEditText = new EditText(this);
        titleEditText.setBackground(this.getDrawable(R.drawable.selector_editext_border));
        this.titleEditText = titleEditText;
        titleEditText = this.titleEditText;
        titleEditText.setHint(this.getString(R.string.prompt_title));
        TextView titleTextView = this.titleEditText;
        titleTextView.setLines(1);
        titleTextView = this.titleEditText;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding, padding, padding, 0);
        titleTextView.setLayoutParams(layoutParams);
        EditText editText = this.titleEditText;
        editText.setPadding(padding, padding, padding, padding);
        // The content box takes focus at start, so typing goes to the content and not the title.
        editText = new EditText(this);
        editText.setBackground(this.getDrawable(R.drawable.selector_editext_border));
        this.contentEditText = editText;
        editText = this.contentEditText;
        editText.setFocusable(true);
        editText = this.contentEditText;
        editText.setFocusableInTouchMode(true);
        editText = this.contentEditText;
        editText.requestFocus();
        editText = this.contentEditText;
        // Gravity.TOP: text starts at the top of the full-height box instead of its
        // middle.
        editText.setGravity(Gravity.TOP);
        editText = this.contentEditText;
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(padding, padding, padding, 0);
        editText.setLayoutParams(layoutParams);
        editText = this.contentEditText;
        editText.setPadding(padding, padding, padding, padding);


        // Views are added as title label, title box, content label, content box. The content box's
        // MATCH_PARENT height lets it fill whatever space the first three leave.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(this);
        textView.setText(this.getString(R.string.prompt_title));
        // Opaque black.
        textView.setTextColor(Color.BLACK);
        float textSize = (float) 18;
        // Sized in sp, so the labels follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        layoutParams = (new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Context ctx = textView.getContext();
        // Same 20dp rounding as the padding, worked out again from the label's own context. Labels
        // get no right or bottom margin.
        int margin = (int) (ctx.getResources().getDisplayMetrics().density * (float) 20 + 0.5F);
        layoutParams.setMargins(margin, margin, 0, 0);
        textView.setLayoutParams(layoutParams);

        linearLayout.addView(textView);
        titleEditText = this.titleEditText;
        linearLayout.addView(titleEditText);
        textView = new TextView(this);
        textView.setText(this.getString(R.string.prompt_content));
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        layoutParams = (new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ctx = textView.getContext();
        int contentLabelMargin = (int) (ctx.getResources().getDisplayMetrics().density * (float) 20 + 0.5F);
        layoutParams.setMargins(contentLabelMargin, contentLabelMargin, 0, 0);
        textView.setLayoutParams(layoutParams);
        linearLayout.addView(textView);
        editText = this.contentEditText;
        linearLayout.addView(editText);
        this.setContentView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        String title;
        // The "title" extra only sets the activity's window title; the prompt title field is
        // filled below.
        Intent intent = this.getIntent();
        if (intent != null)
        {
            title = intent.getStringExtra("title");
            if (title != null)
            {
                this.setTitle(title);
            }
        }

        intent = this.getIntent();
        if (intent != null)
        {
            // A missing "isNew" extra reads as false, so a page opened without it is treated as
            // editing and depends on the view model config.
            Boolean isNew = intent.getBooleanExtra("isNew", false);
            if (true != isNew)
            {
                // Content comes from the shared config, with the cursor at its end, and becomes
                // the baseline. A null config or null content leaves the box empty and the
                // baseline "".
                ScrollTextConfig config = this.getViewModel().config.getValue();
                if (config != null)
                {
                    String content = config.content;
                    if (content != null)
                    {
                        editText = this.contentEditText;
                        editText.setText(content);
                        editText = this.contentEditText;
                        editText.setSelection(content.length());
                        this.currentFileContent = content;
                    }
                }

                config = this.getViewModel().config.getValue();
                if (config != null)
                {
                    // getTitle() must not return null here, since title.length() is called on it
                    // directly.
                    title = config.getTitle();
                    editText = this.titleEditText;
                    editText.setText(title);
                    editText = this.titleEditText;
                    editText.setSelection(title.length());
                    this.currentFileTitle = title;
                }

                // Each new config value reaches PromptTextBinder through ConsumerAdapter. The
                // observation is tied to this activity's lifecycle, so it ends when the page is
                // destroyed.
                LiveData liveData = this.getViewModel().config;
                PromptTextBinder binder = new PromptTextBinder(this);
                liveData.observe(this, new ConsumerAdapter(binder, 1));

            }
            else
            {
                // "HH" is the 24-hour clock, so 14:05 and 02:05 give different default titles.
                title = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()).toString();
                // The timestamp becomes both the title field and its baseline, and the content
                // baseline is "", so closing without typing asks nothing.
                editText = this.titleEditText;
                editText.setText(title);
                editText = this.titleEditText;
                editText.setSelection(title.length());
                this.currentFileTitle = title;
                this.currentFileContent = "";
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Items are told apart by order, not id. The save icon from onCreateOptionsMenu has order
        // 1, an item with order 0 goes to confirmExit, and any other order only reaches the
        // superclass.
        int order = item.getOrder();
        switch (order)
        {
            case 0:
                this.confirmExit();
                break;
            case 1:
                Intent intent = this.getIntent();
                if (intent != null)
                {
                    // The mode is read again from the intent rather than kept in a field.
                    Boolean isNew = intent.getBooleanExtra("isNew", false);
                    File savedFile = null;
                    MutableLiveData<List<File>> filesMutableLiveData = null;
                    if (true == isNew)
                    {
                        EditText editText = this.titleEditText;
                        String title = editText.getText().toString();
                        editText = this.contentEditText;
                        String content = editText.getText().toString();
                        // The file name is the title as typed plus ".txt", passed through
                        // FileNameUtils.sanitize before the length check.
                        String promptFileName = FileNameUtils.sanitize(title + ".txt");
                        try
                        {
                            // An exception from ensureCacheDir, or anything else in this try that
                            // no inner handler catches, goes to the outer catch, which reports it
                            // and leaves savedFile null.
                            MediaSaver.ensureCacheDir(this);
                            byte[] bytes = promptFileName.getBytes(StandardCharsets.UTF_8);
                            // Names over 255 bytes are cut from the front, so the ".txt" ending
                            // survives; e.g. a 300-byte name keeps bytes 45 to 299, or from the
                            // next whole character, which are decoded as UTF-8.
                            if (bytes.length > 255)
                            {
                                // Keep only the last 255 bytes of the file name, less the rest of a cut character
                                int start = bytes.length - 255;
                                while ((bytes[start] & 0xC0) == 0x80) start++;
                                // The test (b & 0xC0) == 0x80 matches UTF-8 continuation bytes, so
                                // start moves on to a lead byte. The kept part can therefore be a
                                // little under 255 bytes.
                                byte[] byteArray = Arrays.copyOfRange(bytes, start, bytes.length);
                                promptFileName = new String(byteArray, StandardCharsets.UTF_8);
                            }

                            // Prompts are stored in prompt_cache_folder under the app's private
                            // files directory.
                            File promptFile = new File(this.getFilesDir() + File.separator + "prompt_cache_folder", promptFileName);
                            // A new prompt never replaces an existing file: a taken name gets
                            // " (n)" before its ".txt" ending.
                            for (int n = 1; promptFile.exists(); n++)
                            {
                                // Each try starts from the unsuffixed name: if "Talk.txt" is
                                // taken, it tries "Talk (1).txt", then "Talk (2).txt", and so on.
                                // length - 4 removes the last four characters, taken as ".txt".
                                promptFile = new File(promptFile.getParent(), promptFileName.substring(0, promptFileName.length() - 4) + " (" + n + ").txt");
                            }
                            if (promptFile.exists())
                            {
                                try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(promptFile, false)))
                                {
                                    writer.write(content);
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();

                                    // Each report carries a tag naming the failing step and passes
                                    // on e's cause, not e itself.
                                    Exception exception = new Exception("[writePromptFile-exists-OutputStreamWriter]:" + e.getMessage(), e.getCause());
                                    ErrorReporter.getInstance().report(exception);
                                    // Not saved: the page stays open with the text.
                                    break;
                                }
                            }
                            else
                            {
                                try
                                {
                                    // createNewFile makes the empty file first; if it or the write
                                    // fails, the catch deletes whatever was made.
                                    promptFile.createNewFile();
                                    // Built without a charset, so the writer uses the platform
                                    // default, which is UTF-8 on Android.
                                    try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(promptFile, false)))
                                    {
                                        writer.write(content);
                                    }
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();

                                    Exception exception = new Exception("[writePromptFile-createNewFile]:" + e.getMessage(), e.getCause());
                                    ErrorReporter.getInstance().report(exception);
                                    // Not saved: the half-made file goes and the page stays open with the text.
                                    promptFile.delete();
                                    // Leaving the switch here also skips setResult, so this
                                    // attempt sets no result.
                                    break;
                                }
                            }

                            // Reached only when the write above succeeded.
                            savedFile = promptFile;
                        }
                        catch (Exception e)
                        {
                            // savedFile stays null, so the result is DEFAULT_MODE and the page
                            // still closes below.
                            Exception exception = new Exception("[writePromptFile-createPromptFolder]:" + e.getMessage(), e.getCause());
                            ErrorReporter.getInstance().report(exception);
                        }

                        // RESULT_OK carries the content and, as the "title" extra, the saved
                        // file's full name with any suffix, e.g. "Talk (1).txt".
                        if (savedFile != null && savedFile.exists())
                        {
                            intent = new Intent();
                            intent.putExtra("content", content);
                            intent.putExtra("title", savedFile.getName());
                            this.setResult(RESULT_OK, intent);
                        }
                        else
                        {
                            // No data goes with the failure code.
                            this.setResult(DEFAULT_MODE);
                        }
                    }
                    else
                    {
                        // Edit mode needs a non-null config whose fileName contains a '.', because
                        // getValue() and lastIndexOf(".") are used unchecked. For example,
                        // "notes.txt" gives baseName "notes".
                        ScrollTextConfig config = this.getViewModel().config.getValue();
                        String filename = config.fileName;
                        EditText editText = this.titleEditText;
                        String newTitle = editText.getText().toString();
                        editText = this.contentEditText;
                        String newContent = editText.getText().toString();
                        String newFileName;
                        String baseName = filename.substring(0, filename.lastIndexOf("."));
                        // An unchanged title keeps the base name and skips sanitize. A changed
                        // title is sanitized: title "Talk" gives sanitize("Talk.txt").
                        if (!baseName.equals(newTitle))
                        {
                            newFileName = FileNameUtils.sanitize(newTitle + ".txt");
                        }
                        else
                        {
                            newFileName = (baseName + ".txt");
                        }
                        MediaSaver.ensureCacheDir(this);
                        // mediaFile starts at the old name. The content is written there first and
                        // renamed only after, so a failed write never renames.
                        File mediaFile = new File(this.getFilesDir() + File.separator + "prompt_cache_folder", filename);
                        // The same 255-byte front trim as for new prompts, applied only to the new
                        // name.
                        byte[] byteArray = newFileName.getBytes(StandardCharsets.UTF_8);
                        if (byteArray.length > 255)
                        {
                            // Keep only the last 255 bytes of the file name, less the rest of a cut character
                            int start = byteArray.length - 255;
                            while ((byteArray[start] & 0xC0) == 0x80) start++;
                            byte[] bytes = Arrays.copyOfRange(byteArray, start, byteArray.length);
                            newFileName = new String(bytes, StandardCharsets.UTF_8);
                        }
                        // If the old file is missing, nothing is written or renamed, the config
                        // and list keep their values, and the page still closes.
                        if (mediaFile.exists())
                        {
                            try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(mediaFile, false)))
                            {
                                writer.write(newContent);
                            }
                            catch (IOException e)
                            {
                                // Only printed, not sent to ErrorReporter as the new-prompt
                                // failures are.
                                e.printStackTrace();
                                // Not saved: no rename, and the page stays open with the text.
                                break;
                            }

                            String parent = mediaFile.getParent();
                            File renamedFile = new File(parent, newFileName);
                            // If the rename fails, or another prompt has the new name, mediaFile
                            // keeps the old name, and that old name is what goes into the config below.
                            if (!renamedFile.exists() && mediaFile.renameTo(renamedFile))
                            {
                                // Rebuilt from the folder and the new name, so the config below
                                // records the renamed file.
                                mediaFile = new File(this.getFilesDir() + File.separator + "prompt_cache_folder", newFileName);
                            }
                        }
                        // Checked again so the config is only pointed at a file that exists on
                        // disk.
                        if (mediaFile.exists())
                        {
                            // The same config object gets the edited content and final file name.
                            // setValue then republishes it, so observers, this page's binder among
                            // them, get the change.
                            MutableLiveData<ScrollTextConfig> liveData = this.getViewModel().config;
                            ScrollTextConfig configValue = this.getViewModel().config.getValue();
                            if (configValue != null)
                            {
                                editText = this.contentEditText;
                                String contentData = editText.getText().toString();
                                configValue.content = contentData;
                                String mediaFileName = mediaFile.getName();
                                configValue.fileName = mediaFileName;
                            }
                            else
                            {
                                // A null config is republished as null.
                                configValue = null;
                            }

                            liveData.setValue(configValue);
                            // The prompt list lives in another store, "PromptFileViewModel", got
                            // or created the same way as in the constructor. Its files list is
                            // reset from MediaSaver.listCacheFiles() so the list shows the new
                            // name.
                            HashMap<String, VMStore> stores = VMStoreRegistry.vmStores;
                            VMStore vmStore;
                            if (stores.keySet().contains("PromptFileViewModel"))
                            {
                                vmStore = stores.get("PromptFileViewModel");
                            }
                            else
                            {
                                vmStore = new VMStore();
                                stores.put("PromptFileViewModel", vmStore);
                            }
                            vmStore.register(this);
                            ViewModelStoreProvider storeProvider = new ViewModelStoreProvider(vmStore);
                            ViewModelProvider.NewInstanceFactory instanceFactory = new ViewModelProvider.NewInstanceFactory();
                            ViewModelStore store = storeProvider.invoke();
                            // ViewModelProvider.get returns the store's existing
                            // RecordingListViewModel if there is one, or else builds one through
                            // NewInstanceFactory's no-argument constructor.
                            RecordingListViewModel recordingList = new ViewModelProvider(store, instanceFactory, CreationExtras.Empty.INSTANCE)
                                    .get(RecordingListViewModel.class);
                            if (null != recordingList)
                            {
                                filesMutableLiveData = recordingList.files;
                            }
                            if (null != filesMutableLiveData)
                            {
                                filesMutableLiveData.setValue(MediaSaver.listCacheFiles());
                            }
                        }
                    }
                    // The page closes after a save in both modes; a failed write has left
                    // through the break above.
                    this.finish();
                }
                break;
        }

        // Runs after finish() on save too; its return value is what the menu system gets.
        return super.onOptionsItemSelected(item);
    }

    // Closes the page, asking for confirmation first when title or content changed.
    public final void confirmExit()
    {
        // Comparison is by exact string, so typing a character and deleting it counts as
        // unchanged, while an added trailing space counts as a change.
        EditText titleEditText = this.titleEditText;
        String newTitle = titleEditText.getText().toString();
        EditText contentEditText = this.contentEditText;
        String newContent = contentEditText.getText().toString();

        if (newTitle.equals(this.currentFileTitle) && newContent.equals(this.currentFileContent))
        {
            this.finish();
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String message = this.getString(R.string.prompt_edit_unsaved_changes);
            builder.setMessage(message);
            String defaultText = this.getString(R.string.sure);
            // Only the "sure" button gets a listener, an EditPageExitListener holding this page.
            // "Cancel" has none, so it just dismisses the dialog and the page stays open.
            EditPageExitListener yesClickListener = new EditPageExitListener(this);
            builder.setPositiveButton(defaultText, yesClickListener);
            String cancelText = this.getString(R.string.cancel);
            DialogInterface.OnClickListener noClickListener = null;
            builder.setNegativeButton(cancelText, noClickListener);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public final void onBackPressed()
    {
        // Back never closes the page directly; it goes through the same unsaved-changes check.
        this.confirmExit();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        if (menu != null)
        {
            // groupId 1, itemId 0, order 1. Order 1 is what onOptionsItemSelected matches for
            // save, and the title is empty because only the icon shows.
            MenuItem menuItem = menu.add(1, 0, 1, "");
            // A white GoogleMaterial save icon at size 20; tintMenu is then applied to the whole
            // menu.
            menuItem.setIcon(IconUtils.createIcon(this, GoogleMaterial.Icon.gmd_save, 20, ContextCompat.getColor(this, R.color.white)).getDrawable());
            // SHOW_AS_ACTION_ALWAYS keeps the save icon in the action bar.
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            IconUtils.tintMenu(menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The first call creates or fetches the view model in the "AutoScrollViewModel" store, and
     * later calls return that same instance.
     */
    public final ScrollTextViewModel getViewModel()
    {
        return (ScrollTextViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    public final class ContentLengthWatcher implements TextWatcher
    {

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        // Trims the content to the maximum length unless the text-limit reward is unlocked.
        @Override
        public final void afterTextChanged(Editable s)
        {
            // For example, pasting up to 5200 characters keeps the first 5000 and puts the cursor
            // at 5000. setText causes a second call on an attached watcher, but 5000 is not over
            // the cap, so it stops there.
            if (s.length() > AcPromptEditPage.this.maxContentLength)
            {
                Context context = App.appContext;
                // When the limit service allows RewardFeature.EDIT, text over 5000 characters
                // stays as typed.
                boolean allowed = App.Dependencies.getLimitService().canUseFeature(RewardFeature.EDIT);
                if (!allowed)
                {
                    EditText scrollText = AcPromptEditPage.this.contentEditText;
                    final String SelectString = s.toString().substring(0, AcPromptEditPage.this.maxContentLength);
                    scrollText.setText((CharSequence) SelectString);
                    EditText contentEditTextObj = AcPromptEditPage.this.contentEditText;
                    contentEditTextObj.setSelection(AcPromptEditPage.this.maxContentLength);
                    // The toast shows the limit message, a full-width colon (U+FF1A) and the
                    // number, e.g. "...：5000"; duration 0 is Toast.LENGTH_SHORT.
                    String maxLengthText = AcPromptEditPage.this.getString(R.string.max_content_length_limit) + "\uff1a" + AcPromptEditPage.this.maxContentLength;
                    Toast.makeText(AcPromptEditPage.this.getApplicationContext(), (CharSequence) maxLengthText, 0).show();
                }
            }
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
    }

    /**
     * Same trim as the content watcher, but with no reward check and no toast.
     */
    public final class TitleLengthWatcher implements TextWatcher
    {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        // Trims the title to the maximum length.
        @Override
        public final void afterTextChanged(Editable s)
        {
            // For example, pasting 120 characters keeps the first 100 with the cursor at the end.
            // The second call caused by setText sees 100 and does nothing.
            if (s.length() > AcPromptEditPage.this.maxTitleLength)
            {
                EditText titleEditText = AcPromptEditPage.this.titleEditText;
                String SelectString = s.toString().substring(0, AcPromptEditPage.this.maxTitleLength);
                titleEditText.setText(SelectString);
                titleEditText = AcPromptEditPage.this.titleEditText;
                titleEditText.setSelection(AcPromptEditPage.this.maxTitleLength);
            }
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
    }

    static
    {
        // 0 is the same value as Activity.RESULT_CANCELED.
        DEFAULT_MODE = 0;
    }
}
