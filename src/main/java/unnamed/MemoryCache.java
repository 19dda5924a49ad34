package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface MemoryCache {
  /* Sets the listener that is notified when a resource has been removed from the cache. */
  void setResourceRemovedListener(@NonNull ResourceRemovedListener listener);

  /**
   * Removes the resource with the given {@link Key} from the cache and returns
   * it.
   *
   * @param key The key.
   */
  @Nullable
  Resource<?> remove(@NonNull Key key);

  /**
   * Adds the given resource with the given {@link Key} to the cache.
   *
   * @param key      The key to add the resource for.
   * @param resource The resource to add.
   */
  @Nullable
  Resource<?> put(@NonNull Key key, @Nullable Resource<?> resource);

  /**
   * A callback interface for notifying when a resource has been removed from the cache.
   */
  interface ResourceRemovedListener {
    void onResourceRemoved(@NonNull Resource<?> removed);
  }

  void trimMemory(int level);

  /**
   * Evict all items from the memory cache.
   */
  void clearMemory();
}
