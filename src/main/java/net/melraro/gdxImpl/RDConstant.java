/*
 * Integer codes used by GLTFContext: render compares its state with FLAG_ON, and stepFrame
 * compares the entity result with STATE_ON.
 */
package net.melraro.gdxImpl;

public class RDConstant {
    public static final String TAG = "RDConstant";

    public final static int FLAG_OFF = 0;
    public final static int FLAG_ON = 1;

    public static final int[] DEFAULTS = new int[]{
            RDConstant.FLAG_ON
    };

    public final static int STATE_OFF = 0;
    public final static int STATE_ON = 1;
}
