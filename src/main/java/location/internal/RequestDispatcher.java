/*
 * One-method interface for an action run against a LocationClient for a listener key. The caller
 * supplies a needState flag, and the action reports a Boolean outcome through the given task
 * source.
 */
package location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.tasks.TaskCompletionSource;

public interface RequestDispatcher {

    void dispatch(LocationClient client, ListenerHolder.ListenerKey<?> key, boolean needState,
                  TaskCompletionSource<Boolean> resultSource);

}
