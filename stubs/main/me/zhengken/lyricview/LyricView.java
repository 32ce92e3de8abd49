/*
 * Stand-in for me.zhengken.lyricview.LyricView (the LyricView library, not available here). It
 * keeps the library's API as the app uses it: it reads an .lrc file, draws the lines centred with
 * the line for the current time highlighted in the middle, shows a hint when there are no lyrics,
 * and reports a tapped line (its time in ms and text) to OnPlayerClickListener.
 */
package me.zhengken.lyricview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * setLyricFile parses the file into lines sorted by time. setCurrentTimeMillis finds by binary
 * search the last line at or before that time and redraws only when the index changes. onDraw
 * places each line one lineHeight (twice the 16sp text size) above or below the centre, by its
 * distance from the current line. A tap that moves less than the touch slop maps its offset from
 * the centre back to a line index and passes that line's time and text to the listener.
 */
public class LyricView extends View {

    public interface OnPlayerClickListener {

        void onPlayerClicked(long progress, String content);
    }

    private static final String NO_LYRICS = "No lyrics";
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    private final List<Line> lines = new ArrayList<>();
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private final int touchSlop;
    private int currentLine;
    private float downX;
    private float downY;
    private OnPlayerClickListener listener;

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        normalPaint.setTextSize(textSize);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(0x99FFFFFF);
        currentPaint.setTextSize(textSize);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(Color.WHITE);
        currentPaint.setFakeBoldText(true);
        lineHeight = textSize * 2f;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setOnPlayerClickListener(OnPlayerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the lyrics from an .lrc file. A missing or unreadable file leaves no lines, and the
     * "no lyrics" hint is shown.
     */
    public void setLyricFile(File file) {
        lines.clear();
        currentLine = 0;
        if (file != null && file.isFile()) {
            try {
                lines.addAll(parse(file));
            } catch (IOException e) {
                lines.clear();
            }
        }
        invalidate();
    }

    /**
     * Highlights the last line whose time is at or before timeMillis.
     */
    public void setCurrentTimeMillis(long timeMillis) {
        int index = indexAt(timeMillis);
        if (index != currentLine) {
            currentLine = index;
            invalidate();
        }
    }

    private int indexAt(long timeMillis) {
        int low = 0;
        int high = lines.size() - 1;
        int found = 0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (lines.get(mid).time <= timeMillis) {
                found = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return found;
    }

    static List<Line> parse(File file) throws IOException {
        List<Line> result = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String raw;
            while ((raw = reader.readLine()) != null) {
                if (raw.startsWith("\uFEFF")) {
                    raw = raw.substring(1);
                }
                // "[00:12.30][01:05.00]text" gives one entry per time tag, all with "text".
                Matcher matcher = TIME_TAG.matcher(raw);
                List<Long> times = new ArrayList<>();
                int textStart = 0;
                while (matcher.find() && matcher.start() == textStart) {
                    long time = Long.parseLong(matcher.group(1)) * 60000L + Long.parseLong(matcher.group(2)) * 1000L;
                    String fraction = matcher.group(3);
                    if (fraction != null) {
                        time += Long.parseLong(fraction) * 1000L / (long) Math.pow(10, fraction.length());
                    }
                    times.add(time);
                    textStart = matcher.end();
                }
                String text = raw.substring(textStart).trim();
                for (Long time : times) {
                    result.add(new Line(time, text));
                }
            }
        } finally {
            reader.close();
        }
        Collections.sort(result, (a, b) -> Long.compare(a.time, b.time));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float textOffset = -(normalPaint.descent() + normalPaint.ascent()) / 2f;
        if (lines.isEmpty()) {
            canvas.drawText(NO_LYRICS, centerX, centerY + textOffset, currentPaint);
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            float y = centerY + (i - currentLine) * lineHeight;
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            canvas.drawText(lines.get(i).text, centerX, y + textOffset, i == currentLine ? currentPaint : normalPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    performClick();
                    onLineTapped(event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // The line drawn nearest the tap is played from its time.
    private void onLineTapped(float y) {
        if (lines.isEmpty() || listener == null) {
            return;
        }
        int index = currentLine + Math.round((y - getHeight() / 2f) / lineHeight);
        if (index < 0 || index >= lines.size()) {
            return;
        }
        Line line = lines.get(index);
        listener.onPlayerClicked(line.time, line.text);
    }

    static final class Line {

        final long time;
        final String text;

        Line(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }
}
