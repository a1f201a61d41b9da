/*
 * Decodes a raw GIF resource into a Movie, sizes the view to the GIF's dimensions, and in each
 * draw shows the frame for the time elapsed since playback began, then schedules another draw 50
 * ms later so the animation loops.
 */
package utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that plays an animated GIF resource.
 */
public class GifImageView extends View {

    private Movie movie;
    /**
     * Uptime in ms when the first frame was drawn; 0 means playback has not started, so the next
     * onDraw sets it.
     */
    private long movieStart;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null && movie.width() > 0) {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A duration of 0 is replaced by 1000 ms so the modulo never divides by zero; e.g. a 2000
        // ms GIF drawn 4500 ms after start shows its frame at 500 ms.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        movie.draw(canvas, 0, 0);
        postInvalidateDelayed(50);
    }
}
