/* Player stand-in (stubs/bdj): the disc in the drive has the id of the system property
 * "bluray.disc.id"; without it there is no disc and getCurrentDisc() gives null. */
package org.bluray.ti;

public class DiscManager {
    private static final DiscManager INSTANCE = new DiscManager();

    public DiscManager() {
    }

    public static DiscManager getDiscManager() {
        return INSTANCE;
    }

    public Disc getCurrentDisc() {
        final String id = System.getProperty("bluray.disc.id");
        if (id == null)
            return null;
        return new Disc() {
            public String getId() {
                return id;
            }
        };
    }
}
