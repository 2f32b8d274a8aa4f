// Stand-in for the MaterialShowcaseView library, which no registry here serves: the delay before each showcase.
package uk.co.deanwild.materialshowcaseview;

/**
 * The stub holds only the delay; the library's config also carries colours and shape.
 */
public class ShowcaseConfig {
    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
