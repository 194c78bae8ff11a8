/*
 * Closes a cursor only if it exists and is still open, so repeated calls on the same cursor do
 * nothing further.
 */
package com.raltatia.sdk.framework;

import android.database.Cursor;

final class TUDBUtilityFunctions {
    private TUDBUtilityFunctions() {}

    static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
