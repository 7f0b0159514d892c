/*
 * Main screen listing prompt files. Its constructor gets or creates the shared
 * "PromptFileViewModel" store, registers itself as a host, and binds a RecordingListViewModel to
 * that store lazily. onCreate moves the prompt folder from the cache dir to the files dir and
 * writes a sample prompt on first run. It then feeds the view model's file list into a
 * PromptFileAdapter shown in a RecyclerView and handles the launch intent. Intents carrying a file
 * name and content, at start or through onNewIntent, go to playPrompt. playPrompt puts them into
 * the shared ScrollTextViewModel before opening the play page.
 */
package com.pelberio.teleprompter.ui.page;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.support.ResultForwarder;

import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.model.viewmodel.VMStore;
import com.pelberio.teleprompter.ui.page.settings.AcSettingsPage;
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import app.ui.widget.DividerDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import app.listeners.FileClickListener;
import app.listeners.FileLongClickListener;

import app.scrolltext.model.ScrollTextConfig;

import app.util.DimenUtils;
import app.util.IconUtils;
import app.util.MediaSaver;

import app.media.timer.RecordingListViewModel;
import app.media.timer.ScrollTextViewModel;
import app.media.timer.VMStoreRegistry;
import app.media.timer.ViewModelFactoryProvider;
import app.media.timer.ViewModelStoreProvider;

public final class AcEnterMainPage extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Set once in onCreate when the list is built; null before that.
     */
    public PromptFileAdapter adapter;
    /**
     * The view model is resolved from the shared store only on the first getValue call, which
     * onCreate makes. While other hosts keep that store alive, the same instance is returned.
     */
    public final ViewModelLazy<RecordingListViewModel> viewModel;
    /**
     * Registered in the constructor because result launchers must exist before the activity
     * starts; the editor's result is passed to a ResultForwarder bound to this activity.
     */
    public final ActivityResultLauncher<Intent> editLauncher;

    /**
     * Shows one row per file with its name and a chevron; taps and long presses are sent to the
     * listener through click wrappers that hold the adapter and the file.
     */
    public static final class PromptFileAdapter extends RecyclerView.Adapter {
        /**
         * Starts as an empty list, so getItemCount is 0 until data arrives.
         */
        public List<? extends File> files;
        public final OnFileClickListener listener;

        public interface OnFileClickListener {
            void onFileClick(File file);

            void onFileLongClick(File file);
        }

        public static final class FileViewHolder extends RecyclerView.ViewHolder {
            public final TextView nameView;

            public FileViewHolder(LinearLayout linearLayout) {
                super(linearLayout);
                // Rows are built in code without ids, so the name view is found by the
                // "prompt_text" tag that onCreateViewHolder sets.
                View tagged = linearLayout.findViewWithTag("prompt_text");
                Intrinsics.checkNotNullExpressionValue(tagged, "findViewWithTag(...)");
                this.nameView = (TextView) tagged;
            }
        }

        public PromptFileAdapter(FilePromptActions filePromptActions) {
            super();
            this.files = Collections.emptyList();
            this.listener = filePromptActions;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public final int getItemCount() {
            return this.files.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            FileViewHolder fileViewHolder = (FileViewHolder) viewHolder;
            final File file = this.files.get(position);
            // A null entry is left unbound.
            if (file != null) {
                String name = file.getName();
                fileViewHolder.nameView.setText(name);
                View view = fileViewHolder.itemView;
                view.setClickable(true);
                final PromptFileAdapter promptFileAdapter = PromptFileAdapter.this;
                // Listeners are set again on every bind, so a recycled row reports the file now at
                // its position and not the one it showed before.
                view.setOnClickListener(new FileClickListener(promptFileAdapter, file));
                view.setOnLongClickListener(new FileLongClickListener(promptFileAdapter, file));
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            LinearLayout linearLayout = new LinearLayout(parent.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // 15 dp of padding on every side, converted to pixels for the screen's density.
            int padding = DimenUtils.dpToPx(linearLayout.getContext(), 15);
            linearLayout.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the name take the width left after the 10 dp spacer and the icon,
            // which pushes the chevron to the right edge.
            layoutParams.weight = 1.0f;
            TextView textView = new TextView(linearLayout.getContext());
            // Sized in sp, left-aligned, and long names are cut to one line ending in an
            // ellipsis.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_bg));
            textView.setGravity(Gravity.LEFT);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            textView.setTag("prompt_text");
            linearLayout.addView(textView, layoutParams);
            // Fixed 10 dp gap between the name and the chevron.
            linearLayout.addView(new View(linearLayout.getContext()), new LinearLayout.LayoutParams(DimenUtils.dpToPx(linearLayout.getContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT));
            Context context = linearLayout.getContext();
            MaterialDesignIconic.Icon icon = MaterialDesignIconic.Icon.gmi_chevron_right;
            int iconColor = ContextCompat.getColor(linearLayout.getContext(), R.color.color_bg);
            ImageView imageView = IconUtils.createIcon(context, icon, 15, iconColor);
            linearLayout.addView(imageView);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FileViewHolder(linearLayout);
        }
    }

    /**
     * Runs before onCreate. Getting or creating the store under "PromptFileViewModel" lets every
     * host using that key share one set of view models. Registering this activity keeps the store
     * until all its hosts are destroyed.
     */
    public AcEnterMainPage() {
        HashMap<String, VMStore> stores = VMStoreRegistry.vmStores;
        VMStore vmStore;
        if (stores.keySet().contains("PromptFileViewModel")) {
            Object obj = stores.get("PromptFileViewModel");
            Intrinsics.checkNotNull(obj);
            vmStore = (VMStore) obj;
        } else {
            vmStore = new VMStore();
            stores.put("PromptFileViewModel", vmStore);
        }
        vmStore.register(this);
        this.viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(RecordingListViewModel.class), new ViewModelStoreProvider(vmStore), new ViewModelFactoryProvider());
        ResultForwarder resultForwarder = new ResultForwarder(6, this);
        this.editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultForwarder);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            MediaSaver.ensureCacheDir(this);
            // Move prompts kept in the old cache location into the files directory
            File oldFolder = new File(getCacheDir(), "prompt_cache_folder");
            File newFolder = new File(getFilesDir(), "prompt_cache_folder");
            // The old folder is copied into the files dir and then deleted. On an exception the
            // stack trace is printed and start-up continues.
            if (oldFolder.exists()) {
                try {
                    MediaSaver.copyDirectory(oldFolder, newFolder);
                    oldFolder.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Private to the app.
            SharedPreferences sharedPreferences = getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.apply();
            // Labelled blocks steer the write. A successful write breaks out of sampleWritten and
            // skips the error print. A failure to open the stream breaks out of writeFailed and
            // goes straight to printing the error.
            sampleWritten: {
                // "isInit" defaults to true, and the flag is set false after this block on every
                // pass that gets there. So the sample is only attempted on the first launch that
                // reaches this point.
                if (sharedPreferences.getBoolean("isInit", true)) {
                    String fileName = "Sample.txt";
                    // Also skipped when MediaSaver.getCacheFile already returns a Sample.txt.
                    if (MediaSaver.getCacheFile(this, "Sample.txt") == null) {
                        String content = MediaSaver.SAMPLE_TEXT;
                        MediaSaver.ensureCacheDir(this);
                        byte[] bytes = "Sample.txt".getBytes(StandardCharsets.UTF_8);
                        // File names are limited to 255 bytes; keep the tail
                        if (bytes.length > 255) {
                            byte[] tail = Arrays.copyOfRange(bytes, bytes.length - 255, bytes.length);
                            fileName = new String(tail, StandardCharsets.UTF_8);
                        }
                        // Written into the same files-dir prompt folder the migration above fills.
                        File sampleFile = new File(getFilesDir() + File.separator + "prompt_cache_folder", fileName);
                        Throwable error;
                        writeFailed: {
                            OutputStreamWriter writer;
                            if (sampleFile.exists()) {
                                try {
                                    // false opens the stream in overwrite mode rather than append
                                    // mode.
                                    writer = new OutputStreamWriter(new FileOutputStream(sampleFile, false));
                                } catch (IOException ex) {
                                    error = ex;
                                    break writeFailed;
                                }
                            } else {
                                // This call sits outside the inner try blocks. An IOException from
                                // it is not printed here; it goes to the outer catch and is
                                // rethrown from onCreate.
                                sampleFile.createNewFile();
                                try {
                                    writer = new OutputStreamWriter(new FileOutputStream(sampleFile, false));
                                } catch (IOException ex) {
                                    error = ex;
                                    break writeFailed;
                                }
                            }
                            // try-with-resources closes the writer whether write succeeds or
                            // throws.
                            try (writer) {
                                writer.write(content);
                                break sampleWritten;
                            } catch (IOException ex) {
                                error = ex;
                            }
                        }
                        error.printStackTrace();
                    }
                }
            }
            editor.putBoolean("isInit", false).apply();
            // This first getValue creates or fetches the view model from the shared store.
            LiveData files = this.viewModel.getValue().files;
            if (files != null) {
                PromptListUpdater updater = new PromptListUpdater(this);
                // Observed with this activity as owner, so updates stop once it is destroyed; list
                // changes reach the screen through PromptListUpdater.
                files.observe(this, new ResultForwarder(2, updater));
            }
            RecyclerView recyclerView = new RecyclerView(this, null);
            recyclerView.addItemDecoration(new DividerDecoration(this, ContextCompat.getColor(this, R.color.color8c)));
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The adapter is kept in the field and given a FilePromptActions bound to this
            // activity as its click listener.
            recyclerView.setAdapter(this.adapter = new PromptFileAdapter(new FilePromptActions(this)));
            setContentView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The launch intent is handled only after the list and adapter exist.
            handleIntent(getIntent());
        } catch (Throwable thrown) {
            // Any Throwable from onCreate, checked or not, propagates unchanged.
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Ids 1 to 3 match the items added in onCreateOptionsMenu; id 0 closes the activity, and
        // any other id goes to the superclass.
        if (itemId != 0) {
            if (itemId == 1) {
                Intent intent = new Intent(this, AcPromptEditPage.class);
                // An empty title with isNew set to true opens the editor for a new prompt;
                // launching through editLauncher routes its result back to the forwarder.
                intent.putExtra("title", "");
                intent.putExtra("isNew", true);
                this.editLauncher.launch(intent);
                return true;
            }
            if (itemId == 2) {
                startActivity(new Intent(this, AcSettingsPage.class));
                return true;
            }
            if (itemId == 3) {
                startActivity(new Intent(this, AcVideoListPage.class));
                return true;
            }
        } else {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void handleIntent(Intent intent) {
        String fileName;
        // Both extras must be present and non-empty. For example, fileName "Notes.txt" with empty
        // fileContent is ignored.
        if (intent == null || (fileName = intent.getStringExtra("fileName")) == null) {
            return;
        }
        String fileContent = intent.getStringExtra("fileContent");
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileContent)) {
            return;
        }
        playPrompt(fileName, fileContent);
    }

    public final void playPrompt(String fileName, String fileContent) {
        // Same get-or-create pattern as the constructor, under "AutoScrollViewModel"; registering
        // this activity keeps that store alive at least while this activity lives.
        HashMap<String, VMStore> stores = VMStoreRegistry.vmStores;
        VMStore vmStore;
        if (stores.keySet().contains("AutoScrollViewModel")) {
            Object obj = stores.get("AutoScrollViewModel");
            Intrinsics.checkNotNull(obj);
            vmStore = (VMStore) obj;
        } else {
            vmStore = new VMStore();
            stores.put("AutoScrollViewModel", vmStore);
        }
        vmStore.register(this);
        ViewModelStoreProvider storeProducer = new ViewModelStoreProvider(vmStore);
        // NewInstanceFactory only builds a ScrollTextViewModel if the store has none; otherwise
        // the existing instance and its config are returned.
        ViewModelProvider.NewInstanceFactory factory = new ViewModelProvider.NewInstanceFactory();
        ViewModelStore store = storeProducer.invoke();
        ScrollTextViewModel scrollTextViewModel = new ViewModelProvider(store, factory, CreationExtras.Empty.INSTANCE).get(ScrollTextViewModel.class);
        MutableLiveData<ScrollTextConfig> configData = scrollTextViewModel.config;
        ScrollTextConfig config = configData.getValue();
        // The name and content are written into the existing config object. If the LiveData holds
        // no config, null is set back, and String.valueOf below turns the missing name into the
        // text "null".
        if (config != null) {
            config.fileName = fileName;
            config.content = fileContent;
        } else {
            config = null;
        }
        // setValue is called even though the object is the same one, so observers of config are
        // notified of the new content.
        configData.setValue(config);
        ScrollTextConfig current = scrollTextViewModel.config.getValue();
        String title = String.valueOf(current != null ? current.fileName : null);
        // Only the title travels in the intent; the content reaches the play page through the
        // shared view model.
        Intent intent = new Intent(this, AcPromptPlayPage.class);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (menu != null) {
            // Arguments are group, id, order and title. Orders 1, 3 and 2 show edit, then videos,
            // then settings; titles are empty, so only the icons show.
            MenuItem editItem = menu.add(1, 1, 1, "");
            editItem.setIcon(IconUtils.createIcon(this, GoogleMaterial.Icon.gmd_edit, 20, ContextCompat.getColor(this, R.color.white)).getDrawable());
            // Always shown as an action.
            editItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItem settingsItem = menu.add(1, 2, 3, "");
            settingsItem.setIcon(IconUtils.createIcon(this, GoogleMaterial.Icon.gmd_settings, 20, ContextCompat.getColor(this, R.color.white)).getDrawable());
            settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItem videosItem = menu.add(1, 3, 2, "");
            videosItem.setIcon(IconUtils.createIcon(this, GoogleMaterial.Icon.gmd_video_library, 20, ContextCompat.getColor(this, R.color.white)).getDrawable());
            videosItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Applied after all three items are added so the tint covers each of them.
            IconUtils.tintMenu(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a running instance receives a new intent, it gets the same handling as the launch
        // intent in onCreate.
        handleIntent(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    // Rethrows checked exceptions unchanged without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
