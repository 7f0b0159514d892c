/*
 * Runs a teleprompter over a live camera preview and records video while the text scrolls. The
 * constructor looks up, or creates, the VMStore entries "AutoScrollViewModel" and
 * "mediaVideoModel" in the static VMStoreRegistry map, so later pages that use the same keys find
 * the same stores; from these it builds lazy holders for ScrollTextViewModel and MediaVideoModel.
 * onCreate builds the whole view tree in code: camera preview, scrolling text, prompt panel and
 * record controller, then a touch-blocking overlay and a title toolbar on top. The requested
 * orientation picks either the landscape or the portrait placement. onPause, onStop and onDestroy
 * shut down recording, auto scroll and the text view, and the back key goes through confirmExit.
 */
package com.pelberio.teleprompter.ui.page;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.video.Recording;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.model.viewmodel.VMStore;
import com.pelberio.teleprompter.ui.view.TitleToolbar;
import com.pelberio.teleprompter.ui.view.camera.CameraRecordControllerView;
import com.pelberio.teleprompter.ui.view.camera.CameraXView;
import com.pelberio.teleprompter.ui.view.camera.ComposeRecordBtn;
import com.pelberio.teleprompter.ui.view.scrolltext.AbstractScrollTextView;
import com.pelberio.teleprompter.ui.view.scrolltext.PageScrollTextView;
import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;
import com.lzf.easyfloat.EasyFloat;

import app.media.timer.MediaVideoModel;
import app.media.timer.ScrollTextViewModel;
import app.media.timer.VMStoreRegistry;
import app.media.timer.ViewModelFactoryProvider;
import app.media.timer.ViewModelStoreProvider;

import java.util.HashMap;
import java.util.LinkedList;

import app.listeners.CountDownListener;
import app.listeners.NoOpClickListener;
import app.listeners.PlayPageActionListener;
import app.listeners.PlayPageExitListener;
import app.listeners.PlayToEditClickListener;
import app.listeners.PromptPanelInitAction;
import app.listeners.PromptPanelListener;
import app.listeners.RecordButtonListener;
import app.listeners.ScrollFlipListener;

import app.camera.support.ResultForwarder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.Job;

import app.util.DialogHelper;
import app.util.DimenUtils;

import app.scrolltext.model.ScrollTextConfig;
import model.VideoClip;

public final class AcPromptPlayPage extends AppCompatActivity {
    public PromptPanelView promptPanelView;
    /**
     * Full-screen layer added to the root after the container. It has a click listener that does
     * nothing and starts GONE; while it is visible it takes the clicks that would otherwise reach
     * the views beneath it.
     */
    public FrameLayout unTouchView;
    public PageScrollTextView scrollTextView;
    public CameraXView cameraXView;
    public CameraRecordControllerView recordControllerView;
    /** The title bar that shows; the action bar is hidden. */
    public TitleToolbar titleToolbar;
    /**
     * Resolved on first getValue from the store registered under "AutoScrollViewModel", not from
     * the activity's own ViewModelStore.
     */
    public final ViewModelLazy<ScrollTextViewModel> scrollViewModelHolder;
    /**
     * Resolved on first getValue from the store registered under "mediaVideoModel"; the camera
     * view and the record controller get this same instance.
     */
    public final ViewModelLazy<MediaVideoModel> mediaVideoModelHolder;

    /**
     * Runs before onCreate, so it can only wire up the lazy holders; no view model is created
     * until a holder's getValue is first called.
     */
    public AcPromptPlayPage() {
        VMStore vmStore;
        HashMap vmStoreMap = VMStoreRegistry.vmStores;
        // Reuses the store already in the map for this key; otherwise creates one and puts it in,
        // so the first page to ask creates the entry and later ones share it.
        if (vmStoreMap.keySet().contains("AutoScrollViewModel")) {
            Object stored = vmStoreMap.get("AutoScrollViewModel");
            vmStore = (VMStore) stored;
        } else {
            vmStore = new VMStore();
            vmStoreMap.put("AutoScrollViewModel", vmStore);
        }
        
        // Both stores get this activity registered; the media store follows the same
        // lookup-or-create step below.
        vmStore.register(this);
        
        ViewModelStoreProvider storeProvider = new ViewModelStoreProvider(vmStore);
        
        ViewModelFactoryProvider factoryProvider = new ViewModelFactoryProvider();
        
        this.scrollViewModelHolder = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(ScrollTextViewModel.class), storeProvider, factoryProvider);
        VMStore mediaVmStore;
        if (vmStoreMap.keySet().contains("mediaVideoModel")) {
            Object stored = vmStoreMap.get("mediaVideoModel");
            mediaVmStore = (VMStore) stored;
        } else {
            mediaVmStore = new VMStore();
            vmStoreMap.put("mediaVideoModel", mediaVmStore);
        }
        mediaVmStore.register(this);

        this.mediaVideoModelHolder = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(MediaVideoModel.class), new ViewModelStoreProvider(mediaVmStore), new ViewModelFactoryProvider());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        boolean show;

        super.onCreate(savedInstanceState);

        // FLAG_KEEP_SCREEN_ON keeps the display awake
        // while prompting or recording.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Window window = this.getWindow();
        View view = this.getWindow().getDecorView();
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, view);

        View decorView = this.getWindow().getDecorView();

        // The page is full screen: the system bars are hidden whenever insets are applied.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, insets) -> {
            insetsController.hide(WindowInsetsCompat.Type.systemBars());
            return ViewCompat.onApplyWindowInsets(v, insets);
        });

        ActionBar actionbar = this.getSupportActionBar();
        if(actionbar != null) {
            actionbar.hide();
        }

        // Held in a Ref.BooleanRef so that the ScrollFlipListener created below shares the same
        // mutable cell as this method.
        Ref.BooleanRef isLandscape = new Ref.BooleanRef();
        int requestedOrientation = this.getRequestedOrientation();
        // Only SCREEN_ORIENTATION_LANDSCAPE selects the
        // horizontal layouts below. Unspecified, sensor or any other value gets the portrait
        // layout.
        isLandscape.element = requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? false : true;
        
        FrameLayout unTouchView = new FrameLayout(this);
        this.unTouchView = unTouchView;
        // Starts this page's elapsed-time count from zero on the shared view model.
        this.getScrollViewModel().elapsedMillis = 0L;

        // Root view and content view; the container inside it holds the camera, text, panel and
        // controller, and the overlay and toolbar are added to the root after it, so they are
        // drawn above everything in the container.
        RelativeLayout promptFrameLayout = new RelativeLayout(this);
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        promptFrameLayout.setLayoutParams(rootParams);
        this.setContentView(promptFrameLayout);

        RelativeLayout containerFrameLayout = new RelativeLayout(this);
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerFrameLayout.setLayoutParams(containerParams);
        promptFrameLayout.addView(containerFrameLayout);

        // This first getValue creates the media model (or takes the existing one from the shared
        // store) and hands it to the camera view.
        MediaVideoModel videoModel = mediaVideoModelHolder.getValue();
        CameraXView cameraXView = new CameraXView(this, videoModel);
        ViewGroup.LayoutParams cameraParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cameraXView.setLayoutParams(cameraParams);
        this.cameraXView = cameraXView;
        containerFrameLayout.addView(cameraXView);

        ScrollTextViewModel scrollviewModel = this.getScrollViewModel();

        // The text view reads and writes the shared scroll model; the countdown listener is told
        // when its countdown finishes.
        PageScrollTextView scrollTextView1 = new PageScrollTextView(this, scrollviewModel);
        this.scrollTextView = scrollTextView1;
        scrollTextView1.setOnOutCountDownCallback(new CountDownListener(AcPromptPlayPage.this));

        PageScrollTextView scrollTextView = this.scrollTextView;
        if(scrollTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollTextView");
            throw null;
        }
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // In landscape the text leaves a 55 dp strip at the right edge, where the panel is docked;
        // in portrait it runs the full width.
        textParams.rightMargin = isLandscape.element ? DimenUtils.dpToPx(this.getBaseContext(), 55.0f) : 0;
        containerFrameLayout.addView(scrollTextView, textParams);

        View postTarget = this.scrollTextView;
        if(postTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollTextView");
            throw null;
        }

        // Posted so that it runs after the first layout pass, when the view and its head spacer
        // have real heights.
        postTarget.post(() -> {
            PageScrollTextView laidOut = this.scrollTextView;
            // The marker line is at the middle of the view and the text starts below a spacer, so
            // the highlighted line is counted from the spacer's end less half the view's height.
            laidOut.setInitOffset(laidOut.getScrollView().getHeadSpacer().getHeight() - laidOut.getHeight() / 2);
            // The page opens playing (countdown, then scrolling) through the same command as the
            // play button, unless the float window has hidden the page's text or it already plays.
            if (laidOut.getScrollView().getVisibility() == View.VISIBLE
                    && !Boolean.TRUE.equals(this.getScrollViewModel().isEditing.getValue())) {
                this.getScrollViewModel().text.setValue("play_arrow");
            }
        });

        int panelMode = PromptPanelView.DEFAULT_MODE;

        boolean screenHorizontal = isLandscape.element;
        ScrollTextViewModel scrollViewModel2 = this.getScrollViewModel();
  
        // The id lets the record controller be placed relative to the panel with LEFT_OF or ABOVE.
        PromptPanelView promptPanelView = new PromptPanelView(this, screenHorizontal, scrollViewModel2);
        promptPanelView.setId(R.id.prompt_panel_id);

        // 0x37 is 55, so in landscape the panel starts 55 dp below the top edge.
        int containerTopMargin = 0x37;
        RelativeLayout.LayoutParams panelParams = null;
        // Landscape docks the panel to the right edge at full height
        // (ALIGN_PARENT_RIGHT). Portrait docks it to the bottom at full width
        // (ALIGN_PARENT_BOTTOM).
        if(screenHorizontal) {
            panelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            panelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            panelParams.topMargin = DimenUtils.dpToPx(this, ((float)containerTopMargin));
            panelParams.bottomMargin = DimenUtils.dpToPx(this, ((float)0));
            panelParams.leftMargin = DimenUtils.dpToPx(this, ((float)0));
            panelParams.rightMargin = DimenUtils.dpToPx(this, ((float)0));
            
        } else {
            panelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // dp are converted by hand and rounded: 20 dp at density 2.75 is 55 + 0.5 = 55.5,
            // truncated to 55 px.
            panelParams.bottomMargin = (int)(0x14 * this.getResources().getDisplayMetrics().density + 0.5f);
            // Side margins are 15 dp each; at density 3.0 this gives 45 + 0.5, truncated to 45 px.
            panelParams.leftMargin = (int)(0xF * this.getResources().getDisplayMetrics().density + 0.5f);
            panelParams.rightMargin = (int)(0xF * this.getResources().getDisplayMetrics().density + 0.5f);
            
        }

        containerFrameLayout.addView(promptPanelView, panelParams);
        this.promptPanelView = promptPanelView;

        promptPanelView.setOnCameraOpenCallback(new PromptPanelListener(this));

        PromptPanelView promptPanelView1 = this.promptPanelView;
        if(promptPanelView1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("promptPanelView");
            throw null;
        }

        // Gets the shared isLandscape cell, so a rotation handled there changes the same flag that
        // this method read.
        promptPanelView1.setOnRotationCallback(new ScrollFlipListener(this, isLandscape));

        // isVisible is true while the float window shows the prompt.
        LiveData scrollStateData = this.getScrollViewModel().isVisible;
        PromptPanelInitAction initAction = new PromptPanelInitAction(this);

        // Observed with this activity as lifecycle owner, so updates arrive only while it is
        // started and stop at destroy; each value is passed through a ResultForwarder to
        // PromptPanelInitAction.
        scrollStateData.observe(this, new ResultForwarder(5, initAction));
        
        int controllerMode = CameraRecordControllerView.DEFAULT_MODE;
        RelativeLayout.LayoutParams controllerParams = null;

        boolean screenHorizontal2 = isLandscape.element;
        // Gets the same media model and camera view as the preview, so recording controls act on
        // that camera.
        CameraRecordControllerView recordControllerView1 = new CameraRecordControllerView(this, screenHorizontal2, mediaVideoModelHolder.getValue(), cameraXView);
        if(screenHorizontal2) {
            controllerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // LEFT_OF places the controller beside the panel in landscape.
            controllerParams.addRule(RelativeLayout.LEFT_OF, R.id.prompt_panel_id);
            // In landscape the controller sits left of the panel with a 15 dp bottom margin and no
            // side margins.
            controllerParams.bottomMargin = (int)(0xF * this.getResources().getDisplayMetrics().density + 0.5f);
            controllerParams.leftMargin = (int)(0 * this.getResources().getDisplayMetrics().density + 0.5f);
            controllerParams.rightMargin = (int)(0 * this.getResources().getDisplayMetrics().density + 0.5f);
            
        } else {
            controllerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // ABOVE stacks the controller over the panel in portrait.
            controllerParams.addRule(RelativeLayout.ABOVE, R.id.prompt_panel_id);
            // In portrait it sits above the panel with a 5 dp gap and 15 dp side margins, matching
            // the panel's sides.
            controllerParams.bottomMargin = (int)(0x5 * this.getResources().getDisplayMetrics().density + 0.5f);
            controllerParams.leftMargin = (int)(0xF * this.getResources().getDisplayMetrics().density + 0.5f);
            controllerParams.rightMargin = (int)(0xF * this.getResources().getDisplayMetrics().density + 0.5f);
            
        }

        containerFrameLayout.addView(recordControllerView1, controllerParams);
        this.recordControllerView = recordControllerView1;
        // The controller starts hidden and takes no layout space.
        recordControllerView1.setVisibility(View.GONE);

        CameraRecordControllerView recordControllerView2 = this.recordControllerView;
        if(recordControllerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordControllerView");
            throw null;
        }

        recordControllerView2.setRecordClick(new RecordButtonListener(this));

        FrameLayout unTouchView1 = this.unTouchView;
        if(unTouchView1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("unTouchView");
            throw null;
        }

        // Index -1 appends the overlay as the root's last child so far, above the container.
        promptFrameLayout.addView(unTouchView1, -1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View unTouchView2 = this.unTouchView;
        if(unTouchView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("unTouchView");
            throw null;
        }

        unTouchView2.setOnClickListener(new NoOpClickListener());

        View unTouchView3 = this.unTouchView;
        if(unTouchView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("unTouchView");
            throw null;
        }

        unTouchView3.setVisibility(View.GONE);

        TitleToolbar promptToolbar = new TitleToolbar(this);
        this.titleToolbar = promptToolbar;

        PlayToEditClickListener editClickListener = new PlayToEditClickListener(this);

        View editBtn = promptToolbar.editButton;
        if(editBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editButton");
            throw null;
        }

        editBtn.setOnClickListener(editClickListener);

        PlayPageActionListener backClickListener = new PlayPageActionListener(this);

        // Everything from here to the return runs only if the toolbar has a back button; otherwise
        // onCreate ends by throwing at the bottom.
        View backBtn = promptToolbar.backButton;
        if(backBtn != null) {
            backBtn.setOnClickListener(backClickListener);
            // Added after the overlay, so the toolbar is drawn above it and gets touches first
            // where they overlap.
            promptFrameLayout.addView(promptToolbar);
            Intent src = this.getIntent();
            if(src != null) {
                // The title extra is optional; without it the toolbar keeps its default title
                // until onResume may set one from the config.
                String title = src.getStringExtra("title");
                if(title != null) {
                    promptToolbar.setTitle(title);
                }
            }

            promptFrameLayout.setBackgroundColor(0xFF000000);

            // No float window counts as not shown.
            show = EasyFloat.isShow();

            // If a float window is already showing, the page's own scroll text is released right
            // away.
            if(show) {
                AbstractScrollTextView scrollTextView2 = this.scrollTextView;
                if(scrollTextView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scrollTextView");
                    throw null;
                }

                scrollTextView2.release();
            }
            return;
        }

        Intrinsics.throwUninitializedPropertyAccessException("backButton");
        throw null;
    }

    /**
     * The first call creates or fetches the model through the lazy holder; later calls return the
     * same instance.
     */
    public final ScrollTextViewModel getScrollViewModel() {
        return this.scrollViewModelHolder.getValue();
    }

    /**
     * Marks the camera as off on the shared model, then releases the scroll text; if the text view
     * was never set, the property-access exception is thrown instead.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.getScrollViewModel().isCameraOn.setValue(false);

        AbstractScrollTextView scrollTextView = this.scrollTextView;
        if(scrollTextView != null) {
            scrollTextView.release();
            System.gc();

            return;
        }

        Intrinsics.throwUninitializedPropertyAccessException("scrollTextView");
        
    }

    /**
     * Item 0 is the edit entry added in onCreateOptionsMenu. Because flags is fixed at 2, the
     * title is always the empty string, and the edit page opens with isNew false; any other item,
     * such as home, finishes the page.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if(item.getItemId() == 0) {
            String title = null; 

            int flags = 2;

            if((flags & 2) != 0) {
                title = "";
            }

            Intrinsics.checkNotNullParameter(title, "title");
            Intent to = new Intent(this, AcPromptEditPage.class);
            to.putExtra("title", title);
            to.putExtra("isNew", false);
            this.startActivity(to);
            return super.onOptionsItemSelected(item);
        }
        
        this.finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes any active recording when the page leaves the foreground.
     */
    @Override
    public final void onPause() {
        super.onPause();

        CameraXView cameraView = this.cameraXView;
        if (cameraView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraXView");
            throw null;
        }

        Recording recording = cameraView.getRecording();
        if (recording != null) {
            recording.close();
        }

        CameraRecordControllerView recordControllerView = this.recordControllerView;
        if (recordControllerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordControllerView");
            throw null;
        }

        ComposeRecordBtn btnRecord = recordControllerView.getBtnRecord();
        // When the button's recordState is 2, its progress bar goes back to 0 and its recording
        // and paused flags are cleared.
        if (btnRecord.recordState == 2) {
            btnRecord.recordProgress.setProgress(0);
            btnRecord.isRecording = false;
            btnRecord.isPaused = false;
        }

        MediaVideoModel videoModel = recordControllerView.mediaVideoModel;
        // Clearing isCombining here means a later confirmExit goes to the segment check, not to
        // stopRecord. The model's job, if any, is cancelled with no cause.
        videoModel.isCombining.setValue(false);

        Job job = videoModel.job;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
      
    }

    /**
     * Uses the config's fileName as the title; TextUtils.isEmpty treats a null config or name the
     * same as an empty one, leaving the title unchanged.
     */
    @Override
    public final void onResume() {
        super.onResume();

        ScrollTextViewModel scrollTextViewModel = this.getScrollViewModel();
        ScrollTextConfig config = scrollTextViewModel.config.getValue();
        String title = config != null ? config.fileName : null;

        if (!TextUtils.isEmpty(title)) {
            this.setTitle(title);
            this.titleToolbar.setTitle(title);
        }


    }
    /**
     * Clears the editing flag on the shared model and stops the auto scroll, so text does not keep
     * moving while the page is hidden.
     */
    @Override
    public final void onStop() {
        super.onStop();
        this.getScrollViewModel().isEditing.setValue(false);

        AbstractScrollTextView scrollTextView = this.scrollTextView;
        if (scrollTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollTextView");
            throw null;
        }

        scrollTextView.getScrollView().stopAutoScroll();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (menu != null) {
            menu.add(0, 0, 0, R.string.prompt_edit);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onBackPressed() {
        this.confirmExit();
    }

    /**
     * Chooses one of three exits. If combining is true, the recording is stopped and the page
     * stays open; a null combining value counts as false. If any segments are recorded (a null
     * list counts as 0), a confirm dialog asks first, and PlayPageExitListener handles the
     * confirm. Otherwise the page finishes at once.
     */
    public final void confirmExit() {
        if (Intrinsics.areEqual(mediaVideoModelHolder.getValue().isCombining.getValue(), true)) {
            CameraRecordControllerView recordControllerView = this.recordControllerView;
            if (recordControllerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recordControllerView");
                throw null;
            }

            recordControllerView.getBtnRecord().stopRecord();
            return;
        }

        LinkedList<VideoClip> list = mediaVideoModelHolder.getValue().segments.getValue();
        int count = list == null ? 0 : list.size();

        if (count > 0) {
            String tips = this.getString(R.string.prompt_back_lose_record);
            Intrinsics.checkNotNullExpressionValue(tips, "getString(...)");

            DialogHelper.showConfirmDialog(this, tips, this.getString(R.string.sure), new PlayPageExitListener(this));
            return;
        }

        this.finish();

    }
    public static final int DEFAULT_MODE;
    static {
        DEFAULT_MODE = 0;
    }
}
