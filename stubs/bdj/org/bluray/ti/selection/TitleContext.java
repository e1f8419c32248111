/* Player stand-in (stubs/bdj): the title context; start() records the number of each title started
 * in TitleContext.started (Integers, in order), which tests read and may clear. */
package org.bluray.ti.selection;

import java.util.ArrayList;

import javax.tv.service.selection.ServiceContext;

import org.bluray.ti.Title;

public interface TitleContext extends ServiceContext {
    /** Stand-in only: the numbers of the titles started, oldest first. */
    public static final ArrayList started = new ArrayList();

    public void start(Title title, boolean restart) throws SecurityException;
}
