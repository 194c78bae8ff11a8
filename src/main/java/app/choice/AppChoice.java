/*
 * A Room row in app_choice: a choosable app and where it is shown.
 */
package app.choice;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** An app offered for choosing, in its display position; AppChoiceSeedCallback seeds the defaults. */
@Entity(tableName = "app_choice")
public class AppChoice {
    /**
     * The name is the primary key, so two choices can't share a name.
     */
    @PrimaryKey
    @NonNull
    public String name = "";
    public int position;
}
