package app.online;

import java.util.List;

import q.p.f_2;

public final class StickerCategories {
    /**
     * Fixed category keys, kept in the order listed here.
     */
    public static final List<String> CATEGORIES = f_2.l(new String[]{
            "online",
            "avatar",
            "diy"
    });
}
