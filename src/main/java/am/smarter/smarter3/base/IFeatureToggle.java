/*
 * Queries for two feature switches: greyed-out features and multicam support.
 */
package am.smarter.smarter3.base;

public interface IFeatureToggle {
    boolean shouldShowGreyedOutFeatures();

    boolean isMulticamEnabled();
}
