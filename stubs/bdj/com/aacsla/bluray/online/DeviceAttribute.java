/* Player stand-in (stubs/bdj): the AACS data of the player. The device binding id is the hex of the
 * system property "aacs.device.binding.id"; without it the player gives 16 zero bytes, as a real
 * player does. */
package com.aacsla.bluray.online;

public class DeviceAttribute {
    public DeviceAttribute() {
    }

    public byte[] getDeviceBindingID() {
        String hex = System.getProperty("aacs.device.binding.id");
        byte[] b = new byte[hex == null ? 16 : hex.length() / 2];
        for (int i = 0; hex != null && i < b.length; i++)
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
