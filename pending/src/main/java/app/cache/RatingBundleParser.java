package app.cache;

import android.os.Bundle;

import androidx.appcompat.widget.n0_2;

import com.google.android.exoplayer2.a0_2;
import com.google.android.exoplayer2.d0_2;
import com.google.android.exoplayer2.e0_2;
import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.o_2;
import com.google.android.exoplayer2.u_2;
import com.google.firebase.abt.component.AbtRegistrar;

import components.ComponentContainer;
import components.ComponentRegistrar;

/**
 * Has two roles: it rebuilds a rating from a bundle, and it acts as a component registrar whose
 * factory is AbtRegistrar.
 */
public final class RatingBundleParser implements ComponentRegistrar, f_2.a_2 {

    @Override
    public final f_2 c(Bundle bundle) {
        a0_2 rating;
        // A missing type key yields -1, which falls through to the exception below.
        int ratingType = bundle.getInt(a0_2.c, -1);
        if (ratingType == 0) {
            rating = (a0_2) o_2.p.c(bundle);
        } else if (ratingType == 1) {
            rating = (a0_2) u_2.n.c(bundle);
        } else if (ratingType == 2) {
            rating = (a0_2) d0_2.p.c(bundle);
        } else if (ratingType == 3) {
            rating = (a0_2) e0_2.p.c(bundle);
        } else {
            // Any type outside 0 to 3 is rejected rather than turned into null.
            throw new IllegalArgumentException(n0_2.a("Unknown RatingType: ", ratingType));
        }
        return rating;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return AbtRegistrar.a(componentContainer);
    }
}
