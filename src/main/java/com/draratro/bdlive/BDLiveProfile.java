/*
 * Holds shared BD-Live constants: disc update status codes, action types, stream renditions,
 * content types, a portal speed threshold and default exit button text. The exit description
 * separates fields with '|' and writes each as key=value. DescriptionParser.parse therefore splits
 * it into three strings: "label=Exit", "helptext=Return to Disc" and "title=Default_Exit".
 */
package com.draratro.bdlive;

public interface BDLiveProfile
{
    // Disc update status result.
    public static final int STATUS_DISC_UPDATE_FAILED          = -1;
    /**
     * Failure is the only negative status. 0 means no update is required, and 1 through 5 are
     * priority levels.
     */
    public static final int STATUS_DISC_UPDATE_NOT_REQUIRED    =  0;
    public static final int STATUS_DISC_UPDATE_PRIORITY_1      =  1;
    public static final int STATUS_DISC_UPDATE_PRIORITY_2      =  2;
    public static final int STATUS_DISC_UPDATE_PRIORITY_3      =  3;
    public static final int STATUS_DISC_UPDATE_PRIORITY_4      =  4;
    public static final int STATUS_DISC_UPDATE_PRIORITY_5      =  5;
 
    // Graphic action type.
    public static final int ACTION_NONE = 0;
    /**
     * Action codes run 0 to 4, and ACTION_NONE is 0.
     */
    public static final int ACTION_STREAM = 1;
    public static final int ACTION_PORTAL = 2;
    public static final int ACTION_BROWSER = 3;
    public static final int ACTION_BDLINK = 4;

    // Stream rendition.
    public static final int STREAM_RENDITION_480I_SD_LOW       = 11;
    /**
     * The rendition values are not contiguous: 11, 15 and 25.
     */
    public static final int STREAM_RENDITION_720P_HD_LOW       = 15;
    public static final int STREAM_RENDITION_720P_HD_HIGH      = 25;

    // Content type;
    public static final int CONTENT_TYPE_ROOT                  = 12;
    /**
     * Content type codes are not contiguous: 12, then 6 to 9, then 30 to 32. Each value must be
     * compared on its own rather than by range.
     */
    public static final int CONTENT_TYPE_BRANCH                = 6;
    public static final int CONTENT_TYPE_FORMATTED_TEXT        = 7;
    public static final int CONTENT_TYPE_MMP_CARD              = 8;
    public static final int CONTENT_TYPE_AUDIO_VISUAL_CONTENT  = 9;
    public static final int CONTENT_TYPE_EXIT_BUTTON           = 30;
    public static final int CONTENT_TYPE_BLU_RAY_CLUB          = 31;
    public static final int CONTENT_TYPE_MY_ACCOUNT            = 32;

    // Portal related.
    public static final double STREAM_DOWNLOAD_SPEED_THRESHOLD = 0.000512;

    // Portal group attribute constants.
    public static final String TXT_GAC_3D                      = "3d";

    // Portal exit button default label, helper text, and title.
    public static final String TXT_DEFAULT_EXIT_BUTTON_DESCRIPTION = "label=Exit|helptext=Return to Disc|title=Default_Exit";
};
