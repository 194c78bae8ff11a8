package androidx.appcompat.widget;

/**
 * String concatenation that the shrinker moved out of its callers: the text followed by the number.
 */
public final class n0_2 {

    private n0_2() {
    }

    public static String a(String text, int number) {
        return text + number;
    }

}
