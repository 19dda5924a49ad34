/*
 * Glide data fetcher for a content Uri. loadData opens the resource through the subclass's
 * openResource on the calling thread and keeps it, and cleanup hands it back to closeResource.
 * Subclasses pick the data type and how to open and close it.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

/** A Glide DataFetcher for the data behind a content Uri. */
public abstract class AssetFetcher<T> implements DataFetcher<T> {
    private final ContentResolver contentResolver;
    private final Uri uri;
    /**
     * Set by loadData so that cleanup can close it; stays null when opening failed.
     */
    private T data;

    public AssetFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public final void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
        try {
            data = openResource(uri, contentResolver);
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
            return;
        }
        callback.onDataReady(data);
    }

    @Override
    public void cleanup() {
        // There is nothing to close if loadData never opened a resource; a failure while closing
        // is ignored.
        if (data != null) {
            try {
                closeResource(data);
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // Tells Glide the data came from the device, not from a remote source.
        return DataSource.LOCAL;
    }

    protected abstract T openResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    protected abstract void closeResource(T data) throws IOException;
}
