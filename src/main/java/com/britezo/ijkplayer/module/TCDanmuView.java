/*
 * Draws text comments that move across a video. Each comment takes the next row in turn and starts
 * at the right edge. The mFrame runnable moves every comment left by mStep every FRAME_MS and
 * drops those past the left edge, and mFeed releases queued isAuto comments one per FEED_MS. Both
 * run on a main-looper Handler; toggle starts and stops them, and release also empties both lists.
 */
package com.britezo.ijkplayer.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.uzmap.pkg.uzcore.UZCoreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 弹幕视图: comments move from right to left across the video in rows, each in its colour, with a
 * border when asked. They move only while shown (toggle(true)).
 */
public class TCDanmuView extends View {
    /**
     * About 62 frames a second. At density 3 each frame moves 6 px, so a comment travels about 375
     * px per second.
     */
    private static final long FRAME_MS = 16;
    private static final long FEED_MS = 800;// isAuto 时每条弹幕的间隔
    private static final float STEP_DP = 2;// 每帧移动距离

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mStep;
    private final List<Danmu> mDanmus = new ArrayList<Danmu>();// 正在移动的弹幕
    private final LinkedList<Danmu> mWaiting = new LinkedList<Danmu>();// isAuto 等待放出的弹幕
    private boolean mShow = false;
    private int mNextRow = 0;

    private static class Danmu {
        String text;
        int color;
        boolean withBorder;
        float x;
        int row;
    }

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            Iterator<Danmu> it = mDanmus.iterator();
            while (it.hasNext()) {
                Danmu danmu = it.next();
                danmu.x -= mStep;
                // A comment is removed once its right end passes x 0, measured with the shared
                // paint's text size.
                if (danmu.x + mPaint.measureText(danmu.text) < 0) {
                    it.remove();
                }
            }
            invalidate();
            // The loop stops itself when nothing is moving; show() restarts it for the first new
            // comment.
            if (!mDanmus.isEmpty()) {
                mHandler.postDelayed(this, FRAME_MS);
            }
        }
    };

    private final Runnable mFeed = new Runnable() {
        @Override
        public void run() {
            // Releases one queued comment per run, so a batch of 5 comes out over 4 × 800 ms = 3.2
            // s.
            if (!mWaiting.isEmpty()) {
                show(mWaiting.poll());
            }
            if (!mWaiting.isEmpty()) {
                mHandler.postDelayed(this, FEED_MS);
            }
        }
    };

    public TCDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Step and text size scale with the screen; at density 2 and font scale 1 that is 4 px per
        // frame and 32 px text.
        mStep = STEP_DP * density;
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mPaint.setStrokeWidth(density);
    }

    /** true: shows the comments and sets them moving; false: hides and stops them. */
    public void toggle(boolean show) {
        mShow = show;
        // Removing both runnables before posting keeps a second toggle(true) from running two
        // loops at double speed.
        mHandler.removeCallbacks(mFrame);
        mHandler.removeCallbacks(mFeed);
        if (show) {
            mHandler.post(mFrame);
            mHandler.post(mFeed);
        }
        invalidate();
    }

    public boolean isShowDanmu() {
        return mShow;
    }

    public void addDanmaku(String danmu, String color, boolean withBorder) {
        show(create(danmu, color, withBorder));
    }

    /** Adds each map's "text" and "color"; isAuto lets them out one after another over time. */
    public void sendDanmu(boolean withBorder, boolean isAuto, List<HashMap<String, String>> datas) {
        for (HashMap<String, String> data : datas) {
            Danmu danmu = create(data.get("text"), data.get("color"), withBorder);
            if (isAuto) {
                mWaiting.add(danmu);
            } else {
                show(danmu);
            }
        }
        // Feeding starts only while shown; otherwise the queue waits for toggle(true) to post
        // mFeed.
        if (isAuto && mShow) {
            mHandler.removeCallbacks(mFeed);
            mHandler.post(mFeed);
        }
    }

    public void release() {
        toggle(false);
        mDanmus.clear();
        mWaiting.clear();
    }

    private Danmu create(String text, String color, boolean withBorder) {
        Danmu danmu = new Danmu();
        danmu.text = text == null ? "" : text;
        danmu.color = TextUtils.isEmpty(color) ? Color.WHITE : UZCoreUtil.parseColor(color);
        danmu.withBorder = withBorder;
        return danmu;
    }

    private void show(Danmu danmu) {
        // Rows cycle. A 300 px view with 24 px rows (16 px text × 1.5) has 12 rows, so the 13th
        // comment goes back to row 0. A view not yet laid out puts every comment in row 0 at x 0.
        int rows = Math.max(1, (int) (getHeight() / rowHeight()));
        danmu.row = mNextRow++ % rows;
        danmu.x = getWidth();
        mDanmus.add(danmu);
        // Only the first comment restarts the frame loop, since with others already moving it is
        // running.
        if (mShow && mDanmus.size() == 1) {
            mHandler.removeCallbacks(mFrame);
            mHandler.post(mFrame);
        }
    }

    private float rowHeight() {
        return mPaint.getTextSize() * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShow) {
            return;
        }
        // pad is a quarter of the text size. The baseline sits pad plus the ascent below the row
        // top, and the border box is inset pad/2 from the row's top and bottom, drawn in the
        // text's colour.
        float pad = mPaint.getTextSize() / 4;
        for (Danmu danmu : mDanmus) {
            float top = danmu.row * rowHeight();
            float baseline = top + pad - mPaint.ascent();
            mPaint.setColor(danmu.color);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(danmu.text, danmu.x, baseline, mPaint);
            if (danmu.withBorder) {
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(danmu.x - pad, top + pad / 2, danmu.x + mPaint.measureText(danmu.text) + pad,
                        top + rowHeight() - pad / 2, mPaint);
            }
        }
    }
}
