/*
 * Holds the settings for downloading a media stream that is split into numbered chunks, and works
 * out each chunk's URL, local path and file name. Chunk locations come either from explicit arrays
 * or from a base URL, base path and file prefix; in the latter case the index is padded to digit
 * places by ValueParser.padNumber and an extension is appended. setChunkMeta, setSpecs and
 * setPlaybackSpecs return the same instance, so they can be chained after construction. A float
 * flag per chunk records progress, and every flag accessor locks the flag array itself.
 */
package com.draratro.network;

import com.draratro.util.ValueParser;

/*
 * ProgressiveStreamRequest collects parameters to download streams
*/
public class ProgressiveStreamRequest {

    /**
     * A newly created flag array starts every chunk at 0, which equals FLAG_INCOMPLETE.
     */
    public static final float FLAG_INCOMPLETE = 0;

    public static final float FLAG_COMPLETE = 1;

    /**
     * Base URL, base path and file prefix are used only when the urls, paths or files arrays are
     * null; src_ext is appended for URLs and des_ext for local paths.
     */
    public String url, path, file, src_ext, des_ext;

    public String[] urls, paths, files;

    public int digit, chunkCount, profile;

    public boolean isHD = true, isZip, isSizeConst;

    /**
     * One flag per chunk, also used as the lock by the flag methods; it stays null if an
     * array-based constructor gets a null argument.
     */
    public float[] chunkFlags;

    public String playlist, baseClip;

    public long chunkSize, chunkLength, totalMediaLength, totalMediaSize;

    public long[] chunkSizes;

    public long maxWaitTime, chunkCheckTime, chunkUnzipSize;

    public int chunkPreReq, chunkMin, circularBufSize;

    public ProgressiveStreamRequest() {

    }

    public ProgressiveStreamRequest(String[] urls, String[] paths) {

        this.urls = urls;

        this.paths = paths;

        // Chunk count is the shorter array's length, so surplus entries in the longer one are
        // ignored; if either array is null, chunkCount stays 0.
        if (urls != null && paths != null) {
            chunkCount = Math.min(urls.length, paths.length);

            chunkFlags = new float[chunkCount];
        }
    }

    public ProgressiveStreamRequest(String url, String path, String[] files) {

        this.url = url;

        this.path = path;

        this.files = files;

        if (files != null) {
            chunkCount = files.length;

            chunkFlags = new float[chunkCount];
        }
    }

    public ProgressiveStreamRequest(String url, String path, String file, String ext, int digit, int chunkCount) {

        this(url, path, file, ext, ext, digit, chunkCount);
    }

    public ProgressiveStreamRequest(String url, String path, String file, String src_ext, String des_ext, int digit, int chunkCount) {

        this.url = url;

        this.path = path;

        this.file = file;

        this.src_ext = src_ext;

        this.des_ext = des_ext;

        this.digit = digit;

        this.chunkCount = chunkCount;

        chunkFlags = new float[this.chunkCount];
    }

    /**
     * Uniform chunk size: the total is that size times chunkCount, e.g. 500 bytes times 4 chunks
     * gives 2000, and any per-chunk size array is dropped.
     */
    public ProgressiveStreamRequest setChunkMeta(long chunkSize, long chunkLength, long totalMediaLength) {
        this.chunkSize = chunkSize;

        chunkSizes = null;

        isSizeConst = true;

        this.chunkLength = chunkLength;

        this.totalMediaLength = totalMediaLength;

        totalMediaSize = chunkSize * chunkCount;

        return this;
    }

    /**
     * Sizes are summed only when the array covers chunkCount entries, and isSizeConst ends true
     * only if each counted size equals the first; chunkSize becomes the integer average, e.g.
     * {100, 100, 101} with 3 chunks gives total 301, isSizeConst false and chunkSize 100.
     */
    public ProgressiveStreamRequest setChunkMeta(long[] chunkSizes, long chunkLength, long totalMediaLength) {
        this.chunkSizes = chunkSizes;

        this.chunkLength = chunkLength;

        this.totalMediaLength = totalMediaLength;

        totalMediaSize = 0;

        isSizeConst = true;

        if (chunkSizes != null && chunkSizes.length >= chunkCount) {
            for (int i = chunkCount - 1; i >= 0; i--) {
                totalMediaSize += chunkSizes[i];

                if (isSizeConst && (chunkSizes[i] != chunkSizes[0])) {
                    isSizeConst = false;
                }
            }
        }

        chunkSize = totalMediaSize / chunkCount;

        return this;
    }

    public ProgressiveStreamRequest setSpecs(int chunkPreReq, int chunkMin, long maxWaitTime, long chunkCheckTime) {
        this.chunkPreReq = chunkPreReq;

        this.chunkMin = chunkMin;

        this.maxWaitTime = maxWaitTime;

        this.chunkCheckTime = chunkCheckTime;

        return this;
    }

    public ProgressiveStreamRequest setPlaybackSpecs(int circularBufSize, String playlist, String baseClip) {
        this.circularBufSize = circularBufSize;

        this.playlist = playlist;

        this.baseClip = baseClip;

        return this;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    public int getProfile() {
        return profile;
    }

    public void setHDStream(boolean isHD) {
        this.isHD = isHD;
    }

    public boolean isHDStream() {
        return isHD;
    }

    public void setZip(boolean isZip) {
        this.isZip = isZip;
    }

    public boolean isZip() {
        return isZip;
    }

    /**
     * Without a URL array the result is the base URL plus the generated name with the source
     * extension; a negative index yields null.
     */
    public String getURL(int index) {
        String url = null;

        if (index >= 0) {
            if (urls != null) {
                url = urls[index];
            } else {
                url = this.url + getFile(index, true);
            }
        }

        return url;
    }

    /**
     * Builds and caches the chunk URLs if they were not given explicitly.
     */
    public String[] getURLs() {
        // The built array is stored in urls, so later getURL calls read from it instead of
        // building names.
        String[] urls = null;

        if (this.urls != null) {
            urls = this.urls;
        } else if (chunkCount > 0) {
            urls = new String[chunkCount];

            for (int i = 0; i < chunkCount; i++) {
                urls[i] = getURL(i);
            }

            this.urls = urls;
        }

        return urls;
    }

    public String getPath(int index) {
        String path = null;

        if (index >= 0) {
            if (paths != null) {
                path = paths[index];
            } else {
                path = this.path + getFile(index, false);
            }
        }

        return path;
    }

    /**
     * Builds and caches the chunk paths if they were not given explicitly.
     */
    public String[] getPaths() {
        String[] paths = null;

        if (this.paths != null) {
            paths = this.paths;
        } else if (chunkCount > 0) {
            paths = new String[chunkCount];

            for (int i = 0; i < chunkCount; i++) {
                paths[i] = getPath(i);
            }

            this.paths = paths;
        }

        return paths;
    }

    /**
     * Before getPaths runs with no explicit array this returns the bare base path; afterwards it
     * returns the cached full path.
     */
    public String getPathOnly(int index) {
        return (paths == null ? path : paths[index]);
    }

    /**
     * getFiles
     * 
     * @param isSource if true, then getFiles is a source, others are destination
     * @return files
     */
    public String[] getFiles(boolean isSource) {
        String[] files = null;

        String ext = (isSource ? src_ext : des_ext);

        // Explicit names get the chosen extension in a new array; with a null extension the stored
        // array itself is returned, so caller changes affect this request.
        if (this.files != null) {
            int len = this.files.length;

            if (ext != null) {
                files = new String[len];

                for (int i = len - 1; i >= 0; i--) {
                    files[i] = this.files[i] + ext;
                }
            } else {
                files = this.files;
            }
        } else if (chunkCount > 0) {
            // Generated names are cached without extension in this.files, which makes later
            // getFile calls use them, while the returned array carries the extension.
            ext = (ext == null ? "" : ext);

            files = new String[chunkCount];

            this.files = new String[chunkCount];

            for (int i = 0; i < chunkCount; i++) {
                this.files[i] = file + ValueParser.padNumber(i, digit);

                files[i] = this.files[i] + ext;
            }
        }

        return files;
    }

    /**
     * getFile
     * 
     * @param index
     * @param isSource if true, then getFile is a source, others are destination
     * @return file
     */
    public String getFile(int index, boolean isSource) {
        String file = null;

        if (index >= 0) {
            String ext = (isSource ? src_ext : des_ext);

            ext = (ext == null ? "" : ext);

            // Stored names take precedence over prefix plus padded index; a null extension counts
            // as empty.
            if (files != null) {
                file = files[index] + ext;
            } else {
                file = this.file + ValueParser.padNumber(index, digit) + ext;
            }
        }

        return file;
    }

    /**
     * resetChunkFlags reset chunk flag to FLAG_INCOMPLETE
     */
    public void resetChunkFlags() {
        synchronized (chunkFlags) {
            for (int i = chunkFlags.length - 1; i >= 0; i--) {
                chunkFlags[i] = FLAG_INCOMPLETE;
            }
        }
    }

    /**
     * getChunkFlags
     *
     * @return a copy of chunkFlags
     */
    public float[] getChunkFlags() {
        float[] chunkFlags = null;

        synchronized (this.chunkFlags) {
            // The clone is a snapshot that later setChunkFlag calls do not change.
            chunkFlags = this.chunkFlags.clone();
        }

        return chunkFlags;
    }

    public float getChunkFlag(int index) {
        synchronized (chunkFlags) {
            return chunkFlags[index];
        }
    }

    public float setChunkFlag(int index, float flag) {
        synchronized (chunkFlags) {
            return chunkFlags[index] = flag;
        }
    }
}
