package com.draratro.bdlive;

/**
 * Constants shared by the rendition manifests: the stream manifest (RenManifest) and the text
 * manifest (RenManiText) are the same file type, read for another rendition kind.
 */
public interface RenManifestProfile
{
    // Root tag of every rendition manifest.
    public static final String TAG_RENDITIONMANIFEST = "renditionmanifest";
};
