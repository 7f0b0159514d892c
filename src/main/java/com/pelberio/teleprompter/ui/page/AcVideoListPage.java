/*
 * Shows recorded video drafts as a three-column grid of thumbnails. onCreate builds a RecyclerView
 * in code and gives it an adapter that starts with an empty list. Each onResume starts
 * LoadVideoListCoroutine on the IO dispatcher with this page, and the list is loaded there. The
 * adapter binds each VideoFileItem to a VideoViewHolder: Glide loads the thumbnail from the item's
 * path, the date is used as the caption, a tap goes to VideoItemClickListener, and a long press
 * goes to VideoDeleteListener. Each holder also draws a white play icon over its cell.
 */
package com.pelberio.teleprompter.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelberio.teleprompter.R;
import com.bumptech.glide.Glide;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import java.util.LinkedList;

import app.listeners.NoOpScrollListener;
import app.listeners.VideoItemClickListener;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import model.VideoFileItem;

import base.BaseActivity;

public final class AcVideoListPage extends BaseActivity {
    /**
     * Starts empty; it is a separate list from the one the adapter is created with.
     */
    public LinkedList<VideoFileItem> videoList = new LinkedList<>();
    public RecyclerView videoRecyclerView;
    public VideoAdapter videoAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionbar = this.getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        this.setTitle(this.getString(R.string.video_draft));

        // Built in code and used directly as the content view, with no layout file.
        RecyclerView videoRecyclerView = new RecyclerView(this, null);
        this.videoRecyclerView = videoRecyclerView;

        // GridLayoutManager with span count 3 puts three cells in each row.
        videoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.videoAdapter = new VideoAdapter(this, new LinkedList<>());
        RecyclerView recyclerView = this.videoRecyclerView;
        if(recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoRecyclerView");
            throw null;
        }

        recyclerView.setAdapter(this.videoAdapter);
        recyclerView = this.videoRecyclerView;
        if(recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoRecyclerView");
            throw null;
        }

        this.setContentView(recyclerView);
        recyclerView = this.videoRecyclerView;
        if(recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoRecyclerView");
            throw null;
        }

        recyclerView.addOnScrollListener(new NoOpScrollListener());
        
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new coroutine scope is built on each resume and not kept, so every return to the page
        // starts a fresh load, and nothing here cancels it when the page leaves.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadVideoListCoroutine(this, null));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.finish();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Holds the list it is bound to in videos; getItemCount and onBindViewHolder both read that
     * field, so replacing it changes what is shown once the adapter is told about the change.
     */
    public final class VideoAdapter extends RecyclerView.Adapter {
        public LinkedList<VideoFileItem> videos;
        public final LayoutInflater inflater;

        @Override
        public final int getItemCount() {
            return this.videos.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // attachToRoot is false because the RecyclerView attaches the cell itself; the parent
            // is passed only so the layout params are resolved.
            View view = this.inflater.inflate(R.layout.layout_video_cell_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
            return new VideoViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoViewHolder vh = (VideoViewHolder)holder;
            
            // Only reached for positions below getItemCount, so get(position) stays in range while
            // the list is unchanged.
            if(this.videos != null) {
                Object obj = this.videos.get(position);
                Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                VideoFileItem data = (VideoFileItem)obj;
                View holderView = vh.itemView;
                Context ctx = holderView.getContext();
                Object path = data.path;
                // The path is passed to Glide as an Object and scaled with fitCenter into the
                // thumbnail.
                Glide.with(ctx).load(path).fitCenter().into(vh.thumbView);
                holderView.setOnClickListener(new VideoItemClickListener(vh,data));
                // Long press is handled by VideoDeleteListener, which gets the holder, this page
                // and the item.
                holderView.setOnLongClickListener(new VideoDeleteListener(vh,AcVideoListPage.this,data));
                // The caption shows the item's date, not its file name.
                vh.titleView.setText(data.date);
            }
        }


        public VideoAdapter(Context context, LinkedList<VideoFileItem> videos) {
            super();
            Intrinsics.checkNotNullParameter(context, "context");
            this.videos = videos;
            LayoutInflater inflater = LayoutInflater.from(context);
            Intrinsics.checkNotNullExpressionValue(inflater, "from(...)");
            this.inflater = inflater;
        }
    }

    /**
     * Looks up the caption, thumbnail and play views once per cell, so binding only has to set
     * data and listeners.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final ImageView thumbView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            View title = itemView.findViewById(R.id.tv_video_txt);
            Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
            this.titleView = (TextView)title;
            View thumb = itemView.findViewById(R.id.iv_video_thumb);
            Intrinsics.checkNotNullExpressionValue(thumb, "findViewById(...)");
            this.thumbView = (ImageView)thumb;
            View playView = itemView.findViewById(R.id.iv_play);
            Intrinsics.checkNotNullExpressionValue(playView, "findViewById(...)");
            Context context = itemView.getContext();
            // The icon's color and size are set while invalidation is off, then invalidation is
            // turned back on and the drawable redrawn, so it draws once at its final 15 dp, white.
            GoogleMaterial.Icon playIcon = GoogleMaterial.Icon.gmd_play_circle_outline;
            int whiteColor = ContextCompat.getColor(itemView.getContext(), R.color.white);
            IconicsDrawable icon = new IconicsDrawable(context, playIcon);
            icon.setInvalidationEnabled(false);
            icon.invalidateSelf();
            IconicsDrawableExtensionsKt.setColorInt(icon, whiteColor);
            IconicsConvertersKt.setSizeDp(icon, 0xF);
            icon.setInvalidationEnabled(true);
            icon.invalidateSelf();
            icon.invalidateSelf();
            ((ImageView)playView).setImageDrawable(icon);
        }
    }

    public static final int DEFAULT_MODE;
    static {
        DEFAULT_MODE = 0;
    }
}
