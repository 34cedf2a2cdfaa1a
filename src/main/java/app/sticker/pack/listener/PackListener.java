package app.sticker.pack.listener;

import com.milavia.sticker.maker.data.model.StickerPack;

import java.util.List;

public interface PackListener {

    /**
     * Receives the loaded packs. The wildcard accepts lists of any StickerPack subtype.
     */
    interface PacksCallback {
        void onPacksLoaded(List<? extends StickerPack> stickerPackList);
    }
}
