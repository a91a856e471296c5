package com.obvizo.v2.testing;

import static org.junit.Assert.fail;

import com.obvizo.stubs.backend.BackendServer;
import com.obvizo.v2.GBApplication;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in for a test and points the app at it; {@link #until} waits for background work. */
public class Backend extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start();
        GBApplication.setAppBaseUrl(server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        GBApplication.setAppBaseUrl(null);
    }

    /** Runs the main looper until the condition holds (background requests post their results to it). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
