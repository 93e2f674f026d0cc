// Stand-in for the interface of Android's Instant Run runtime, which no registry serves: the
// replacement class that the runtime installs in a class's $change field.
package com.android.tools.fd.runtime;

public interface IncrementalChange {
    Object _access$dispatch(String id, Object... args);
}
