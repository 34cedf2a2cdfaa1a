package com.milavia.sticker.maker.data.model;

import java.util.List;

/** One page of the explore endpoint. */
public class ExploreData {
    public List<StickerModel> resourceList;

    public List<StickerModel> getResourceList() {
        return resourceList;
    }
}
