/* Player stand-in (stubs/bdj): the AACS data of the disc. The PMSN is the hex of the system property
 * "aacs.pmsn"; without it the player has none and gives 16 zero bytes, as a real player does. */
package com.aacsla.bluray.online;

public class MediaAttribute {
    public MediaAttribute() {
    }

    public byte[] getPMSN() {
        String hex = System.getProperty("aacs.pmsn");
        byte[] b = new byte[hex == null ? 16 : hex.length() / 2];
        for (int i = 0; hex != null && i < b.length; i++)
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
