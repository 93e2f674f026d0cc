// Stand-in for the exception of Android's Instant Run runtime, which no registry serves: thrown
// when a reloaded class names a method or constructor that the class does not know.
package com.android.tools.fd.runtime;

public class InstantReloadException extends RuntimeException {
    public InstantReloadException(String message) {
        super(message);
    }
}
