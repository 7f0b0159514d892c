package com.pelberio.teleprompter.ui.page;

import a2.n_2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.o_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.h0_2;
import androidx.lifecycle.r_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.f_2;

import app.camera.support.ResultForwarder;

import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.model.viewmodel.VMStore;
import com.pelberio.teleprompter.ui.page.settings.AcSettingsPage;
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import app.ui.widget.DividerDecoration;

import f.h_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import le.i_2;
import le.t_2;

import app.listeners2.FileClickListener;
import app.listeners2.FileLongClickListener;

import models.ScrollTextConfig;

import observers.ObserverWrapper;

import app.util.DimenUtils;
import app.util.IconUtils;
import utils.PromptFileUtils;

import viewmodels.PromptFileViewModel;
import app.media.timer.ScrollTextViewModel;
import app.media.timer.VMStoreRegistry;
import app.media.timer.ViewModelFactoryProvider;
import app.media.timer.ViewModelStoreProvider;

/**
 * Lists prompt files. Its view model lives in the shared VMStore under the key
 * "PromptFileViewModel", so it survives as long as any registered host is alive.
 */
public final class AcEnterMainPage extends h_2 {
    public static final int DEFAULT_MODE = 0;
    public PromptFileAdapter adapter;
    public final g0_2 viewModel;
    public final androidx.activity.result.e editLauncher;

    public static final class PromptFileAdapter extends RecyclerView.Adapter {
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
                // The tag must match the one onCreateViewHolder sets on the TextView, or the cast
                // below fails on null.
                View tagged = linearLayout.findViewWithTag("prompt_text");
                i_2.d(tagged, "findViewWithTag(...)");
                this.nameView = (TextView) tagged;
            }
        }

        public PromptFileAdapter(FilePromptActions filePromptActions) {
            super();
            this.files = be.o_2.r;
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
            // A null entry leaves the row as it is, with no text or listeners set.
            if (file != null) {
                String name = file.getName();
                fileViewHolder.nameView.setText(name);
                View view = fileViewHolder.itemView;
                view.setClickable(true);
                final PromptFileAdapter promptFileAdapter = PromptFileAdapter.this;
                view.setOnClickListener(new FileClickListener(promptFileAdapter, file));
                view.setOnLongClickListener(new FileLongClickListener(promptFileAdapter, file));
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            i_2.e(parent, "parent");
            LinearLayout linearLayout = new LinearLayout(parent.getContext());
            // Horizontal row that matches the parent width and wraps its height. With weight 1 the
            // name takes all width not used by the spacer and chevron.
            linearLayout.setOrientation(0);
            int padding = DimenUtils.dpToPx(linearLayout.getContext(), 15);
            linearLayout.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.weight = 1.0f;
            TextView textView = new TextView(linearLayout.getContext());
            // Unit 2 is sp. Gravity 3 is left, and long names are cut to one line ending in an
            // ellipsis.
            textView.setTextSize(2, 16.0f);
            textView.setTextColor(s1.a_2.b(textView.getContext(), R.color.color_bg));
            textView.setGravity(3);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            textView.setTag("prompt_text");
            linearLayout.addView(textView, layoutParams);
            // Fixed 10dp gap between the name and the chevron.
            linearLayout.addView(new View(linearLayout.getContext()), new LinearLayout.LayoutParams(DimenUtils.dpToPx(linearLayout.getContext(), 10), -2));
            Context context = linearLayout.getContext();
            i_2.d(context, "getContext(...)");
            MaterialDesignIconic.Icon icon = MaterialDesignIconic.Icon.gmi_chevron_right;
            int iconColor = s1.a_2.b(linearLayout.getContext(), R.color.color_bg);
            i_2.e(icon, "icon");
            ImageView imageView = new ImageView(context);
            imageView.setBackground(s1.a_2.c_2.b(context, R.drawable.click_background));
            ub.e drawable = new ub.e(context, icon);
            drawable.n = false;
            drawable.invalidateSelf();
            n_2.y(drawable, iconColor);
            o_2.s(drawable, 15);
            drawable.n = true;
            drawable.invalidateSelf();
            drawable.invalidateSelf();
            imageView.setImageDrawable(drawable);
            linearLayout.addView(imageView);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            return new FileViewHolder(linearLayout);
        }
    }

    public AcEnterMainPage() {
        // Reuses the registry store if one exists, otherwise creates and publishes it. Registering
        // ties its lifetime to this activity.
        HashMap<String, VMStore> stores = VMStoreRegistry.vmStores;
        VMStore vmStore;
        if (stores.keySet().contains("PromptFileViewModel")) {
            Object obj = stores.get("PromptFileViewModel");
            i_2.b(obj);
            vmStore = (VMStore) obj;
        } else {
            vmStore = new VMStore();
            stores.put("PromptFileViewModel", vmStore);
        }
        vmStore.register(this);
        this.viewModel = new g0_2<>(t_2.a(PromptFileViewModel.class), new ViewModelStoreProvider(vmStore), new ViewModelFactoryProvider());
        d.c_2 contract = new d.c_2();
        ResultForwarder resultForwarder = new ResultForwarder(6, this);
        String key = "activity_rq#" + y.getAndIncrement();
        this.editLauncher = z.c(key, this, contract, resultForwarder);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            // The folder must exist before old prompts are copied into it.
            PromptFileUtils.ensureFolder(this);
            // Move prompts kept in the old cache location into the files directory
            File oldFolder = new File(getCacheDir(), "prompt_cache_folder");
            File newFolder = new File(getFilesDir(), "prompt_cache_folder");
            // A copy failure is only printed. Startup goes on and the old folder is left in place.
            if (oldFolder.exists()) {
                try {
                    PromptFileUtils.copyFolder(oldFolder, newFolder);
                    oldFolder.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Mode 0 is private to the app.
            SharedPreferences sharedPreferences = getSharedPreferences("AppConfig", 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.apply();
            sampleWritten: {
                // "isInit" defaults to true, so the sample is written only until the flag is
                // stored. It is set false below even if the write failed, so the write is not
                // retried. An existing Sample.txt is never overwritten here.
                if (sharedPreferences.getBoolean("isInit", true)) {
                    String fileName = "Sample.txt";
                    if (PromptFileUtils.findFile(this, "Sample.txt") == null) {
                        String content = PromptFileUtils.sampleContent;
                        i_2.e(content, "content");
                        PromptFileUtils.ensureFolder(this);
                        byte[] bytes = "Sample.txt".getBytes(se.a_2.a);
                        i_2.d(bytes, "getBytes(...)");
                        // File names are limited to 255 bytes; keep the tail
                        if (bytes.length > 255) {
                            byte[] tail = f_2.J(bytes, bytes.length - 255, bytes.length);
                            Charset charset = StandardCharsets.UTF_8;
                            i_2.d(charset, "UTF_8");
                            fileName = new String(tail, charset);
                        }
                        // Resolves to filesDir/prompt_cache_folder/name, the same folder the
                        // migration above copies into.
                        File sampleFile = new File(androidx.activity.e.g(new StringBuilder().append(getFilesDir()),
                                File.separator, "prompt_cache_folder"), fileName);
                        Throwable error;
                        writeFailed: {
                            OutputStreamWriter writer;
                            // Both branches open without append, so any existing content is
                            // replaced.
                            if (sampleFile.exists()) {
                                try {
                                    writer = new OutputStreamWriter(new FileOutputStream(sampleFile, false));
                                } catch (IOException ex) {
                                    error = ex;
                                    break writeFailed;
                                }
                            } else {
                                // An IOException from createNewFile is not caught here; it leaves
                                // onCreate through rethrow.
                                sampleFile.createNewFile();
                                try {
                                    writer = new OutputStreamWriter(new FileOutputStream(sampleFile, false));
                                } catch (IOException ex) {
                                    error = ex;
                                    break writeFailed;
                                }
                            }
                            try {
                                writer.write(content);
                                writer.close();
                                break sampleWritten;
                            } catch (IOException ex) {
                                error = ex;
                            }
                        }
                        // Write failures are only printed, and the page still loads.
                        error.printStackTrace();
                    }
                }
            }
            editor.putBoolean("isInit", false).apply();
            LiveData files = ((PromptFileViewModel) this.viewModel.getValue()).files;
            // Observed with this activity as owner, so updates stop when the activity is
            // destroyed.
            if (files != null) {
                FileListUpdater updater = new FileListUpdater(this);
                files.observe(this, new ObserverWrapper(2, updater));
            }
            RecyclerView recyclerView = new RecyclerView(this, null);
            recyclerView.g(new DividerDecoration(this, s1.a_2.b(this, R.color.color8c)));
            recyclerView.setLayoutManager(new LinearLayoutManager(1));
            recyclerView.setAdapter(this.adapter = new PromptFileAdapter(new FilePromptActions(this)));
            // The list fills the whole window in both directions.
            setContentView(recyclerView, new ViewGroup.LayoutParams(-1, -1));
            // Handled here and in onNewIntent, so file extras play both on first launch and when
            // the running activity gets a new intent.
            handleIntent(getIntent());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        i_2.e(item, "item");
        int itemId = item.getItemId();
        // Ids 1 to 3 match the items added in onCreateOptionsMenu. Id 0 finishes the activity, and
        // any other id falls through to the superclass.
        if (itemId != 0) {
            if (itemId == 1) {
                // An empty title with isNew marks the edit page as creating a new prompt. Its
                // result returns through editLauncher.
                Intent intent = new Intent(this, AcPromptEditPage.class);
                intent.putExtra("title", "");
                intent.putExtra("isNew", true);
                this.editLauncher.g(intent);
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
        // Both extras must be present and non-empty. Otherwise the intent is ignored.
        if (intent == null || (fileName = intent.getStringExtra("fileName")) == null) {
            return;
        }
        String fileContent = intent.getStringExtra("fileContent");
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileContent)) {
            return;
        }
        i_2.b(fileName);
        i_2.b(fileContent);
        playPrompt(fileName, fileContent);
    }

    public final void playPrompt(String fileName, String fileContent) {
        // Uses the shared "AutoScrollViewModel" store, so the ScrollTextViewModel filled here
        // outlives this activity while any host stays registered.
        HashMap<String, VMStore> stores = VMStoreRegistry.vmStores;
        VMStore vmStore;
        if (stores.keySet().contains("AutoScrollViewModel")) {
            Object obj = stores.get("AutoScrollViewModel");
            i_2.b(obj);
            vmStore = (VMStore) obj;
        } else {
            vmStore = new VMStore();
            stores.put("AutoScrollViewModel", vmStore);
        }
        vmStore.register(this);
        le.d_2 modelClass = t_2.a(ScrollTextViewModel.class);
        ke.a_2<ViewModelStore> storeProducer = new ViewModelStoreProvider(vmStore);
        ke.a_2 extrasProducer = f0_2.s;
        h0_2.b_2 factory = new h0_2.b_2();
        ViewModelStore store = storeProducer.e();
        ScrollTextViewModel scrollTextViewModel = (ScrollTextViewModel) new h0_2(store, factory, (r2.a_2) extrasProducer.e()).a(a.a_2.q(modelClass));
        r_2<ScrollTextConfig> configData = scrollTextViewModel.config;
        ScrollTextConfig config = configData.d();
        // The existing config is changed in place. When there is none, null is passed on
        // unchanged.
        if (config != null) {
            config.title = fileName;
            config.content = fileContent;
        } else {
            config = null;
        }
        configData.j(config);
        ScrollTextConfig current = scrollTextViewModel.config.d();
        // With no config, String.valueOf turns the null title into the text "null".
        String title = String.valueOf(current != null ? current.title : null);
        Intent intent = new Intent(this, AcPromptPlayPage.class);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (menu != null) {
            // Each call is group, id, order, title. The order values put videos before settings.
            MenuItem editItem = menu.add(1, 1, 1, "");
            editItem.setIcon(IconUtils.createIcon(this, GoogleMaterial.Icon.gmd_edit, 20, s1.a_2.b(this, R.color.white)));
            // 2 means always shown as an action.
            editItem.setShowAsAction(2);
            MenuItem settingsItem = menu.add(1, 2, 3, "");
            settingsItem.setIcon(IconUtils.createIcon(this, GoogleMaterial.Icon.gmd_settings, 20, s1.a_2.b(this, R.color.white)));
            settingsItem.setShowAsAction(2);
            MenuItem videosItem = menu.add(1, 3, 2, "");
            videosItem.setIcon(IconUtils.createIcon(this, GoogleMaterial.Icon.gmd_video_library, 20, s1.a_2.b(this, R.color.white)));
            videosItem.setShowAsAction(2);
            IconUtils.setupMenuIcons(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
