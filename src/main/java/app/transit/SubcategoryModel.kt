/*
 * Records a subcategory's category position and physical mode id, with a mutable checked state.
 */
package app.transit

data class SubcategoryModel(val categoryPosition: Int, val physicalModeId: String, var isChecked: Boolean)
