/*
 * Carries a numeric notification code and an arbitrary value from a source object to listeners.
 * The code is one of the NOTIFY_ constants below, and the value is either a CodeMessageResponse or
 * an Integer. The accessors let a listener read the value in either form, with getValueInt
 * reducing both forms to one int.
 */
package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;

import java.util.EventObject;

public class BDLiveEvent
    extends EventObject
{
    // Serial version UID.
    public static final long serialVersionUID = 7451193085774071503L;

    // Callback notification code.
    public static final int NOTIFY_CHECK_BDLIVE_AVAILABLE = 0;
    /**
     * The notification codes run in sequence from 0 to 7, with each check or launch step having
     * its own code.
     */
    public static final int NOTIFY_CHECK_DISC_UPDATE = 1;
    public static final int NOTIFY_LAUNCH_DISC_UPDATE = 2;
    public static final int NOTIFY_GET_MMPREVIEW_DECK = 3;
    public static final int NOTIFY_CHECK_APP_UPDATE = 4;
    public static final int NOTIFY_LAUNCH_APP_UPDATE = 5;
    public static final int NOTIFY_CHECK_FULL_UPDATE = 6;
    public static final int NOTIFY_LAUNCH_FULL_UPDATE = 7;

    // Event data members.
    private int code;
    private Object value;

    /**
     * Constructor.
     */
    public BDLiveEvent( Object source, int code, Object value )
    {
        super(source);
        this.code = code;
        this.value = value;
    }

    /**
     * Get code.
     */
    public int getCode()
    {
        return code;
    }

    /**
     * Get value.
     */
    public Object getValue()
    {
        return value;
    }
    
    /**
     * Is code message response.
     */
    public boolean isCodeMessageResponse()
    {
        // A null value is not an instance of anything, so this returns false for null.
        return value instanceof CodeMessageResponse;
    }
    
    /**
     * Get code message response value.
     */
    public CodeMessageResponse getCodeMessageResponse()
    {
        // Returns null for any other value, including a null value or an Integer, so callers
        // should test isCodeMessageResponse first or check for null.
        return (CodeMessageResponse)(isCodeMessageResponse() ? value : null);
    }
    
    /**
     * Get integer value.
     */
    public int getValueInt()
    {
        // Precondition: the value must be a CodeMessageResponse or a non-null Integer. For a
        // response, its code is returned. A String value would throw ClassCastException, and a
        // null value throws NullPointerException on intValue.
        return (isCodeMessageResponse()
                ? ((CodeMessageResponse)value).getCode()
                : ((Integer)value).intValue());
    }
};
