package net.galdatix;

import java.util.ArrayList;

/**
 * An `EventStore` that keeps its records in memory.
 */
public final class MemoryEventStore implements EventStore {
  /**
   * This class locks the list itself for each read or write; direct users of this public field
   * should lock it the same way.
   */
  public final ArrayList<EventRecord> events = new ArrayList<>();

  public MemoryEventStore() {
  }

  @Override
  public final String toJson() {
    synchronized (this.events) {
      return EventRecord.toJson(this.events);
    }
  }

  @Override
  public final EventRecord addEvent(String name, EventRecord.EventParam[] params, long time) {
    EventRecord record = new EventRecord(name, params, time);
    this.addRecord(record);
    return record;
  }

  @Override
  public final EventRecord addRecord(EventRecord record) {
    synchronized (this.events) {
      this.events.add(record);
      return record;
    }
  }

  @Override
  public final void addException(Exception ex, long timeSinceEpoch) {
    EventRecord singleEvent = null;

    // Only the newest record is inspected, so an exception recurring after a different event gets
    // a new record. The lock is held until the record is added or counted, so no other record
    // comes in between.
    synchronized (this.events) {
      if (!this.events.isEmpty()) {
        singleEvent = this.events.get(this.events.size() - 1);
      }

      EventRecord.EventParam param0 = new EventRecord.EventParam(ex.getMessage(), "MESSAGE");
      EventRecord.EventParam param1 = new EventRecord.EventParam(ex.getClass().getCanonicalName(), "CLASS_NAME");
      // Starts at 1, so even a first exception writes OCCURRENCES.
      EventRecord exceptionEventRecord = new EventRecord("EXCEPTION", new EventRecord.EventParam[]{param0, param1}, timeSinceEpoch, 1);

      if (singleEvent == null || !singleEvent.name.equals("EXCEPTION")) {
        this.addRecord(exceptionEventRecord);
        return;
      }

      // A repeat of the last exception only raises its occurrence count
      if (singleEvent.hashCode() == exceptionEventRecord.hashCode()) {
        // The matched record keeps its original time; the repeat's time is dropped.
        ++singleEvent.occurrences;

        this.events.set(this.events.size() - 1, singleEvent);
      } else {
        this.addRecord(exceptionEventRecord);
      }
    }
  }

  @Override
  public final void reset() {
    synchronized (this.events) {
      this.events.clear();
    }
  }
}
