/* Player stand-in (stubs/bdj): the virtual file system. requestUpdating records each request in
 * VFSManager.requests (String[] {manifestfile, signaturefile}) and prepares it while the caller
 * waits: PREPARING, then PREPARED, or PreparingFailedException (state back to STABLE) when a file
 * it names does not exist. The prepared update is applied (STABLE again) once a title is started.
 * enableClip/disableClip keep the set of enabled clips in VFSManager.enabledClips; a clip is a
 * file, and only an existing one can be enabled. */
package org.bluray.vfs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.bluray.ti.selection.TitleContext;

public class VFSManager {
    public static final int STABLE = 1;
    public static final int PREPARING = 2;
    public static final int PREPARED = 3;
    public static final int UPDATING = 4;

    /** Stand-in only: every update request, oldest first, as String[] {manifestfile, signaturefile}. */
    public static final ArrayList requests = new ArrayList();

    /** Stand-in only: the paths of the clips enabled now. */
    public static final HashSet enabledClips = new HashSet();

    private static final VFSManager INSTANCE = new VFSManager();

    private int state = STABLE;

    private int titlesWhenPrepared;

    protected VFSManager() {
    }

    public static VFSManager getInstance() throws SecurityException, UnsupportedOperationException {
        return INSTANCE;
    }

    public synchronized boolean enableClip(String streamfile) {
        if (streamfile == null || !new File(streamfile).isFile())
            return false;
        enabledClips.add(streamfile);
        return true;
    }

    public synchronized boolean disableClip(String streamfile) {
        enabledClips.remove(streamfile);
        return true;
    }

    public synchronized int getState() {
        // a title started since the update was prepared has brought it into the VFS
        if (state == PREPARED && TitleContext.started.size() != titlesWhenPrepared)
            state = STABLE;
        return state;
    }

    public synchronized void requestUpdating(String manifestfile, String signaturefile, boolean initBackupRegs)
            throws PreparingFailedException {
        requests.add(new String[] { manifestfile, signaturefile });
        state = PREPARING;
        if ((manifestfile != null && !new File(manifestfile).isFile())
                || (signaturefile != null && !new File(signaturefile).isFile())) {
            state = STABLE;
            throw new PreparingFailedException("missing manifest or signature: " + manifestfile + ", " + signaturefile);
        }
        titlesWhenPrepared = TitleContext.started.size();
        state = PREPARED;
    }
}
