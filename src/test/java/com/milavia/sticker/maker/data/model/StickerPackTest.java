package com.milavia.sticker.maker.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.billing.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class StickerPackTest {
    private static Sticker sticker(String file) {
        return new Sticker(file, "http://host/" + file, Arrays.asList("\uD83D\uDE00"));
    }

    @Test
    public void autoSupplementFillsToThreeWithTheFillersOnly() {
        List<Sticker> one = new ArrayList<>(Arrays.asList(sticker("a.webp")));
        StickerPack.autoSupplement(one, false);
        assertEquals(3, one.size());
        assertEquals("1.webp", one.get(1).imageFileName);
        assertEquals("2.webp", one.get(2).imageFileName);
        StickerPack.autoSupplement(one, false);
        assertEquals(3, one.size());

        List<Sticker> three = new ArrayList<>(Arrays.asList(sticker("a.webp"), sticker("b.webp"), sticker("c.webp")));
        StickerPack.autoSupplement(three, true);
        assertEquals(3, three.size());

        StickerPack pack = new StickerPack("id", "n", "p", "t.png", "", "", "", "", "", "1", false);
        pack.setStickers(one);
        assertEquals(Arrays.asList(sticker("a.webp")), pack.getFilteredStickers());
    }

    @Test
    public void resourceWithItsPackSurvivesAnIntent() {
        StickerResource resource = new StickerResource();
        resource.key = "k9";
        resource.name = "Cats";
        resource.lockType = 2;
        resource.unlockedType = 8;
        resource.editor = "ed";
        resource.tagStyles = Arrays.asList(Failover.TAG_STYLE_VIP);
        StickerPack pack = new StickerPack("", "Cats", "pub", "tray.png", "http://host/tray.png", "", "", "", "", "1",
                false, true, false, false);
        pack.setStickers(new ArrayList<>(Arrays.asList(sticker("a.webp"), sticker("b.webp"))));
        resource.stickerPack = pack;
        AppUtils.attachResource(pack, resource);

        Intent intent = new Intent().putExtra("sticker_resource", resource);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        StickerResource got = (StickerResource) back.getSerializableExtra("sticker_resource");
        assertEquals("Cats", got.getName());
        assertEquals(Failover.TAG_STYLE_VIP, got.getTagStyles().get(0));
        StickerPack gotPack = got.getStickerPack();
        assertEquals("k9", gotPack.getKey());
        assertEquals(2, gotPack.getLockType());
        assertEquals(8, gotPack.getUnlockedType());
        assertEquals("ed", gotPack.getEditor());
        assertTrue(gotPack.animatedStickerPack);
        assertEquals(pack.getStickers(), gotPack.getStickers());
    }
}
