package com.pelberio.teleprompter.ui.page;

import a2.n_2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelberio.teleprompter.R;
import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;

import e5.j_2;
import e5.o_2;

import java.util.LinkedList;

import app.listeners2.NoOpScrollListener;
import app.listeners2.VideoItemClickListener;

import le.i_2;

import ue.k0_2;
import ue.y_2;

import entity.VideoFileItem;

import base.BaseActivity;

/**
 * Shows recorded video files in a three-column grid. The list is refreshed from storage on every
 * resume.
 */
public final class AcVideoListPage extends BaseActivity {
    public LinkedList<VideoFileItem> videoList = new LinkedList<>();
    public RecyclerView videoRecyclerView;
    public VideoAdapter videoAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        f.a_2 actionbar = this.r();
        if (actionbar != null) {
            actionbar.a(true);
        }

        this.setTitle(this.getString(R.string.video_draft));

        RecyclerView videoRecyclerView = new RecyclerView(this, null);
        this.videoRecyclerView = videoRecyclerView;

        videoRecyclerView.setLayoutManager(new GridLayoutManager(3));
        // The adapter starts with an empty list. It is filled by the coroutine launched in
        // onResume, not here.
        this.videoAdapter = new VideoAdapter(this, new LinkedList<>());
        RecyclerView recyclerView = this.videoRecyclerView;
        if(recyclerView == null) {
            i_2.h("videoRecyclerView");
            throw null;
        }

        recyclerView.setAdapter(this.videoAdapter);
        recyclerView = this.videoRecyclerView;
        if(recyclerView == null) {
            i_2.h("videoRecyclerView");
            throw null;
        }

        this.setContentView(((View)recyclerView));
        recyclerView = this.videoRecyclerView;
        if(recyclerView == null) {
            i_2.h("videoRecyclerView");
            throw null;
        }

        recyclerView.h(new NoOpScrollListener());
        
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on each resume, rather than once in onCreate, picks up files added or removed
        // while the page was in the background.
        ad.a_2.h(y_2.a(k0_2.b), null, new LoadVideoListCoroutine(this, null), 3);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        i_2.e(item, "item");
        // The only menu action is the home button, so every item finishes the page.
        this.finish();
        return super.onOptionsItemSelected(item);
    }


    public final class VideoAdapter extends RecyclerView.e {
        public LinkedList<VideoFileItem> videos;
        public final LayoutInflater inflater;

        @Override
        public final int a() {
            return this.videos.size();
        }

        @Override
        public final RecyclerView.a0_2 f(RecyclerView parent, int viewType) {
            i_2.e(parent, "parent");
            View view = this.inflater.inflate(R.layout.layout_video_cell_item, parent, false);
            i_2.d(view, "inflate(...)");
            return new VideoViewHolder(view);
        }

        @Override
        public final void e(RecyclerView.a0_2 holder, int position) {
            VideoViewHolder vh = (VideoViewHolder)holder;
            
            // A null list binds nothing and leaves the recycled row's old content in place.
            if(this.videos != null) {
                Object obj = this.videos.get(position);
                i_2.d(obj, "get(...)");
                VideoFileItem data = (VideoFileItem)obj;
                View holderView = vh.a;
                Context ctx = holderView.getContext();
                if(ctx == null) {
                    // The item view's context is required to start the Glide load. Without it the
                    // load cannot begin.
                    throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                }

                h_2 glider = com.bumptech.glide.b_2.b(ctx).w.b(ctx);
                g_2 request = new g_2(glider.r, glider, Drawable.class, glider.s);
                Object path = data.path;
                // The thumbnail is loaded from the file path in the item.
                request.W = path;
                request.Y = true;
                request = (g_2)request.j(j_2.a, new o_2(), true);
                request.u(vh.thumbView);
                holderView.setOnClickListener(new VideoItemClickListener(vh,data));
                // A long press opens deletion for this item through the page. A tap goes to the
                // click listener.
                holderView.setOnLongClickListener(new VideoDeleteListener(vh,AcVideoListPage.this,data));
                vh.titleView.setText(data.name);
            }
        }


        public VideoAdapter(Context context, LinkedList<VideoFileItem> videos) {
            super();
            i_2.e(context, "context");
            this.videos = videos;
            LayoutInflater inflater = LayoutInflater.from(context);
            i_2.d(inflater, "from(...)");
            this.inflater = inflater;
        }
    }

    /**
     * Binds the title text and the thumbnail. Adds a white play icon over each cell.
     */
    public final class VideoViewHolder extends RecyclerView.a0_2 {
        public final TextView titleView;
        public final ImageView thumbView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            View title = itemView.findViewById(R.id.tv_video_txt);
            i_2.d(title, "findViewById(...)");
            this.titleView = (TextView)title;
            View thumb = itemView.findViewById(R.id.iv_video_thumb);
            i_2.d(thumb, "findViewById(...)");
            this.thumbView = (ImageView)thumb;
            View playView = itemView.findViewById(R.id.iv_play);
            i_2.d(playView, "findViewById(...)");
            Context context = itemView.getContext();
            GoogleMaterial.a_2 playIcon = GoogleMaterial.a_2.gmd_play_circle_outline;
            // The play icon is tinted with the white color resource so it shows over any
            // thumbnail.
            int whiteColor = s1.a_2.b(itemView.getContext(), R.color.white);
            ub.e icon = new ub.e(context, playIcon);
            icon.n = false;
            icon.invalidateSelf();
            n_2.y(icon, whiteColor);
            androidx.activity.o_2.s(icon, 0xF);
            icon.n = true;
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
