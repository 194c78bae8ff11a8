package androidx.recyclerview.widget;

/** String concatenation that the shrinker moved out of its callers: the three parts in order. */
public final class c0_2 {

    private c0_2() {
    }

    public static String a(String first, String second, String third) {
        return first + second + third;
    }

}
