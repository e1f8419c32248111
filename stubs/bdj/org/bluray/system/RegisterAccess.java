/* Player stand-in (stubs/bdj): the player status registers. PSR n holds the value of the system
 * property "bluray.psr.<n>" (decimal, or hex with 0x, e.g. -Dbluray.psr.18=0x656e67 for "eng");
 * a register without a value cannot be read, as on a player that does not support it. */
package org.bluray.system;

public class RegisterAccess {
    private static final RegisterAccess INSTANCE = new RegisterAccess();

    public static RegisterAccess getInstance() {
        return INSTANCE;
    }

    public int getPSR(int num) {
        String value = System.getProperty("bluray.psr." + num);
        if (num < 0 || num > 127 || value == null)
            throw new IllegalArgumentException("PSR" + num + " is not supported.");
        return Integer.decode(value).intValue();
    }
}
