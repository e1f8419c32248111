/*
 * Joins the menu and portal log profiles and adds the activity log action and event names used for
 * BD-Live logging.
 */
package com.draratro.bdlive;

public interface BDLiveLogProfile
    extends BDLMenuLogProfile, BDLPortalLogProfile
{
    // Activity log URL.
    public static final String DEFAULT_ACTIVITY_LOG_URL = "http://auth.example/cosi.asp";
    public static final String BDLIVE_LOG_ACTION = "SETEVENT";
    public static final String EVENT_ERROR = "ERROR";
    public static final String EVENT_DEBUG = "DEBUG";
};
