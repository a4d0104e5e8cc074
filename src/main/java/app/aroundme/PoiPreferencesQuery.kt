/*
 * Runs one SQL statement, picked by kind, on the SQLiteConnection passed to invoke. Kinds 21 and
 * 26 give the highest category or subcategory id, 22 to 24 empty the three preference tables, 25
 * reads the selected subcategories, and every other kind reads all categories. Each branch
 * prepares its own statement and closes it in a finally block, so the statement is released even
 * when a read throws. The secondary constructor ignores its argument and fixes the kind at 25.
 */
package app.aroundme

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import aroundme.config.FilterGroup

/**
 * The queries of the point-of-interest preferences (kinds 21 to 27).
 */
class PoiPreferencesQuery(val kind: Int) : (Any?) -> Any? {

    constructor(dao: AroundMeCoordinator) : this(25)

    override fun invoke(p: Any?): Any? {
        return when (kind) {
            21 -> {
                val connection = p as SQLiteConnection
                val statement = connection.prepare("SELECT MAX(poi_category_id) FROM preferences_poi_category")
                try {
                    // MAX always yields exactly one row, so step is true here even on an empty
                    // table. The answer 0 is used only if no row comes back at all.
                    if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }

            22 -> {
                val connection = p as SQLiteConnection
                // With no WHERE clause, every subcategory row is deleted. The result of step is
                // dropped and the branch answers Unit, as do kinds 23 and 24.
                val statement = connection.prepare("DELETE FROM preferences_poi_subcategory")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }

            23 -> {
                val connection = p as SQLiteConnection
                val statement = connection.prepare("DELETE FROM preferences_poi_category")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }

            24 -> {
                val connection = p as SQLiteConnection
                val statement = connection.prepare("DELETE FROM preferences_poi_subcategory_type")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }

            25 -> {
                val connection = p as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM preferences_poi_subcategory WHERE selected = 1")
                try {
                    // The column indexes are looked up by name once, before the loop. A missing
                    // column throws before any row is read.
                    val idIndex = getColumnIndexOrThrow(statement, "poi_subcategory_id")
                    val parentIdIndex = getColumnIndexOrThrow(statement, "parent_poi_category_id")
                    val nameIndex = getColumnIndexOrThrow(statement, "name_res_name")
                    val iconIndex = getColumnIndexOrThrow(statement, "icon_res_name")
                    val groupIndex = getColumnIndexOrThrow(statement, "group")
                    val selectedIndex = getColumnIndexOrThrow(statement, "selected")
                    val list = ArrayList<PreferencesPoiSubcategoryEntity>()
                    while (statement.step()) {
                        // A null id is kept as null, while the parent id is read with no null
                        // check.
                        val id = if (statement.isNull(idIndex)) null else statement.getLong(idIndex).toInt()
                        val parentId = statement.getLong(parentIdIndex).toInt()
                        val name = statement.getText(nameIndex)
                        val icon = statement.getText(iconIndex)
                        // Enum valueOf throws IllegalArgumentException when the stored text is not
                        // the name of a FilterGroup constant, which ends the whole read.
                        val group = FilterGroup.valueOf(statement.getText(groupIndex))
                        // The flag is stored as an integer, and any nonzero value reads as true.
                        val selected = statement.getLong(selectedIndex).toInt() != 0
                        list.add(PreferencesPoiSubcategoryEntity(id, parentId, name, icon, group, selected))
                    }
                    // The list is empty when no subcategory is selected.
                    list
                } finally {
                    statement.close()
                }
            }

            26 -> {
                val connection = p as SQLiteConnection
                val statement = connection.prepare("SELECT MAX(poi_subcategory_id) FROM preferences_poi_subcategory")
                try {
                    if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }

            else -> {
                // This branch serves kind 27 and any other kind not matched above. It returns
                // every category, keeping a null id as null the same way kind 25 does.
                val connection = p as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM preferences_poi_category")
                try {
                    val idIndex = getColumnIndexOrThrow(statement, "poi_category_id")
                    val nameIndex = getColumnIndexOrThrow(statement, "name_res_name")
                    val list = ArrayList<PreferencesPoiCategoryEntity>()
                    while (statement.step()) {
                        val id = if (statement.isNull(idIndex)) null else statement.getLong(idIndex).toInt()
                        val name = statement.getText(nameIndex)
                        list.add(PreferencesPoiCategoryEntity(id, name))
                    }
                    list
                } finally {
                    statement.close()
                }
            }
        }
    }
}
