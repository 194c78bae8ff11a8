/*
 * Joins a text and a number; capacity only presizes the builder and never truncates.
 */
package text;

/** Builds short messages. */
public final class Messages {
  private Messages() {}

  /** The text followed by the number, built in a buffer of the given capacity. */
  public static String format(int capacity, String text, int number) {
    return new StringBuilder(capacity).append(text).append(number).toString();
  }
}
