/*
 * Declares a frame-by-frame GIF decoder: callers advance through the frames, take the next frame
 * as a possibly null Bitmap, and can reset the frame index or clear state. Implementations use
 * BitmapProvider to obtain and give back bitmaps and byte or int arrays in matching obtain and
 * release pairs.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

public interface GifDecoder {

    void advance();

    int getFrameCount();

    int getCurrentFrameIndex();

    int getByteSize();

    @Nullable
    Bitmap getNextFrame();

    void clear();

    void resetFrameIndex();

    int getTotalIterationCount();

    @NonNull
    ByteBuffer getData();

    void setDefaultBitmapConfig(@NonNull Bitmap.Config format);

    int getFrameDelay();

    interface BitmapProvider {
        @NonNull
        Bitmap obtainBitmap(int width, int height, @NonNull Bitmap.Config config);

        void releaseBitmap(@NonNull Bitmap bitmap);



        @NonNull
        byte[] obtainByteArray(int size);

        void releaseByteArray(@NonNull byte[] bytes);



        @NonNull
        int[] obtainIntArray(int size);

        void releaseIntArray(@NonNull int[] array);
    }
}
