/*
 * Stand-in for the Easemob 2.x chat SDK (not served here): part of a small in-process chat
 * service, written from this app's callers. See README, "stubs/".
 */
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
