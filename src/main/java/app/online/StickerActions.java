/*
 * Callback contract for paged sticker loading: the loading state, a failure message, and stickers
 * added or removed along with a more-pages flag.
 */
package app.online;

import com.milavia.sticker.maker.data.model.StickerResource;

import java.util.List;

public interface StickerActions {
  boolean isLoading();

  void onLoadFailed(String errorMessage);

  void addStickers(List<? extends StickerResource> list, boolean hasNextPage);

  void removeStickers(List<? extends StickerResource> list, boolean hasNextPage);
}
