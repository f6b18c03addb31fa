// A small stand-in written for this project from its callers, for a library that no package
// registry serves: the orientation a Box title takes.
package gjt;

/**
 * Where a Box draws its title. The callers only ever ask for LEFT.
 */
public final class Orientation {

    /**
     * Only LEFT exists in this stub; gjt's Orientation defines more constants.
     */
    public static final Orientation LEFT = new Orientation();

    private Orientation() {
    }
}
