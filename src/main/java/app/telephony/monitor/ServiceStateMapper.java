/*
 * Builds an NrServiceState from the service state plus four NR getters looked up by name on
 * ServiceState. Each getter is read on its own, so a missing one nulls only its own field.
 */
package app.telephony.monitor;

import android.telephony.ServiceState;

import java.lang.reflect.Method;

/**
 * Turns a ServiceState into its 5G snapshot. The NR values are not public API, so each is read
 * through its getter where the device has one, and is null where it has none.
 */
public class ServiceStateMapper {
    public NrServiceState map(ServiceState serviceState) {
        return new NrServiceState(serviceState.getState(),
                readInt(serviceState, "getNrStatus"),
                readInt(serviceState, "getNrBearerStatus"),
                readInt(serviceState, "getNrState"),
                readInt(serviceState, "getNrFrequencyRange"));
    }

    private static Integer readInt(ServiceState serviceState, String getter) {
        try {
            // getMethod sees only public methods, inherited ones included; a missing getter throws
            // NoSuchMethodException, and an exception inside the getter arrives as
            // InvocationTargetException, both caught as ReflectiveOperationException.
            Method method = ServiceState.class.getMethod(getter);
            // An int return comes back boxed as Integer; any other return type fails the cast and
            // also yields null.
            return (Integer) method.invoke(serviceState);
        } catch (ReflectiveOperationException | ClassCastException | SecurityException e) {
            return null;
        }
    }
}
