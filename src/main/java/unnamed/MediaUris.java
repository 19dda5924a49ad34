package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

public final class MediaUris {

    public static boolean isMediaUri(Uri uri) {
        return (uri != null
                && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority()));
    }

    public static boolean isPhotoUri(Uri uri) {
        return isMediaUri(uri) && !isVideoPath(uri);
    }

    private static boolean isVideoPath(Uri uri) {
        return uri.getPathSegments().contains("video");
    }

    public static boolean isVideoUri(Uri uri) {
        return isMediaUri(uri) && isVideoPath(uri);
    }

    /**
     * Checks whether both dimensions are set and within the thumbnail size limits.
     *
     * @param maxWidth the maximum width that this view will load up to.
     * @param maxHeight the maximum height that this view will load up to.
     * @return true if neither dimension is Integer.MIN_VALUE and both fit the limits.
     */
    public static boolean isWithinSizeLimit(int maxWidth, int maxHeight) {
        if (maxWidth == Integer.MIN_VALUE
                || maxHeight == Integer.MIN_VALUE) {
            return false;
        }

        final int MAX_THUMBNAIL_DIMENSION = 512;
        final int MAX_THUMBNAIL_HEIGHT = 384;
        return maxWidth <= MAX_THUMBNAIL_DIMENSION && maxHeight <= MAX_THUMBNAIL_HEIGHT;
    }
}
