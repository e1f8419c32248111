package com.draratro.bdlive;

/**
 * Receives BDLive callback events; the event code tells which operation finished.
 */
public interface BDLiveListener
{
    // BDLive callback event listener.
    public void bdliveNotify( BDLiveEvent event );
};
