/*
 * Rebuilds an ExoPlayer Rating from a Bundle by reading a type tag and handing off to the matching
 * subclass's CREATOR. As a Firebase ComponentFactory, it also builds a ComponentCache from a
 * container's dependencies. The two roles share no state.
 */
package app.cache;

import android.os.Bundle;

import android.content.Context;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.StarRating;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Has two roles: it rebuilds a rating from a bundle, and it acts as a component registrar whose
 * factory builds the A/B-testing component.
 */
public final class RatingBundleParser implements ComponentFactory<ComponentCache>, Bundleable.Creator<Rating> {

    @Override
    public final Rating fromBundle(Bundle bundle) {
        Rating rating;
        // The type tag sits under the key produced by Util.intToStringMaxRadix(0); a bundle
        // without that key yields -1 and so ends in the exception below.
        int ratingType = bundle.getInt(Util.intToStringMaxRadix(0), -1);
        if (ratingType == 0) {
            // Tags 0 to 3 map to heart, percentage, star and thumb ratings, and the chosen CREATOR
            // reads its own fields from the same bundle.
            rating = HeartRating.CREATOR.fromBundle(bundle);
        } else if (ratingType == 1) {
            rating = PercentageRating.CREATOR.fromBundle(bundle);
        } else if (ratingType == 2) {
            rating = StarRating.CREATOR.fromBundle(bundle);
        } else if (ratingType == 3) {
            rating = ThumbRating.CREATOR.fromBundle(bundle);
        } else {
            // Any other tag, such as -1 for a missing key or 7, is rejected rather than mapped to
            // a default.
            throw new IllegalArgumentException("Unknown RatingType: " + ratingType);
        }
        return rating;
    }

    @Override
    public final ComponentCache create(ComponentContainer componentContainer) {
        // The container supplies a Provider rather than a resolved AnalyticsConnector, so the
        // connector is reached only through that provider's get.
        return new ComponentCache(componentContainer.get(Context.class), componentContainer.getProvider(AnalyticsConnector.class));
    }
}
