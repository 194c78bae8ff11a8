/*
 * Binder interface for an indoor building: its levels and level indices, whether it is
 * underground, and equality and hash values that are obtained across the binder.
 */
package maps.overlay;

import android.os.IInterface;

import java.util.ArrayList;

/**
 * Indoor building operations across a binder.
 */
public interface IndoorBuildingDelegate extends IInterface {

    int getActiveLevelIndex();

    int getDefaultLevelIndex();

    ArrayList getLevels();

    boolean isUnderground();

    boolean isSameAs(IndoorBuildingDelegate other);

    int getHashCode();

}
