package app.telephony;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLogger {

    public static final CopyOnWriteArrayList<LogListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Every registered listener is told once, but the message object and tag are not passed to it.
     */
    public static void log(Object object, String tag) {
        for (LogListener listener : listeners) {
            listener.onLog();
        }
    }
}
