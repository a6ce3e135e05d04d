/*
 * Abstract callback base with one no-argument method that subclasses implement.
 */
package com.zennora.autoconnect;

public abstract class UpdateHandler {
    public abstract void onUpdateBroadcast();
}
