// Stand-in for the outside error-handling library com.errors.handling, which no registry serves:
// keeps the handlers that are registered.
package com.errors.handling;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ErrorHandlers {
    private static final List<ErrorHandler> HANDLERS = new CopyOnWriteArrayList<>();

    public static void register(ErrorHandler handler) {
        HANDLERS.add(handler);
    }

    public static List<ErrorHandler> registered() {
        return HANDLERS;
    }
}
