/*
 * Declares the six values every job result must supply. appendToJson does nothing here, so a
 * subclass that does not override it adds no fields beyond those six.
 */
package app.job;

import org.json.JSONObject;

/**
 * The base of every job result: the six fields that each result carries and that each JSON
 * mapper writes first. Subclasses add their own fields and may add them to a JSON object through
 * {@link #appendToJson}.
 */
public abstract class JobResult {

    public abstract long getResultId();

    public abstract long getTaskId();

    public abstract String getTaskName();

    public abstract String getJobType();

    public abstract String getDataEndpoint();

    public abstract long getTimeOfResult();

    /** Adds this result's own fields to {@code jsonObject}; the base writes none. */
    public void appendToJson(JSONObject jsonObject) {
    }
}
