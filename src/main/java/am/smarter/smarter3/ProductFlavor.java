/*
 * Fixed build settings: FLAVOR and DEBUG_BUILD are compile-time constants, so isDev and
 * isDebugBuild always give the same answer within one build.
 */
package am.smarter.smarter3;

/**
 * Which flavour and build type this app was built as. The dev flavour keeps user data under
 * users/uid/personal_data, the prod flavour directly under users/uid.
 */
public final class ProductFlavor {

    public static final String DEV = "dev";
    public static final String PROD = "prod";

    /**
     * This build is the prod flavour.
     */
    public static final String FLAVOR = PROD;

    /**
     * This build is a release build, not a debug one.
     */
    public static final boolean DEBUG_BUILD = false;

    private ProductFlavor() {
    }

    /**
     * Compares by equals, so it is true only when FLAVOR is DEV; in this build it gives false.
     */
    public static boolean isDev() {
        return DEV.equals(FLAVOR);
    }

    public static boolean isDebugBuild() {
        return DEBUG_BUILD;
    }
}
