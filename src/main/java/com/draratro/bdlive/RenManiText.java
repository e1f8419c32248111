package com.draratro.bdlive;

import com.draratro.qdparser.QDNode;

public class RenManiText
    implements RenManifestProfile
{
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
    public static RenManiText parseRenManifest( QDNode node, boolean rec )
    {
        RenManiText reMani;
        
        reMani = null;

        if (node != null)
        {
            QDNode temp, child;

            // Find manifest node for root check.
            if ((temp = node.findChild("renditionmanifest", rec)) != null)
                node = temp;
            
            // Must be renditionmanifest root.
            if (node.getName().equals("renditionmanifest"))
            {
                reMani = new RenManiText();

                // Set version and subversion numbers.
                reMani.version    = QDNode.getInt(node.findChild("version", rec), -1);
                reMani.subversion = QDNode.getInt(node.findChild("subversion", rec), REND_MANIFEST_SUBVERSION_TEXT);
    
                // Get formatted text node.
                if ((child = node.findChild("formattedtext", rec)) != null)
                {
                    // Get content name from formatted text node.
                    reMani.content_name = QDNode.getText(child.findChild("contentname", rec));
    
                    // Get text body from formatted text node.
                    reMani.text_body = QDNode.getText(child.findChild("textbody", rec));
                }
            }
        }

        return reMani;
    }
};
