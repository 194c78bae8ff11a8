package androidx.lifecycle;

/**
 * The server-response test's server-config mapper under the name the shrinker gave it; only its
 * type is used, as one of the dependency pairs that app.storage.ServiceBundle holds.
 */
public final class r_2 {
}
