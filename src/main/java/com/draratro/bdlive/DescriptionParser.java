/*
 * Splits a description string on unescaped '|' characters into an ArrayList of segments. A
 * backslash makes the next character literal, so '\|' stays in the segment. Each segment keeps its
 * '=' text, as in "label=Exit".
 */
package com.draratro.bdlive;

import java.util.ArrayList;

public class DescriptionParser
{
    public static final char CHAR_ESCAPE    = '\\';
    public static final char CHAR_ASSIGN    = '=';
    public static final char CHAR_SEPARATOR = '|';

    public static ArrayList parse( String desc )
    {
        ArrayList parsed = new ArrayList();

        if (desc != null)
        {
            boolean      noEscapeNext;
            StringBuffer buffer;
            int          i, leng;
            char         ch;
    
            noEscapeNext = true;
            buffer       = new StringBuffer();
            
            for (i = 0, leng = desc.length(); i < leng; i++)
                switch (ch = desc.charAt(i)) {
                // A single backslash is dropped and only arms the escape. A doubled backslash
                // yields one literal backslash and disarms it.
                case CHAR_ESCAPE:
                    if (noEscapeNext)
                        noEscapeNext = false;
                    else {
                        noEscapeNext = true;
                        buffer.append(CHAR_ESCAPE);
                    }
                    break;
        
                case CHAR_SEPARATOR:
                    if (noEscapeNext)
                    {
                        // Empty segments are kept between adjacent separators, so "a||b" gives
                        // "a", "" and "b".
                        parsed.add(buffer.toString());
                        buffer.delete(0, buffer.length());
                    }
                    else {
                        noEscapeNext = true;
                        buffer.append(CHAR_SEPARATOR);
                    }
                    break;
        
                // An escaped ordinary character loses its backslash, so "\a" becomes "a".
                default:
                    noEscapeNext = true;
                    buffer.append(ch);
                    break;
                }
    
            // A trailing segment is added only when non-empty, so "a|" gives just "a". Null or
            // empty input yields an empty list.
            if (buffer.length() > 0)
                parsed.add(buffer.toString());
        }
        
        return parsed;
    }
};
