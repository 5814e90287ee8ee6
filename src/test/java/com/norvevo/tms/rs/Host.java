package com.norvevo.tms.rs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvevo.tms.rs.api.ApiClient;
import com.norvevo.tms.rs.presenter.CardPresenterImpl;
import com.norvevo.tms.rs.presenter.LadingPresenterImpl;
import com.norvevo.tms.rs.presenter.LoginPresenterImpl;
import com.norvevo.tms.rs.util.CacheManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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

    /**
     * Each test stands for a new run of the app, but one sandbox keeps the statics: CacheManager is
     * made anew for this run's application, as a new process would make it.
     */
    public static void newProcess() {
        clearInstance(CacheManager.class);
        CacheManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void clearInstance(Class<?> singleton) {
        try {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the app at another server, as a new process started with that tms.api.url would be. */
    public static void pointAt(String url) {
        System.setProperty("tms.api.url", url);
        ApiClient.init();
        // the models keep the service they were made with
        clearInstance(LoginPresenterImpl.class);
        clearInstance(CardPresenterImpl.class);
        clearInstance(LadingPresenterImpl.class);
    }

    /** A server on this machine that answers every request with the status alone. */
    public static HttpServer answering(int status) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Runs the main looper until a toast shows, and returns its text. */
    public static String waitForToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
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
