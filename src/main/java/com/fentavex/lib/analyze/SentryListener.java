/*
 * Supplies the user ID and name that AnalyzeSentry attaches to each outgoing event.
 */
package com.fentavex.lib.analyze;

public interface SentryListener {
    String getUserId();

    String getUserName();
}
