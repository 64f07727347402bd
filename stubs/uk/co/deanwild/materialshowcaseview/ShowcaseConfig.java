// Stand-in for the MaterialShowcaseView library (not served): settings shared by the items of a showcase sequence.
package uk.co.deanwild.materialshowcaseview;

/**
 * Holds only a delay, where -1 means unset; the library's config also carries colours, shape and
 * fade settings.
 */
public class ShowcaseConfig {
    private long delay = -1;

    public void setDelay(long delayMs) { this.delay = delayMs; }

    public long getDelay() { return delay; }
}
