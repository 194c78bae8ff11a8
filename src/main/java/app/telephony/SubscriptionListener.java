package app.telephony;

/** Told of each line that AppLogger logs. */
public interface SubscriptionListener {
    void onSubscriptionChanged();
}
