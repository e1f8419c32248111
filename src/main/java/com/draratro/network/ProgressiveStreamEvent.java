/*
 * Carries a progress notice for a stream as two plain integers, a code and a value, on top of the
 * event source. Both can be changed through setters after creation, so one event object can be
 * reused. No check limits either field to the listed constants.
 */
package com.draratro.network;

import java.util.EventObject;

public class ProgressiveStreamEvent extends EventObject {
    /**
     * EventObject is Serializable, and a fixed id keeps saved events readable across recompiles.
     */
    public static final long serialVersionUID = 7461887835659285776L;

    /** Incomplete Notify Code */
    public static final int NOTIFY_INCOMPLETE = -2;

    /** Undefined Notify Code */
    public static final int NOTIFY_UNDEFINED = -1;

    /** Downloaded Notify Code */
    public static final int NOTIFY_DOWNLOADED = 0;

    /** Playable Notify Code */
    public static final int NOTIFY_PLAYABLE = 1;

    /** Complete Notify Code */
    public static final int NOTIFY_COMPLETE = 2;

    /** Undefined Notify Value */
    public static final int VALUE_UNDEFINED = -1;

    /** True Notify Value */
    public static final int VALUE_TRUE = 1;

    /** False Notify Value */
    public static final int VALUE_FALSE = 0;

    private int notifyValue;
    private int notifyCode;

    public ProgressiveStreamEvent(Object source) {
        // With only a source given, both code and value start at -1, the undefined constants.
        this(source, NOTIFY_UNDEFINED,VALUE_UNDEFINED);
    }

    public ProgressiveStreamEvent (Object source, int code, int val) {
        super(source);
        notifyCode = code;
        notifyValue = val;
    }

    /**
     * Any int is accepted, not only the NOTIFY constants above.
     */
    public void setNotifyCode(int code) {
        notifyCode = code;
    }

    public void setNotifyValue(int val) {
        notifyValue = val;
    }

    public int getNotifyCode() {
        return notifyCode;
    }

    public int getNotifyValue() {
        return notifyValue;
    }
}
