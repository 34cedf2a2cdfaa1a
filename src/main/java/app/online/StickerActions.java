package app.online;

import com.milavia.sticker.maker.data.model.StickerResource;

import java.util.List;

/**
 * Callbacks a sticker screen uses to load a category and to add or remove stickers.
 */
public interface StickerActions {
  boolean isLoading();

  void onCategorySelected(String p0);

  void addStickers(List<? extends StickerResource> p0, boolean p1);

  void removeStickers(List<? extends StickerResource> p0, boolean p1);
}
