package migration

import app.bookmarks.SchemaMigration

/** Schema steps of the schedule database: network columns, then the commercial-mode name, of line_history. */
object ScheduleMigrations {
    val fromFirstVersion = SchemaMigration(1, 2, 12)
    val fromSecondVersion = SchemaMigration(2, 3, 18)
}
