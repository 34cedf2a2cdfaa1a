/*
 * Holds a fixed list of three category keys, in order: online, avatar, diy.
 */
package app.online;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class StickerCategories {
    public static final List<String> CATEGORIES = CollectionsKt.listOf(new String[]{
            "online",
            "avatar",
            "diy"
    });
}
