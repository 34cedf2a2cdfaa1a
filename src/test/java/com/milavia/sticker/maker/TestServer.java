package com.milavia.sticker.maker;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

import stubserver.StickerServer;

/** Starts the server stand-in once and points the app's base URL setting at it. */
public final class TestServer {
    private static StickerServer server;

    private TestServer() {
    }

    public static synchronized StickerServer get() {
        if (server == null) {
            try {
                server = StickerServer.start(Paths.get("stubs/server"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("sticker.server", server.baseUrl());
        }
        return server;
    }
}
