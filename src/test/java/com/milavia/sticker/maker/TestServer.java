/*
 * Holds one StickerServer for each test JVM. get() starts it from stubs/server on first use and
 * sets the sticker.server system property to its base URL, and withPagingPacks() adds the 25
 * paging packs to that same server once. Both methods lock the class, so tests that call them at
 * the same time still start one server and add the packs once.
 */
package com.milavia.sticker.maker;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StickerServer;

/** Starts the server stand-in once and points the app's base URL setting at it. */
public final class TestServer {
    /** A tag with more packs than one page holds: 25, named "Paging 1" to "Paging 25". */
    public static final String PAGING_TAG = "paging";
    private static StickerServer server;
    private static boolean pagingPacks;

    private TestServer() {
    }

    public static synchronized StickerServer get() {
        if (server == null) {
            try {
                server = StickerServer.start(Paths.get("stubs/server"));
            } catch (IOException e) {
                // A failed start leaves server null, so the next call tries again.
                throw new UncheckedIOException(e);
            }
            System.setProperty("sticker.server", server.baseUrl());
        }
        return server;
    }

    /** Adds the PAGING_TAG packs once and returns the started server. */
    public static synchronized StickerServer withPagingPacks() {
        // The packs stay on the shared server for every later test, and this flag keeps a second
        // call from adding duplicates.
        if (!pagingPacks) {
            for (int i = 1; i <= 25; i++) {
                JsonObject pack = new JsonObject();
                pack.addProperty("key", "paging" + i);
                pack.addProperty("name", "Paging " + i);
                pack.addProperty("tag", PAGING_TAG);
                pack.addProperty("editor", "Tests");
                pack.add("categories", new JsonArray());
                pack.addProperty("lockType", 0);
                pack.addProperty("animated", false);
                pack.addProperty("emoji", "\ud83d\ude00");
                pack.addProperty("recommended", false);
                pack.addProperty("tray", "cats_tray.png");
                JsonArray stickers = new JsonArray();
                stickers.add("cats_1.webp");
                pack.add("stickers", stickers);
                get().addPack(pack);
            }
            pagingPacks = true;
        }
        return get();
    }
}
