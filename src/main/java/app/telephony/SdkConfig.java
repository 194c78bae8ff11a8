package app.telephony;

/** The SDK's build and process settings. */
public class SdkConfig {
    /** This build of the SDK is a debug build, so SdkFacade.initialise starts it. */
    private static final boolean DEBUG = true;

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
