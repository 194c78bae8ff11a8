package net.galdatix;

/**
 * An interface for storing event records.
 */
public interface EventStore {
  /**
   * Adds a completely defined event record, including the name, parameters details, and time created.
   *
   * @param record that stores all details about a tracking record.
   * @return the identical event record passed in.
   */
  public EventRecord addRecord(EventRecord record);

  /**
   * Adds a generic event record which will be constructed in the default way.
   *
   * @param name   The name of the event track. It is not considered unique, and will therefore not update existing events.
   * @param params An array of EventParams for the event.
   * @param time   The time of the event.
   * @return the event record created from the given arguments.
   */
  public EventRecord addEvent(String name, EventRecord.EventParam[] params, long time);

  /**
   * Adds an Exception to the eventstore with its details.
   *
   * @param ex   the Exception that will be added to the eventstore's records.
   * @param time the time of the exception.
   */
  public void addException(Exception ex, long time);

  /**
   * Returns all stored events as a JSON array string.
   */
  public String toJson();

  /**
   * Clears all items from the store.
   */
  public void reset();
}
