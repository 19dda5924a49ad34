/*
 * Opens a read-only AssetFileDescriptor for a Uri through the ContentResolver and closes it again,
 * both through hooks of AssetFetcher, which receives the resolver and Uri at construction.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Fetches an {@link android.content.res.AssetFileDescriptor} for a given Uri.
 */
public final class AssetFileDescriptorFetcher extends AssetFetcher<AssetFileDescriptor> {

  public AssetFileDescriptorFetcher(ContentResolver contentResolver, Uri uri) {
    super(contentResolver, uri);
  }

  @Override
  protected AssetFileDescriptor openResource(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException {
    AssetFileDescriptor assetFileDescriptor =
        contentResolver.openAssetFileDescriptor(uri, /*mode=*/ "r");
    // The resolver may hand back null; turning that into FileNotFoundException keeps a single
    // failure path for callers.
    if (assetFileDescriptor == null) {
      throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }
    return assetFileDescriptor;
  }

  @Override
  protected void closeResource(AssetFileDescriptor assetFileDescriptor) throws IOException {
    assetFileDescriptor.close();
  }

  @NonNull
  @Override
  public Class<AssetFileDescriptor> getDataClass() {
    // Lets the loading pipeline tell which data type this fetcher produces.
    return AssetFileDescriptor.class;
  }
}
