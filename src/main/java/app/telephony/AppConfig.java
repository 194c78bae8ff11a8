package app.telephony;

/** The SDK's switches that the monitors read. */
public class AppConfig {
    /** Whether the service-state detector also listens for display-info changes on API 31+. */
    public boolean displayInfoEnabled;
}
