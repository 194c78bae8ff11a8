package app.request;

/**
 * How a request uses cached data.
 */
public enum CacheMode {
  /**
   * Declaration order fixes each constant's ordinal, so reordering changes ordinal-based
   * comparisons.
   */
  USE_CACHE,

  SKIP_CACHE_LOOKUP,

  IGNORE_CACHE_EXPIRATION
}
