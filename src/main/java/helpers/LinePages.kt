package helpers

import app.transit.SubcategoryModel
import schedule.model.ScheduleTransportCategory

/** The id of a category page of the lines screen: its physical modes. */
fun ScheduleTransportCategory.categoryId(): String = (modes as List<*>).joinToString("|")

/** The physical-mode filters of the page at [position], the first one selected. */
fun toFilterModels(position: Int, physicalModes: List<String>): List<SubcategoryModel> =
    physicalModes.mapIndexed { index, physicalModeId -> SubcategoryModel(position, physicalModeId, index == 0) }
