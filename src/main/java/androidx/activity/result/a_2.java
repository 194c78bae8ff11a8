package androidx.activity.result;

/** The string-builder helper that the shrinker outlined from log-text builders. */
public final class a_2 {
    private a_2() {}

    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
