/*
 * Declares one callback, onRefresh, taking no arguments and returning nothing.
 */
package com.evvorio.vbdpnd.soqdml.ui;

public interface RefreshListener {
    void onRefresh();
}
