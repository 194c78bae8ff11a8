/*
 * Answers build and process questions. Debug is a compile-time false, and the main-process check
 * asks the locator's eligibility on each call.
 */
package app.telephony;

/** The SDK's build and process settings. */
public class SdkConfig {
    /** This build of the SDK is a release build. */
    private static final boolean DEBUG = false;

    private final ServiceLocator serviceLocator;

    public SdkConfig(ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    public boolean isDebug() {
        return DEBUG;
    }

    public boolean isMainProcess() {
        return serviceLocator.getSdkEligibility().isMainProcess();
    }
}
