/*
 * Callback interface for receiving progress notices on a stream.
 */
package com.draratro.network;

import java.util.EventListener;

public interface ProgressiveStreamListener extends EventListener {
    public void progressiveStreamNotify(ProgressiveStreamEvent event);
}
