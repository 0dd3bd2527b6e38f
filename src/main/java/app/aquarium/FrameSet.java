/*
 * Stores one fish kind's swim frames and a parallel list of mirrored frames, along with the source
 * rect used to draw either list. The first non-null frame fixes clipRect, so every frame is drawn
 * from that size.
 */
package app.aquarium;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class FrameSet {
    Rect clipRect = null;
    List<Bitmap> frames = new ArrayList<>();
    List<Bitmap> flippedFrames = new ArrayList<>();

    FrameSet() {
    }

    /**
     * Unlike addFrame, this does not skip null bitmaps.
     */
    public void addFlippedFrame(Bitmap bitmap) {
        this.flippedFrames.add(bitmap);
    }

    public void addFrame(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (this.clipRect == null) {
            this.clipRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        this.frames.add(bitmap);
    }

    public Rect getClipRect() {
        return this.clipRect;
    }

    public Bitmap getFrame(int frameIndex, boolean flipped) {
        int index = frameIndex;
        // Indexes past the normal frames wrap to 0. The same index is then used for the mirrored
        // list, so both lists are expected to have the same length.
        if (frameIndex >= this.frames.size()) {
            index = 0;
        }

        return (flipped ? this.flippedFrames : this.frames).get(index);
    }

    public int getScaledHeight(int width) {
        // Height uses the middle frame's aspect ratio in integer math: a 120x80 frame scaled to
        // width 60 gives 40.
        Bitmap bitmap = this.frames.get(this.frames.size() / 2);
        return bitmap.getHeight() * width / bitmap.getWidth();
    }

    public int getFrameCount() {
        return frames.size();
    }
}
