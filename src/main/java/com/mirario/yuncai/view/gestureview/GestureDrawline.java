/*
 * Draws a 3x3 grid of circles and records the ones the finger passes through, in touch order, each
 * point at most once. A down event clears the previous pattern and any pending delayed clear.
 * Moves and the final up add points. On up the listener gets onPatternEnd and, if at least one
 * point was hit, onPatternDrawn with the digits joined. The points stay drawn after the finger
 * lifts, until clearDrawlineState's delayed clear runs or a new touch starts.
 */
package com.mirario.yuncai.view.gestureview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern pad. The points are numbered 1 to 9, row by row; a finished drawing is reported
 * as the string of the points it passed, in order ("1235").
 */
public class GestureDrawline extends View {

    public interface PatternListener {
        void onPatternStart();

        void onPatternEnd();

        void onPatternDrawn(String pattern);
    }

    /**
     * Points in the order hit, each from 1 to 9; shared by touch handling, onDraw and the delayed
     * clear, which all run on the UI thread.
     */
    private final List<Integer> points = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            points.clear();
            invalidate();
        }
    };

    public GestureDrawline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    /** Clears the drawn pattern after the delay, so that a wrong one stays in sight a moment. */
    public void clearDrawlineState(long delayMillis) {
        // Removing an earlier pending clear first means only the latest delay counts.
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayMillis);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A clear still pending from the last pattern would otherwise wipe the new one
                // while it is being drawn.
                removeCallbacks(clearRunnable);
                points.clear();
                if (listener != null) {
                    listener.onPatternStart();
                }
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                addPoint(event.getX(), event.getY());
                if (listener != null) {
                    listener.onPatternEnd();
                    // A touch that never entered a circle reports only onPatternEnd, not an empty
                    // pattern.
                    if (!points.isEmpty()) {
                        StringBuilder pattern = new StringBuilder();
                        for (int point : points) {
                            pattern.append(point);
                        }
                        listener.onPatternDrawn(pattern.toString());
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        // Consuming the down event keeps the move and up events coming to this view.
        return true;
    }

    /** Adds the point whose circle (a third of its cell) holds the touch, once. */
    private void addPoint(float x, float y) {
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        // Example: in a 300x300 view, cells are 100x100, and a touch at (250, 40) falls in column
        // 2, row 0.
        int column = (int) (x / cellWidth), row = (int) (y / cellHeight);
        // Casting truncates toward zero, so a slightly negative coordinate gives index 0. The
        // circle test below still rejects it, because the radius is under half a cell.
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return;
        }
        // For the touch at (250, 40): dx = 250 - 250 = 0 and dy = 40 - 50 = -10, a distance of 10
        // from the centre.
        float dx = x - (column + 0.5f) * cellWidth, dy = y - (row + 0.5f) * cellHeight;
        // A third of the smaller cell side, 33.3 in 100x100 cells; the distance of 10 is inside,
        // so the point is taken.
        float radius = Math.min(cellWidth, cellHeight) / 3f;
        // Row 0, column 2 gives 0 * 3 + 2 + 1 = 3.
        int point = row * 3 + column + 1;
        if (dx * dx + dy * dy <= radius * radius && !points.contains(point)) {
            points.add(point);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        float radius = Math.min(cellWidth, cellHeight) / 3f;
        paint.setStrokeWidth(radius / 4f);
        for (int i = 0; i < 9; i++) {
            // Index i from 0 to 8 is point i + 1, centred at column i % 3 and row i / 3; this
            // undoes row * 3 + column + 1 from addPoint.
            paint.setColor(points.contains(i + 1) ? Color.rgb(0x1e, 0x88, 0xe5) : Color.GRAY);
            canvas.drawCircle((i % 3 + 0.5f) * cellWidth, (i / 3 + 0.5f) * cellHeight, radius, paint);
        }
        paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        // Joins consecutive points centre to centre, so n points give n - 1 segments, drawn over
        // the circles.
        for (int i = 1; i < points.size(); i++) {
            int from = points.get(i - 1) - 1, to = points.get(i) - 1;
            canvas.drawLine((from % 3 + 0.5f) * cellWidth, (from / 3 + 0.5f) * cellHeight,
                    (to % 3 + 0.5f) * cellWidth, (to / 3 + 0.5f) * cellHeight, paint);
        }
    }
}
