/**
 * A rectangle given by its edges, in screen pixels: the play area is the one JewelCanvas keeps.
 */
public final class Bounds {
    public int left, top, right, bottom;

    public Bounds( int p_left, int p_top, int p_right, int p_bottom ) {
        left        = p_left;
        top         = p_top;
        right       = p_right;
        bottom      = p_bottom;
    }
}
