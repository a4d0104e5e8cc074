package app.journey.builder

import app.domain.SectionDomain
import app.journey.ext.isData
import app.journey.mapper.JourneyMapper
import app.journey.model.ArrivalGuidanceItemModel
import app.journey.model.CarGuidanceItemModel
import app.journey.model.TransferGuidanceItemModel
import app.journey.model.WalkingGuidanceItemModel
import expert.SectionType
import expert.TransferType
import journey.request.Qualifier
import transport.TransportMode

/**
 * The guidance pages of the street sections of a journey (car, transfer, walking) and of its
 * arrival. With [withConnection], a page announces the public transport line of the section that
 * follows it ([nextSection]), when there is one.
 */
internal object GuidanceItemBuilder {

    private fun connection(nextSection: SectionDomain?, withConnection: Boolean) =
        nextSection?.takeIf { withConnection && (it.isData(Qualifier.PUBLIC_TRANSPORT) || it.isData(Qualifier.ON_DEMAND_TRANSPORT)) }

    /** A car section; [leavePark] is the public transport section taken after the car park, if any. */
    @JvmStatic
    fun buildCarItem(section: SectionDomain, nextSection: SectionDomain?, polylineIndex: Int, withConnection: Boolean,
                     carDistance: Int, leavePark: SectionDomain?): CarGuidanceItemModel {
        val connection = connection(leavePark, withConnection)
        val park = nextSection?.takeIf { it.isData(Qualifier.PARK) }
        return CarGuidanceItemModel(JourneyMapper.toTransportMode(section), SectionType.STREET_NETWORK, section.to.name, null, null,
            park?.to?.id ?: "", (if (section.distance > 0) section.distance else carDistance) / 1000f, section.hasLowEmissionZoneOnPath,
            connection?.let { JourneyMapper.toTransportMode(it) }, connection?.let { JourneyMapper.toLineModel(it) },
            if (park != null) Qualifier.PARK else if (section.isData(Qualifier.CAR_NO_PARK)) Qualifier.CAR_NO_PARK else Qualifier.CAR,
            section.duration, polylineIndex)
    }

    @JvmStatic
    fun buildTransferItem(section: SectionDomain, polylineIndex: Int, withConnection: Boolean, nextSection: SectionDomain?): TransferGuidanceItemModel {
        val connection = connection(nextSection, withConnection)
        return TransferGuidanceItemModel(TransportMode.TRANSFER, if (section.transferType == "stay_in") TransferType.STAY_IN else TransferType.WALKING,
            section.to.name, connection?.let { JourneyMapper.toTransportMode(it) }, connection?.let { JourneyMapper.toLineModel(it) }, null,
            section.duration, polylineIndex)
    }

    @JvmStatic
    fun buildWalkingItem(section: SectionDomain, polylineIndex: Int, withConnection: Boolean, walkingDistance: Int,
                         nextSection: SectionDomain?): WalkingGuidanceItemModel {
        val connection = connection(nextSection, withConnection)
        return WalkingGuidanceItemModel((if (section.distance > 0) section.distance else walkingDistance).toFloat(), JourneyMapper.toTransportMode(section),
            SectionType.STREET_NETWORK, ArrayList(), section.to.name, section.arrivalTime, connection?.let { JourneyMapper.toTransportMode(it) },
            connection?.let { JourneyMapper.toLineModel(it) }, section.duration, polylineIndex)
    }

    /**
     * The arrival page: where and when the last section ends, and the journey's carbon footprint
     * beside the car's. The guidance passes true for [forGuidance] as for the other pages.
     */
    @JvmStatic
    fun buildArrivalItem(lastSection: SectionDomain, journeyCarbon: Float, carCarbon: Float, @Suppress("UNUSED_PARAMETER") forGuidance: Boolean): ArrivalGuidanceItemModel =
        ArrivalGuidanceItemModel(lastSection.arrivalTime, lastSection.to.name, JourneyMapper.toLatLng(lastSection.to), journeyCarbon, carCarbon)
}
