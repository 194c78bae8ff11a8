/*
 * Tracks whether the SDK may run and whether it has started. The first is asked of the eligibility
 * gate on each call; the second is a flag.
 */
package app.telephony;

/**
 * The SDK's start state. It is initialised only while the eligibility gate lets this app run the
 * SDK, and started (and so enabled) once SdkInitTask has done its work.
 */
public class SdkState {
    private final ServiceLocator serviceLocator;
    /**
     * Volatile, so a start set on one thread is seen by readers on other threads.
     */
    private volatile boolean started;

    public SdkState(ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    public boolean isInitialised() {
        return serviceLocator.getSdkEligibility().canRunSdkInTheApp();
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isEnabled() {
        return started;
    }

    void setStarted(boolean started) {
        this.started = started;
    }
}
