/*
 * Declares a single callback taking a status code and a last-check time.
 */
package com.b.a.a;

public interface h {

    void a(int status, long lastCheckTime);
}
