/*
 * Replacement for WaveLineView (com.jaygoo.widget.wlv), not served by any registry: a SurfaceView declared in
 * layouts whose render thread draws moving sine lines, as high as the last volume (0-100) says.
 */
package com.jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class WaveLineView extends SurfaceView {
    private static final int LINES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private volatile int volume;
    private volatile Thread renderThread;

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(Color.WHITE);
    }

    /** Volume 0-100: the height of the waves. */
    public void setVolume(int volume) {
        this.volume = Math.min(volume, 100);
    }

    public synchronized void startAnim() {
        if (renderThread != null) return;
        renderThread = new Thread(this::render, "WaveLineView");
        renderThread.start();
    }

    public synchronized void stopAnim() {
        Thread thread = renderThread;
        renderThread = null;
        if (thread != null) thread.interrupt();
    }

    /** Stops the render thread and waits for it, so the surface is no longer drawn on. */
    public void release() {
        Thread thread = renderThread;
        stopAnim();
        if (thread != null) {
            try {
                thread.join(500);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void render() {
        long start = System.currentTimeMillis();
        while (renderThread == Thread.currentThread()) {
            SurfaceHolder holder = getHolder();
            Canvas canvas = holder.getSurface().isValid() ? holder.lockCanvas() : null;
            if (canvas != null) {
                try {
                    draw(canvas, (System.currentTimeMillis() - start) / 1000f);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void draw(Canvas canvas, float seconds) {
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        int width = canvas.getWidth();
        float middle = canvas.getHeight() / 2f;
        float amplitude = middle * Math.max(volume, 5) / 100f;
        for (int line = 0; line < LINES; line++) {
            float scale = 1f - line * 0.3f;
            path.reset();
            for (int x = 0; x <= width; x += 4) {
                double phase = 2 * Math.PI * (x / (double) width * 1.5 - seconds * (1 + line * 0.5));
                float edge = (float) Math.sin(Math.PI * x / width);
                float y = middle + (float) Math.sin(phase) * amplitude * scale * edge;
                if (x == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            paint.setAlpha(255 - line * 70);
            canvas.drawPath(path, paint);
        }
    }
}
