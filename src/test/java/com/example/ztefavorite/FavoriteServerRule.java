package com.example.ztefavorite;

import android.os.Looper;

import com.example.ztefavorite.data.FavoriteComponentsProvider;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.favoriteserver.FavoriteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh favourites stand-in server for each test, from its store file, and the app's favourites
 * setting pointed at it.
 */
public class FavoriteServerRule extends ExternalResource {
    public FavoriteServer server;

    @Override
    protected void before() throws Throwable {
        server = FavoriteServer.start(0, new File(FavoriteServer.DEFAULT_STORE));
        FavoriteComponentsProvider.Companion.setBASE_URL(server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until [done] holds (requests run on other threads), at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
