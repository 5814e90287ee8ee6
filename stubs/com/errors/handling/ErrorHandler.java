// Stand-in for the outside error-handling library com.errors.handling, which no registry serves:
// the handler type that the app registers.
package com.errors.handling;

public interface ErrorHandler {
    boolean handle(int exceptionType, String messageToUser);
}
