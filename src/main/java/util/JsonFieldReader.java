package util;

/** Shared helpers that the shrinker gathered under one name. */
public class JsonFieldReader {
    /** Sleeps for the given time; an interrupt ends the sleep early and stays set on the thread. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
