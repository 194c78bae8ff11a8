/*
 * Value object holding a service state code plus four optional NR readings, where null means the
 * value is absent. equals and hashCode cover all five fields, so detectors can tell whether a new
 * reading differs from the last one. toString renders every field for logging.
 */
package app.telephony.monitor;

public final class NrServiceState {

    public int state;

    public Integer nrStatus;

    public Integer nrBearer;


    public Integer nrState;

    public Integer nrFrequencyRange;

    public NrServiceState(int state, Integer nrStatus, Integer nrBearer, Integer nrState, Integer nrFrequencyRange) {
        this.state = state;
        this.nrStatus = nrStatus;
        this.nrBearer = nrBearer;
        this.nrState = nrState;
        this.nrFrequencyRange = nrFrequencyRange;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result;
        boolean equals;
        // A match requires the exact same class; after that, each field is compared, with two
        // nulls counted as equal and a null never equal to a value.
        if (this == o) {
            result = true;
        } else if (o != null && NrServiceState.class == o.getClass()) {
            NrServiceState otherServiceState = (NrServiceState) o;
            equals = this.state == otherServiceState.state;
            boolean sameBearer = false;
            if (!equals) {
                return false;
            }
            // Comparison stops at the first differing field, checked in this order: state, status,
            // NR state, frequency range, then bearer.
            if (this.nrStatus != null ? !this.nrStatus.equals(otherServiceState.nrStatus) : otherServiceState.nrStatus != null) {
                return false;
            }
            if (this.nrState != null ? !this.nrState.equals(otherServiceState.nrState) : otherServiceState.nrState != null) {
                return false;
            }
            if (this.nrFrequencyRange != null ?
                    !this.nrFrequencyRange.equals(otherServiceState.nrFrequencyRange) :
                    otherServiceState.nrFrequencyRange != null) {
                return false;
            }
            // Bearer is compared last and its result becomes the return value; for example, null
            // vs 3 gives false and null vs null gives true.
            Integer bearer = this.nrBearer;
            Integer otherBearer = otherServiceState.nrBearer;
            if (bearer != null) {
                sameBearer = bearer.equals(otherBearer);
            } else if (otherBearer == null) {
                sameBearer = true;
            }
            result = sameBearer;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        Integer num = this.nrStatus;
        // Folds state, status, bearer, NR state and frequency range with multiplier 31, using 0
        // for each null; for example, state 1 with all four nulls gives 31^4 = 923521. It uses the
        // same fields as equals, so equal objects hash alike.
        int hashCode = (((((this.state * 31) + (num != null ? num.hashCode() : 0)) * 31) + (((num = this.nrBearer) != null ? num.hashCode() : 0))) * 31) + (((num = this.nrState) != null ? num.hashCode() : 0));
        num = this.nrFrequencyRange;
        return hashCode * 31 + (num != null ? num.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The text is labelled InternalServiceState and prints null for absent fields.
        StringBuilder builder = new StringBuilder("InternalServiceState{");
        builder.append("state=");
        builder.append(state);
        builder.append(", nrStatus=");
        builder.append(nrStatus);
        builder.append(", nrBearer=");
        builder.append(nrBearer);
        builder.append(", nrState=");
        builder.append(nrState);
        builder.append(", nrFrequencyRange=");
        builder.append(nrFrequencyRange);
        builder.append('}');
        return builder.toString();
    }
}
