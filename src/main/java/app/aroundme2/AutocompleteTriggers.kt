/*
 * Caps the autocomplete history per coverage with an SQLite trigger named after the coverage. The
 * constructor reads the names of existing triggers once, and ensureTrigger creates a trigger only
 * when its name is not in that list.
 */
package app.aroundme2

import aroundme.config.AroundMeSession

class AutocompleteTriggers {
    val coverage = AroundMeSession.getInstance().config.coverage
    val database = AroundMeSession.getInstance().database
    private val triggerNames = ArrayList<String>()

 init {

     val cursor = database.openHelper.writableDatabase.query(
         "SELECT name FROM sqlite_master WHERE type = 'trigger'")
     while(cursor.moveToNext()) {
         val name = cursor.getString(0)
         triggerNames.add(name)
     }
     cursor.close()

 }

    fun ensureTrigger() {
        if(!triggerNames.contains(coverage)) {
            val maxSize = AroundMeSession.getInstance().config.features.maxHistory
            // After each insert, if rows for this coverage exceed maxHistory, for example a 21st
            // row when the limit is 20, rows holding the smallest last_update are deleted.
            val query =
                "CREATE TRIGGER `$coverage` AFTER INSERT ON autocomplete_history WHEN (SELECT count(auto_completion_entity_id) FROM autocomplete_history WHERE coverage = '$coverage') > $maxSize BEGIN DELETE FROM autocomplete_history WHERE last_update IN (SELECT MIN(last_update) FROM autocomplete_history WHERE coverage LIKE '$coverage');END"
            database.openHelper.writableDatabase.execSQL(query)
            triggerNames.add(coverage)
        }
    }

}
