package com.norvevo.tms.rs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import producer.api.ProducerApiStandIn;

/**
 * The host's side: the producer API stand-in at the address that the build gives the app
 * (tms.api.url), started once, and the main looper run as a device runs it.
 */
public final class Host {
    private static ProducerApiStandIn standIn;

    public static synchronized ProducerApiStandIn standIn() {
        if (standIn == null) {
            try {
                standIn = new ProducerApiStandIn(URI.create(System.getProperty("tms.api.url")).getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return standIn;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }
}
