/*
 * A BounceDotsDrawable carrying red, green and blue gains, each starting at 1.
 */
package obmevel;

public class RgbGainState extends BounceDotsDrawable {
    public float[]   rgbGain = new float[] { 1.0f, 1.0f, 1.0f };

}
