/*
 * Holds the version, subversion, content name and text body read from a renditionmanifest element.
 * parseRenManifest builds the object from a QDElement tree, and the accessors expose the two text
 * fields.
 */
package com.draratro.bdlive;

import com.draratro.qdparser.QDElement;

public class RenManiText
    implements RenManifestProfile
{
    /**
     * Passed to getInt as the subversion fallback.
     */
    public static final int REND_MANIFEST_SUBVERSION_TEXT = 0;

    public int    version;
    public int    subversion;
    public String content_name;
    public String text_body;

    public void setContentName( String name )
    {
        content_name = name;
    }

    public String getContentName()
    {
        return content_name;
    }

    public void setTextBody( String body )
    {
        text_body = body;
    }

    public String getTextBody()
    {
        return text_body;
    }

    /**
     * Parse rendition manifest.
     */
    public static RenManiText parseRenManifest( QDElement node, boolean rec )
    {
        RenManiText reMani;
        
        reMani = null;

        // Node may be the renditionmanifest root itself or contain one. A child found by
        // getElement replaces node; otherwise node's own name is checked.
        if (node != null)
        {
            QDElement temp, child;

            // Find manifest node for root check.
            if ((temp = node.getElement("renditionmanifest", rec)) != null)
                node = temp;
            
            // Must be renditionmanifest root.
            if (node.getName().equals("renditionmanifest"))
            {
                // The object is created only once the root name matches. If there is no
                // formattedtext child, content_name and text_body stay null.
                reMani = new RenManiText();

                // Set version and subversion numbers.
                reMani.version    = QDElement.getInt(node.getElement("version", rec), -1);
                // -1 and REND_MANIFEST_SUBVERSION_TEXT are passed as fallbacks to getInt for the
                // version and subversion.
                reMani.subversion = QDElement.getInt(node.getElement("subversion", rec), REND_MANIFEST_SUBVERSION_TEXT);
    
                // Get formatted text node.
                if ((child = node.getElement("formattedtext", rec)) != null)
                {
                    // Get content name from formatted text node.
                    reMani.content_name = QDElement.getText(child.getElement("contentname", rec));
    
                    // Get text body from formatted text node.
                    reMani.text_body = QDElement.getText(child.getElement("textbody", rec));
                }
            }
        }

        // Returns null when node is null or no renditionmanifest root is found.
        return reMani;
    }
};
