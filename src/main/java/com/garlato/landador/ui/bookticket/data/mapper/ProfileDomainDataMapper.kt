/*
 * Treats the given Date as a birth date and maps it to the person's age in whole years.
 */
package com.garlato.landador.ui.bookticket.data.mapper

import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.domain.ProfileDomain
import java.util.Date
import javax.inject.Inject
import org.joda.time.LocalDate
import org.joda.time.Period

class ProfileDomainDataMapper @Inject constructor() :
        BaseDataMapper<Date, ProfileDomain>() {
    override fun transform(entity: Date): ProfileDomain {
        val birthDate = entity
        val today = LocalDate.now()
        // Only completed years count: a birth date one day short of ten years ago gives 9, and a
        // future date gives a negative age.
        val interval = Period(LocalDate(birthDate), today)
        return ProfileDomain(interval.years)
    }
}
