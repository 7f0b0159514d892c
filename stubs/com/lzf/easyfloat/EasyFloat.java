/*
 * Stand-in for EasyFloat (com.lzf.easyfloat, JitPack, not served here): float windows over other
 * apps. Builder.show() puts the given view, inside a draggable frame that it fills, on the
 * WindowManager as a TYPE_APPLICATION_OVERLAY window; the static calls find a window by its tag
 * (null = the default tag) to dismiss it, tell whether it shows, move or resize it, or switch its
 * dragging.
 */
package com.lzf.easyfloat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lzf.easyfloat.data.FloatConfig;
import com.lzf.easyfloat.interfaces.FloatCallbacks;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EasyFloat {
    private static final String DEFAULT_TAG = "default";
    private static final HashMap<String, FloatWindow> windows = new HashMap<>();

    private EasyFloat() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private static FloatWindow window(String tag) {
        return windows.get(tag == null ? DEFAULT_TAG : tag);
    }

    private static FloatConfig getConfig(String tag) {
        FloatWindow window = window(tag);
        return window == null ? null : window.config;
    }

    public static void dismiss() {
        dismiss(null);
    }

    /** Removes the window and calls its dismiss callback. */
    public static void dismiss(String tag) {
        FloatWindow window = windows.remove(tag == null ? DEFAULT_TAG : tag);
        if (window != null) {
            window.remove();
        }
    }

    public static boolean isShow() {
        return isShow(null);
    }

    public static boolean isShow(String tag) {
        FloatConfig config = getConfig(tag);
        return config != null && config.isShow;
    }

    public static View getFloatView() {
        return getFloatView(null);
    }

    /** The view given to Builder.setLayout. */
    public static View getFloatView(String tag) {
        FloatConfig config = getConfig(tag);
        return config == null ? null : config.layoutView;
    }

    public static void dragEnable(boolean dragEnable) {
        dragEnable(dragEnable, null);
    }

    public static void dragEnable(boolean dragEnable, String tag) {
        FloatConfig config = getConfig(tag);
        if (config != null) {
            config.dragEnable = dragEnable;
        }
    }

    /** New position and size of the window; -1 keeps a value as it is. */
    public static void updateFloat(String tag, int x, int y, int width, int height) {
        FloatWindow window = window(tag);
        if (window != null) {
            window.update(x, y, width, height);
        }
    }

    public static final class Builder {
        private final Context context;
        private final FloatConfig config = new FloatConfig();

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(View layoutView) {
            config.layoutView = layoutView;
            return this;
        }

        public Builder registerCallback(Function1<? super FloatCallbacks.Builder, Unit> builder) {
            FloatCallbacks callbacks = new FloatCallbacks();
            callbacks.registerListener(builder);
            config.floatCallbacks = callbacks;
            return this;
        }

        /** Shows the window under the default tag; a window that already shows there stays as it is. */
        public void show() {
            if (config.layoutView == null) {
                throw new IllegalStateException("No float window layout set");
            }
            if (windows.containsKey(DEFAULT_TAG)) {
                return;
            }
            // No overlay permission is checked or requested before the window is added, unlike
            // EasyFloat's show(), which asks for the permission when a system-wide window needs
            // it.
            FloatWindow window = new FloatWindow(context, config);
            windows.put(DEFAULT_TAG, window);
            window.add();
        }
    }

    /** One window on the WindowManager: a frame holding the layout view, dragged by touch. */
    static final class FloatWindow extends FrameLayout {
        final FloatConfig config;
        final WindowManager windowManager;
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private final int touchSlop;
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean dragging;

        FloatWindow(Context context, FloatConfig config) {
            super(context);
            this.config = config;
            this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.START | Gravity.TOP;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        void add() {
            View view = config.layoutView;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // A fixed size given to the layout is the window's size at show; the layout fills the
            // window, so it follows every later updateFloat.
            ViewGroup.LayoutParams size = view.getLayoutParams();
            if (size != null) {
                params.width = size.width;
                params.height = size.height;
            }
            addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            windowManager.addView(this, params);
            config.isShow = true;
            FloatCallbacks callbacks = config.floatCallbacks;
            if (callbacks != null && callbacks.builder != null && callbacks.builder.show != null) {
                callbacks.builder.show.invoke(view);
            }
        }

        void remove() {
            config.isShow = false;
            windowManager.removeViewImmediate(this);
            FloatCallbacks callbacks = config.floatCallbacks;
            if (callbacks != null && callbacks.builder != null && callbacks.builder.dismiss != null) {
                callbacks.builder.dismiss.invoke();
            }
        }

        void update(int x, int y, int width, int height) {
            if (x != -1) {
                params.x = x;
            }
            if (y != -1) {
                params.y = y;
            }
            if (width != -1) {
                params.width = width;
            }
            if (height != -1) {
                params.height = height;
            }
            windowManager.updateViewLayout(this, params);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            trackDrag(event);
            return dragging || super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            trackDrag(event);
            return dragging || super.onTouchEvent(event);
        }

        /** Moves the window with the finger once it has gone past the touch slop, while dragging is on. */
        private void trackDrag(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (!dragging && config.dragEnable && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                    }
                    // The window follows the finger with no limit, so it can be dragged past the
                    // screen edges, and no drag events reach the registered callbacks; EasyFloat
                    // keeps the window within the screen and reports dragging to its callbacks.
                    if (dragging && config.dragEnable) {
                        params.x = downX + Math.round(dx);
                        params.y = downY + Math.round(dy);
                        windowManager.updateViewLayout(this, params);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    break;
                default:
                    break;
            }
        }
    }
}
