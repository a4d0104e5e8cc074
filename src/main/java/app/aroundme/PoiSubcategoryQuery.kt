/*
 * Reads the rows of one of two preference tables whose parent id matches a given value and turns
 * each row into an entity. The constructor picks the table by setting the mode. invoke prepares a
 * statement and binds the parent id to its only placeholder. It then looks up the columns by name,
 * steps through the rows and builds one entity per row. The statement is closed in a finally
 * block, so it is released whether the loop returns normally or throws.
 */
package app.aroundme

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import aroundme.config.FilterGroup

/**
 * Mode 0 reads subcategory types. Any other mode, which in practice is 1, takes the else branch
 * and reads subcategories. The declared result type is List<Any?>, so callers must cast the list
 * to the entity type that matches the constructor they used.
 */
class PoiSubcategoryQuery private constructor(private val mode: Int, private val parentId: Int): Function1<SQLiteConnection, List<Any?>> {

    // Reads the subcategory types of a subcategory.
    constructor(parentId: Int) : this(0, parentId)

    // Reads the subcategories of a category; the DAO is not used.
    constructor(parentId: Int, dao: AroundMeCoordinator) : this(1, parentId)

    override fun invoke(_connection: SQLiteConnection): List<Any?> {
        when (mode) {
            0 -> {
                // The bound number has no wildcard, so LIKE compares the values as text: parent id
                // 3 matches a stored 3 but not 13.
                val __sql = "SELECT * FROM preferences_poi_subcategory_type WHERE parent_poi_subcategory_id LIKE ?"
                val _stmt: SQLiteStatement = _connection.prepare(__sql)
                val _argIndex = 1
                try {
                    _stmt.bindLong(_argIndex, parentId.toLong())
                    // getColumnIndexOrThrow throws if the column name is missing, so a schema
                    // mismatch fails before any row is read.
                    val _columnIndexOfSubcategoryTypeId = getColumnIndexOrThrow(_stmt, "subcategoryTypeId")
                    val _columnIndexOfParentPoiSubcategoryId = getColumnIndexOrThrow(_stmt, "parent_poi_subcategory_id")
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _result = mutableListOf<PreferencesPoiSubcategoryTypeEntity>()
                    while (_stmt.step()) {
                        val _item: PreferencesPoiSubcategoryTypeEntity
                        val _tmpSubcategoryTypeId: Int?
                        if (_stmt.isNull(_columnIndexOfSubcategoryTypeId)) {
                            _tmpSubcategoryTypeId = null
                        } else {
                            // toInt keeps only the low 32 bits, so a stored value outside the Int
                            // range would wrap.
                            _tmpSubcategoryTypeId = _stmt.getLong(_columnIndexOfSubcategoryTypeId).toInt()
                        }
                        val _tmpParentPoiSubcategoryId: Int
                        _tmpParentPoiSubcategoryId = _stmt.getLong(_columnIndexOfParentPoiSubcategoryId).toInt()
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        _item = PreferencesPoiSubcategoryTypeEntity(_tmpSubcategoryTypeId,_tmpParentPoiSubcategoryId,_tmpId)
                        _result.add(_item)
                    }
                    // Returning from inside try still runs the finally block, so the statement is
                    // closed before the list reaches the caller.
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                val __sql = "SELECT * FROM preferences_poi_subcategory WHERE parent_poi_category_id LIKE ?"
                val _stmt: SQLiteStatement = _connection.prepare(__sql)
                var _argIndex = 1
                try {
                    _stmt.bindLong(_argIndex, parentId.toLong())
                    // The SQL selects all columns and looks them up by name, so the column order
                    // in the table does not matter.
                    val _columnIndexOfSubcategoryId = getColumnIndexOrThrow(_stmt, "poi_subcategory_id")
                    val _columnIndexOfParentCategoryId = getColumnIndexOrThrow(_stmt, "parent_poi_category_id")
                    val _columnIndexOfNameResName = getColumnIndexOrThrow(_stmt, "name_res_name")
                    val _columnIndexOfIconResName = getColumnIndexOrThrow(_stmt, "icon_res_name")
                    val _columnIndexOfGroup = getColumnIndexOrThrow(_stmt, "group")
                    val _columnIndexOfSelected = getColumnIndexOrThrow(_stmt, "selected")
                    val _result = mutableListOf<PreferencesPoiSubcategoryEntity>()
                    while (_stmt.step()) {
                        val _item: PreferencesPoiSubcategoryEntity
                        val _tmpSubcategoryId: Int?
                        if (_stmt.isNull(_columnIndexOfSubcategoryId)) {
                            _tmpSubcategoryId = null
                        } else {
                            _tmpSubcategoryId = _stmt.getLong(_columnIndexOfSubcategoryId).toInt()
                        }
                        val _tmpParentCategoryId: Int
                        _tmpParentCategoryId = _stmt.getLong(_columnIndexOfParentCategoryId).toInt()
                        val _tmpNameResName: String
                        _tmpNameResName = _stmt.getText(_columnIndexOfNameResName)
                        val _tmpIconResName: String
                        _tmpIconResName = _stmt.getText(_columnIndexOfIconResName)
                        val _tmpGroup: FilterGroup
                        // valueOf needs the stored text to equal an enum constant name exactly,
                        // including case; any other text, such as a lowercase name, throws
                        // IllegalArgumentException.
                        _tmpGroup = FilterGroup.valueOf(_stmt.getText(_columnIndexOfGroup))
                        val _tmpSelected: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfSelected).toInt()
                        // The flag is stored as an integer: 0 becomes false and every other value
                        // becomes true, so 2 also counts as selected.
                        _tmpSelected = _tmp != 0
                        _item = PreferencesPoiSubcategoryEntity(_tmpSubcategoryId,_tmpParentCategoryId,_tmpNameResName,_tmpIconResName,_tmpGroup,_tmpSelected)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }
}
