package com.milavia.sticker.maker.ad.config.model;

import com.synovik.mediation.model.Slot;

import java.util.List;

/** The ad slot config the server sends. */
public class AdConfigData {
    public List<Slot> adSlotList;

    public List<Slot> getAdSlotList() {
        return adSlotList;
    }
}
