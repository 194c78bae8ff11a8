/*
 * Writes a CallerIdentity into a Parcel and reads it back through CREATOR; the identity has one
 * tagged identity in its list and another as its impersonator. It checks equality, the pid, the
 * attribution tag and the string form.
 */
package location.internal;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CallerIdentityTest {

    @Test
    public void identityChainSurvivesAParcelRoundTrip() {
        CallerIdentity impersonator = new CallerIdentity(1, 10001, "com.example.proxy", null, null, 77,
                Collections.emptyList(), null);
        CallerIdentity tagged = new CallerIdentity(1, 10002, "com.example.tag", null, null, 78,
                Collections.emptyList(), null);
        CallerIdentity identity = new CallerIdentity(2, 10003, "com.example", "com.example.map", "ab", 79,
                Collections.singletonList(tagged), impersonator);
        Parcel parcel = Parcel.obtain();
        identity.writeToParcel(parcel, 0);
        // The write left the position at the end, so it is rewound to 0 before reading.
        parcel.setDataPosition(0);
        CallerIdentity read = CallerIdentity.CREATOR.createFromParcel(parcel);
        // The identity has already been read, so the parcel can go back to the pool before the
        // checks.
        parcel.recycle();
        assertEquals(identity, read);
        assertEquals(79, read.pid);
        assertEquals("ab", read.attributionTag);
        assertEquals("2/com.example[.map]/c21", read.toString());
    }

}
