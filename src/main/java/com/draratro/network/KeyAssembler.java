package com.draratro.network;

import com.draratro.media.TextCipher;

public final class KeyAssembler implements EncodedChunks {
    private static int minIndex = 1;
    private static int maxIndex = 10;
    private static int blockSize = 16;

    /**
     * Assembles a key from the 16 encoded chunks belonging to the given index (1 to 10).
     * 
     * @param index
     * @return key, empty if the index is out of range
     */
    public static String assembleKey(int index) {
        String key = null;
        StringBuffer sbuf = new StringBuffer(1024);
        String base = "<KEY_PART_1>";
        base += "<KEY_PART_2>";
        base += "<KEY_PART_3>";
        base += "<KEY_PART_4>";
        // Indexes outside 1 to 10 skip assembly and return an empty string, not null.
        if (index > 0 && index <= 10) {
            // Each index owns a run of 16 entries, e.g. index 2 starts at entry 16 and reads 16 to
            // 31 in order.
            int begin = (index - 1) * blockSize;
            int blockIndex = blockSize - 1;
            String str = null;
            String sub = null;
            for (int i = blockIndex; i >= 0; i--) {
                str = new String(Base64.decode(allEncodedStrings[begin]));

                // Every decoded entry is transformed with the same combined base string, and the
                // results are joined in entry order.
                sub = TextCipher.transform(str.toCharArray(), base.toCharArray());

                sbuf.append(sub);

                begin++;
            }
        }
        key = sbuf.toString();
        return key;
    }
}
