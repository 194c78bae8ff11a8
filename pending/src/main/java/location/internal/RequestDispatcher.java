package location.internal;

import dependency.CallbackHolder;
import tasks.ResultSource;

/**
 * Runs one request against a client for a listener key, then completes the given result source.
 */
public interface RequestDispatcher {

    void dispatch(LocationClient client, CallbackHolder.Key key, boolean needState,
                  ResultSource resultSource);

}
