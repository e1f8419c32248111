package com.draratro.util;

import com.draratro.bdlive.BDLiveManager;
import com.draratro.qdparser.QDElement;
import com.draratro.qdparser.QDParser;
import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Connectable;
import com.draratro.system.SystemCodeStatus;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * a class that provides functions to generate the bumf xml.
 * 
 */
public class BUMFComposer
    implements SystemCodeStatus
{
    /** Offset of ID, Org id, disc id prefix. */
    public static final int ATT_INDEX_0X = 2;
    /** connection failed. */
    public static final String MESSAGE_FAILED = "Connection failed.";
    /** connection success. */
    public static final String MESSAGE_SUCCESS = "Connection success.";
    /** top tag. */
    public static final String TAG_BUMF_MANIFEST = "bumf:manifest";
    /** assets tag. */
    public static final String TAG_ASSETS = "Assets";
    /** asset tag. */
    public static final String TAG_ASSET = "Asset";
    /** ProgressiveAssets tag. */
    public static final String TAG_PROGRESSIVE = "Progressive";
    /** ProgressiveAsset tag. */
    public static final String TAG_PROGRESSIVEASSET = "ProgressiveAsset";
    /** BUDAFile tag. */
    public static final String TAG_BUDAFILE = "BUDAFile";
    /** VPFilename attribute. */
    public static final String ATT_VPFILENAME = "VPFilename";
    /** name attribute. */
    public static final String ATT_NAME = "name";
    /** digest algorithm attribute. */
    public static final String ATT_DIGESTALGORITHM = "digestAlgorithm";
    /** ID attribute. */
    public static final String ATT_ID = "ID";
    /** orgID attribute. */
    public static final String ATT_ORGID = "orgID";
    /** discID attribute. */
    public static final String ATT_DISCID = "discID";
    /** UTF-8 encoding. */
    public static final String ENCODE_UTF8 = "UTF-8";
    /** SHA-1. */
    public static final String TEXT_SHA_1 = "SHA-1";

    public String id;

    public String org_id;

    public String disc_id;

    public HashMap hashMap = new HashMap();

    public ArrayList assets = new ArrayList();

    public ArrayList progressive_assets = new ArrayList();
    
    /**
     * Forms a BUMFComposer based on its id, discid and orgid arguments.
     * None of these arguments should have a 0x prefix; it is added when the XML is generated.
     * @param id The id we're representing.
     * @param discid The disk id we're representing.
     * @param orgid The organization id we're representing.
     */
    public BUMFComposer(final String id, final String discid, final String orgid)
    {
        this.id = id;
        this.disc_id = discid;
        this.org_id = orgid;
    }

    /**
     * Determines if a VpFileName has an Asset.
     * @param vpFileName The VpFileName to check for.
     * @return true if the specified VpFileName has an Asset, false otherwise.
     */
    public boolean hasAsset(String vpFileName)
    {
        boolean result = false;
        if (vpFileName != null) result = hashMap.containsKey(vpFileName);
        return result;
    }

    /**
     * Removes any Asset attached to a VpFileName argument.
     * @param vpFileName the VpFileName to remove Asset for.
     * @return true if the argument vpFileName was present before removal, false otherwise.
     */
    public boolean removeAsset(String vpFileName)
    {
        boolean result = false;
        if (vpFileName != null)
        {
            Object asset;
            // The mapping is removed first. The entry is then looked up in assets and, only if it
            // was not there, in progressive_assets. The result reports the list removal in that
            // case.
            if ((result = (asset = hashMap.remove(vpFileName)) != null) && !(assets.remove(asset))) result = progressive_assets.remove(asset);
        }
        return result;
    }

    /**
     * Clears all VpFileName to Asset mappings.
     */
    public void clearAllAssets()
    {
        hashMap.clear();
        assets.clear();
        progressive_assets.clear();
    }

    /**
     * Attaches an Asset to a VpFileName. This is a simple wrapper
     * which defaults the digest algorithm to SHA-1 and uses the addAsset method.
     * @param vpFileName The VpFileName to set Asset for.
     * @param buFileName The BuFileName to map to vpFileName.
     * @see #addAsset(String,String,String,boolean)
     */
    public void addAsset(final String vpFileName, final String buFileName)
    {
        addAsset(vpFileName, buFileName, TEXT_SHA_1, true);
    }

    /**
     * Attaches an Asset to a VpFileName. This is a simple wrapper
     * which defaults the logDuplicate argument to addAsset.
     * @param vpFileName The VpFileName to set Asset for.
     * @param buFileName The BuFileName to map to vpFileName.
     * @param digestAlgorithm the algorithm the BuFileName is verified with.
     * @see #addAsset(String,String,String,boolean)
     */
    public void addAsset(final String vpFileName, final String buFileName, final String digestAlgorithm)
    {
        addAsset(vpFileName, buFileName, digestAlgorithm, true);
    }

    /**
     * Attaches an Asset to a VpFileName and may log duplicate VpFileName
     * entries. The Asset object holds the BuFileName representation along
     * with the digest algorithm BuFileName content is verified with.
     * @param vpFileName The VpFileName to set Asset for.
     * @param buFileName The BuFileName to map to vpFileName.
     * @param digestAlgorithm the algorithm the BuFileName is verified with.
     * @param logDuplicate true if duplicate entries are to be logged or false otherwise.
     */
    public void addAsset(final String vpFileName, final String buFileName, final String digestAlgorithm, boolean logDuplicate)
    {
        if (vpFileName != null)
        {
            Object asset;
            // A later add for the same VpFileName replaces the earlier entry, so the manifest
            // keeps only the latest one.
            if ((asset = hashMap.remove(vpFileName)) != null)
            {
                // The old entry leaves whichever list holds it, plain or progressive.
                assets.remove(asset);
                progressive_assets.remove(asset);
                if (logDuplicate)
                {
                    String msgs = "BUMFComposer#addAsset -- duplicate entry -- OLD -- vp:" + ((StringTriple)asset).first + " bu:" + ((StringTriple)asset).second + " digest:" + ((StringTriple)asset).third + " -- NEW -- vp:" + vpFileName + " bu:" + buFileName + " digest:" + digestAlgorithm;
                    
                    // Duplicates are reported through BDLiveManager with code -12 under the last
                    // logged application ID.
                    BDLiveManager.logActivity(BDLiveManager.getLastLogAppID(), "ERROR", Integer.toString(STATUS_POOR_RESPONSE_ERROR), msgs, null, null);
                }
            }
            asset = new StringTriple(vpFileName, buFileName, digestAlgorithm);
            assets.add(asset);
            hashMap.put(vpFileName, asset);
        }
        else assets.add(new StringTriple(vpFileName, buFileName, digestAlgorithm));
    }

    /**
     * Adds a ProgressiveAsset to a VpFileName.
     * @param vpFileName The VpFileName to map with buFileName.
     * @param buFileName The BuFileName to map to vpFileName.
     * @see #addProgressiveAsset(String,String,boolean)
     */
    public void addProgressiveAsset(final String vpFileName, final String buFileName)
    {
        addProgressiveAsset(vpFileName, buFileName, true);
    }

    /**
     * Adds a ProgressiveAsset to a VpFileName and may log
     * duplicate VpFileName mappings.
     * @param vpFileName The VpFileName to map with buFileName.
     * @param buFileName The BuFileName to map to vpFileName.
     * @param logDuplicate true to log duplicate entries. Otherwise, do not log.
     */
    public void addProgressiveAsset(final String vpFileName, final String buFileName, boolean logDuplicate)
    {
        if (vpFileName != null)
        {
            Object asset;
            if ((asset = hashMap.remove(vpFileName)) != null)
            {
                assets.remove(asset);
                progressive_assets.remove(asset);
                if (logDuplicate)
                {
                    String msgs = "BUMFComposer#addAsset -- duplicate progressive asset entry -- OLD -- vp:" + ((StringTriple)asset).first + " bu:" + ((StringTriple)asset).second + " -- NEW -- vp:" + vpFileName + " bu:" + buFileName;
                    
                    BDLiveManager.logActivity(BDLiveManager.getLastLogAppID(), "ERROR", Integer.toString(STATUS_POOR_RESPONSE_ERROR), msgs, null, null);
                }
            }
            // Progressive assets carry no digest algorithm, so third is null.
            asset = new StringTriple(vpFileName, buFileName, null);
            progressive_assets.add(asset);
            hashMap.put(vpFileName, asset);
        }
    }

    /**
     * Generates the XML code for this instance.
     * @return The XML data based on this instance.
     * @see java.lang.Object#toString()
     */
    public final String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append("<?xml version=\"1.0\" encoding=\"" + ENCODE_UTF8 + "\" ?>");
        // The 0x prefix is added here; load() strips ATT_INDEX_0X characters so that a load
        // followed by a write round-trips. For example, ID="0x1A" is stored as "1A".
        b.append("<" + TAG_BUMF_MANIFEST + " xmlns:bumf=\"urn:BDA:bdmv;manifest\" " + ATT_ID + "=\"0x" + id + "\" " + ATT_ORGID + "=\"0x" + org_id + "\" " + ATT_DISCID + "=\"0x" + disc_id + "\">");

        int m = assets.size(), n = progressive_assets.size();
        // The Assets element is written only when at least one plain or progressive asset exists.
        // Credentials is always written.
        if (m > 0 || n > 0)
        {
            b.append("<" + TAG_ASSETS + ">");
            StringTriple asset;
            for (int i = 0; i < m; i++)
            {
                asset = (StringTriple) assets.get(i);
                b.append("<" + TAG_ASSET + " " + ATT_VPFILENAME + "=\"" + asset.first + "\" " + ATT_DIGESTALGORITHM + "=\"" + asset.third
                        + "\">");               
                // Backslashes in the BuFileName are turned into forward slashes. For example,
                // "a\b.m2ts" is written as "a/b.m2ts". Values are not XML-escaped.
                b.append("<" + TAG_BUDAFILE + " " + ATT_NAME + "=\"" + asset.second.replace('\\', '/') + "\" " + "/>");

                b.append("</" + TAG_ASSET + ">");
            }
            if (n > 0)
            {
                b.append("<" + TAG_PROGRESSIVE + ">");
                for (int i = 0; i < n; i++)
                {
                    asset = (StringTriple) progressive_assets.get(i);
                    b.append("<" + TAG_PROGRESSIVEASSET + " " + ATT_VPFILENAME + "=\"" + asset.first + "\">");

                    b.append("<" + TAG_BUDAFILE + " " + ATT_NAME + "=\"" + asset.second.replace('\\', '/') +  "\" " + "/>");
                    
                    b.append("</" + TAG_PROGRESSIVEASSET + ">");
                }
                b.append("</" + TAG_PROGRESSIVE + ">");
            }
            b.append("</" + TAG_ASSETS + ">");
        }
        b.append("<Credentials />");
        b.append("</" + TAG_BUMF_MANIFEST + ">");
        return b.toString();
    }

    /**
     * Loads BUMF data referenced by the argument src.
     * @param src The location of the BUMF data.
     * @param client A Connectable instance required by the QDParser.
     * @param allowThreads Passed on to the parser when looking up child nodes.
     * @return A CodeMessageResponse specifying the state of the operation.
     */
    public CodeMessageResponse load(Connectable client, String src, boolean allowThreads)
    {
        CodeMessageResponse rsp = null;
        try
        {
            QDElement r = QDParser.parse(client, src);
            // Accepts either the manifest as the root or a document that wraps it. In the wrapped
            // case r is moved to the manifest, so the attributes below are read from there.
            QDElement assets = r.getElement(TAG_ASSETS, allowThreads);
            if (assets == null)
            {
                r = r.getElement(TAG_BUMF_MANIFEST, allowThreads);
                assets = r.getElement(TAG_ASSETS, allowThreads);
            }

            String s;
            // Only values longer than the two-character prefix replace the current fields. "0x"
            // alone or a missing attribute keeps the value given to the constructor.
            if ((s = r.getAttribute(ATT_ID)) != null && s.length() > ATT_INDEX_0X) id = s.substring(ATT_INDEX_0X);
            if ((s = r.getAttribute(ATT_ORGID)) != null && s.length() > ATT_INDEX_0X) org_id = s.substring(ATT_INDEX_0X);
            if ((s = r.getAttribute(ATT_DISCID)) != null && s.length() > ATT_INDEX_0X) disc_id = s.substring(ATT_INDEX_0X);

            if (assets != null)
            {
                // Success is reported only when an Assets element is found. Otherwise the method
                // falls through to CMR_POOR_RESPONSE_ERROR.
                rsp = CMR_SUCCESS;
                ArrayList l;
                QDElement a;
                if ((l = assets.getElements(TAG_ASSET)) != null)
                {
                    int len = l.size();
                    for (int i = 0; i < len; i++)
                    {
                        try
                        {
                            a = (QDElement) l.get(i);
                            String vp = a.getAttribute(ATT_VPFILENAME), digest = a.getAttribute(ATT_DIGESTALGORITHM);
                            a = a.getElement(TAG_BUDAFILE, allowThreads);
                            // Loaded entries are added without logging duplicates. A malformed
                            // Asset, for example one with no BUDAFile, is skipped silently by the
                            // catch below; one whose BUDAFile has no name is skipped too.
                            if (a.getAttribute(ATT_NAME) != null)
                                addAsset(vp, a.getAttribute(ATT_NAME), digest, false);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
                // assets is reused to hold the Progressive node.
                if ((assets = assets.getElement(TAG_PROGRESSIVE, allowThreads)) != null && (l = assets.getElements(TAG_PROGRESSIVEASSET)) != null)
                {
                    int len = l.size();
                    for (int i = 0; i < len; i++)
                    {
                        try
                        {
                            a = (QDElement) l.get(i);
                            String vp = a.getAttribute(ATT_VPFILENAME);
                            a = a.getElement(TAG_BUDAFILE, allowThreads);
                            if (a.getAttribute(ATT_NAME) != null)
                                addProgressiveAsset(vp, a.getAttribute(ATT_NAME), false);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            }                
        }
        catch (Exception e)
        {
            String str = "BUMFComposer#load -- " + e + ": " + e.getMessage();
            rsp = new CodeMessageResponse(STATUS_EXCEPTION_ERROR, MESSAGE_EXCEPTION_ERROR + str);
        }
        return rsp == null ? CMR_POOR_RESPONSE_ERROR : rsp;
    }

    /**
     * Creates file referenced by path and writes this instance's data to it.
     * @param path The path of the file which will contain BUMF data.
     * @return A CodeMessageResponse specifying the status of the operation. If an exception occurred,
     * it's encoded in CodeMessageResponse. The CodeMessageResponse code will be either 0 (failed)
     * or 1 (success).
     */
    public CodeMessageResponse toFile(String path)
    {
        CodeMessageResponse rsp = null;
        FileOutputStream fos = null;
        try
        {
            (fos = new FileOutputStream(path)).write(toString().getBytes(ENCODE_UTF8));
        }
        catch (Exception e)
        {
            rsp = new CodeMessageResponse(STATUS_FAILED, MESSAGE_FAILED + " -- " + e + ": " + e.getMessage());
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.flush();
                    fos.close();
                }
                catch (Exception e)
                {
                    // A close failure overwrites any earlier write error in the returned response.
                    rsp = new CodeMessageResponse(STATUS_FAILED, MESSAGE_FAILED + " Closing FileOutputStream -- " + e + ": " + e.getMessage());
                }
            }
        }
        return rsp == null ? new CodeMessageResponse(STATUS_SUCCESS, MESSAGE_SUCCESS) : rsp;
    }
    public String fix_bumf;
    public String fix_busf;

    /**
     * Sets the legacy BUMF and BUSF fix values.
     * @param value The BUMF fix value to set.
     * @param bu The BUSF fix value to set.
     */
    public void setLegacyFixBUMF(String value, String bu)
    {
        fix_bumf = value;
        fix_busf = bu;
    }
    public String fix_subbumf;
    public String fix_subbusf;

    /**
     * Sets the legacy sub BUMF and sub BUSF fix values.
     * @param this_fix_subbumf The sub BUMF fix value to set.
     * @param this_fix_subbusf The sub BUSF fix value to set.
     */
    public void setLegacyFixSubBUMF(String this_fix_subbumf, String this_fix_subbusf)
    {
        this.fix_subbumf = this_fix_subbumf;
        this.fix_subbusf = this_fix_subbusf;
    }
}
