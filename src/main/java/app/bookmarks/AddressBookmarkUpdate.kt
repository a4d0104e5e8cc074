/*
 * Room DAO writing address bookmark rows: insert adds a new row, and update rewrites the row whose
 * primary key matches.
 */
package app.bookmarks

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

@Dao
abstract class AddressBookmarkUpdate {
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun update(address: AddressEntity): Unit

    @Insert
    public abstract fun insert(address: AddressEntity): Unit
}
