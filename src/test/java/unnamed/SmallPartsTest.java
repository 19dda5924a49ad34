/*
 * Runs Robolectric tests on several small helpers: ad config setters and a named registry, a clock
 * that must agree with System.currentTimeMillis, media URI and size checks, ObjectKey equality and
 * disk-cache hashing, the bitmap-to-drawable transcoder, and the asset file descriptor fetcher.
 * The fetcher is served by a test content provider whose file is held in a static field.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.*;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher.DataCallback;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {
  private final Context ctx = RuntimeEnvironment.getApplication();

  @Test
  public void plainParts() {
    // The test expects a level of 5 to be stored as 3 and a later 0 to leave the previous 2 in
    // place; setMaxCount likewise ignores 0 and keeps 4.
    AdRequestConfig c = new AdRequestConfig();
    c.setLevel(5);
    assertEquals(3, c.level);
    c.setLevel(2);
    c.setLevel(0);
    assertEquals(2, c.level);
    c.setMaxCount(4);
    c.setMaxCount(0);
    assertEquals(4, c.maxCount);
    NamedAdRegistry r = new NamedAdRegistry();
    AdEntry e = new AdEntry();
    r.put("a", e);
    assertSame(e, r.get("a"));
    // The two clocks only have to agree within one second.
    assertTrue(Math.abs(SystemClock.getInstance().currentTimeMillis() - System.currentTimeMillis()) < 1000);
    // An empty process name is expected never to match the running process.
    assertFalse(ProcessUtils.isProcessNamed(ctx, ""));
    DebugLog.log("x");
  }

  @Test
  public void mediaUris() {
    Uri photo = Uri.parse("content://media/external/images/media/1");
    Uri video = Uri.parse("content://media/external/video/media/1");
    assertTrue(MediaUris.isPhotoUri(photo) && !MediaUris.isVideoUri(photo));
    assertTrue(MediaUris.isVideoUri(video) && !MediaUris.isPhotoUri(video));
    assertFalse(MediaUris.isMediaUri(Uri.parse("content://other/images/1")));
    assertFalse(MediaUris.isMediaUri(Uri.parse("file://media/images/1")));
    assertFalse(MediaUris.isMediaUri(null));
    // The limits are inclusive: 512 by 384 passes while one more pixel on either side fails, and a
    // negative width is rejected too, so the check is more than an upper bound.
    assertTrue(MediaUris.isWithinSizeLimit(512, 384));
    assertFalse(MediaUris.isWithinSizeLimit(513, 384));
    assertFalse(MediaUris.isWithinSizeLimit(512, 385));
    assertFalse(MediaUris.isWithinSizeLimit(Integer.MIN_VALUE, 1));
  }

  @Test
  public void objectKey() throws Exception {
    assertEquals(new ObjectKey("a"), new ObjectKey("a"));
    assertEquals(new ObjectKey("a").hashCode(), new ObjectKey("a").hashCode());
    assertNotEquals(new ObjectKey("a"), new ObjectKey("b"));
    // A key never equals the bare value it wraps.
    assertNotEquals(new ObjectKey("a"), "a");
    byte[] abc = MessageDigest.getInstance("SHA-256").digest("abc".getBytes(StandardCharsets.UTF_8));
    // A StringBuilder holding abc must hash exactly like the SHA-256 of the UTF-8 bytes of abc, so
    // the key feeds the digest from the wrapped object's string form rather than from its
    // identity.
    assertArrayEquals(abc, digest(new StringBuilder("abc")));
    assertFalse(Arrays.equals(abc, digest("abd")));
  }

  /**
   * Runs a fresh SHA-256 through updateDiskCacheKey alone, so the result is the key's contribution
   * with nothing else mixed in.
   */
  private static byte[] digest(Object o) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    new ObjectKey(o).updateDiskCacheKey(md);
    return md.digest();
  }

  @Test
  public void transcodesBitmapToDrawable() {
    Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    BitmapDrawable d = new BitmapDrawableTranscoder(ctx.getResources())
        .transcode(BitmapResource.obtain(bitmap, new BitmapPoolAdapter()), null).get();
    // The transcoder wraps the bitmap it is given, so the drawable must hold the same instance
    // rather than a copy.
    assertSame(bitmap, d.getBitmap());
  }

  @Test
  public void fetchesAssetFileDescriptor() throws Exception {
    // Registers the provider under the authority test.files so that the content URI below resolves
    // to it.
    Robolectric.setupContentProvider(FileProvider.class, "test.files");
    // The provider reads this static field, so it must be set before loadData opens the URI.
    FileProvider.file = File.createTempFile("data", ".bin");
    FileProvider.file.deleteOnExit();
    Files.write(FileProvider.file.toPath(), new byte[] {7});
    ContentResolver cr = ctx.getContentResolver();
    List<Object> got = new ArrayList<>();
    DataCallback<AssetFileDescriptor> cb = new DataCallback<AssetFileDescriptor>() {
      public void onDataReady(AssetFileDescriptor data) { got.add(data); }
      public void onLoadFailed(Exception e) { got.add(e); }
    };
    AssetFileDescriptorFetcher f = new AssetFileDescriptorFetcher(cr, Uri.parse("content://test.files/data"));
    f.loadData(Priority.NORMAL, cb);
    // Reading index 0 right after loadData relies on the fetcher answering on the calling thread.
    AssetFileDescriptor afd = (AssetFileDescriptor) got.get(0);
    assertEquals(7, new FileInputStream(afd.getFileDescriptor()).read());
    f.cleanup();
    // cleanup must close the descriptor it handed out.
    assertFalse(afd.getFileDescriptor().valid());
    // No provider is registered for test.none, so opening fails and the callback receives a
    // FileNotFoundException through onLoadFailed, stored at index 1.
    new AssetFileDescriptorFetcher(cr, Uri.parse("content://test.none/data")).loadData(Priority.NORMAL, cb);
    assertTrue(got.get(1) instanceof FileNotFoundException);
  }

  /**
   * Only openFile does work, returning a read-only descriptor for the file the test set, whatever
   * the URI; the other operations answer null or 0.
   */
  public static class FileProvider extends ContentProvider {
    static File file;
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }
    public boolean onCreate() { return true; }
    public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { return null; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }
}
