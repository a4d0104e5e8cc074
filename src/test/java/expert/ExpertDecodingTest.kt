/*
 * Plain JVM tests, without Robolectric, that decode JSON into the expert model with ApiConfig's
 * Json instance. They cover defaults for missing keys, failures on required ones, ignored unknown
 * keys, enum names with their alternatives, and BookingRule's own serializer.
 */
package expert

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

/** The decoding rules of the expert model, with the JSON format of the app's client. */
class ExpertDecodingTest {
    private val json = ApiConfig().json

    @Test
    fun missingOptionalKeysTakeTheirDefaultsAndRequiredOnesFail() {
        // The unknown key x is ignored, missing keys take their defaults, and the present
        // co2_emission and fare objects decode from their snake_case keys.
        val journey = json.decodeFromString<Journey>("""{"co2_emission":{"value":12.5,"unit":"gEC"},"fare":{"found":true},"x":1}""")
        assertEquals(-1, journey.duration)
        assertEquals(-1, journey.nbTransfers)
        assertEquals("", journey.departureDateTime)
        assertEquals(12.5f, journey.co2Emission.value)
        assertEquals(true, journey.fare.found)
        // An empty co2_emission object fails, so its inner fields are required, and Lines fails
        // when pagination is missing.
        assertThrows(MissingFieldException::class.java) { json.decodeFromString<Journey>("""{"co2_emission":{}}""") }
        assertThrows(MissingFieldException::class.java) { json.decodeFromString<Lines>("""{"lines":[]}""") }
    }

    @Test
    fun javaModelClassesKeepMinusOneForAbsentValues() {
        // Pagination keys that are left out, such as the start page here, decode as -1, and Lines
        // decodes with only pagination, so its lines list has a default.
        val lines = json.decodeFromString<Lines>("""{"pagination":{"total_result":4,"items_on_page":2}}""")
        assertEquals(4, lines.pagination.totalResult)
        assertEquals(-1, lines.pagination.startPage)
        assertEquals(2, lines.pagination.itemsOnPage)
        // The lower-case status closed maps to StandsStatus.CLOSED, and the absent total_stands
        // gives -1.
        val poi = json.decodeFromString<Poi>("""{"stands":{"available_bikes":3,"status":"closed"}}""")
        assertEquals(3, poi.stands?.availableBikes)
        assertEquals(-1, poi.stands?.totalStands)
        assertEquals(StandsStatus.CLOSED, poi.stands?.status)
    }

    @Test
    fun snakeCaseKeysEnumNamesAndTheirAlternatives() {
        // embedded_type accepts both the snake_case name stop_area and the exact constant name
        // LINE, but mixed-case Line is rejected with a SerializationException.
        val nearby = json.decodeFromString<PlacesNearby>(
            """{"pagination":{},"places_nearby":[{"embedded_type":"stop_area","stop_area":{"id":"sa"}},{"embedded_type":"LINE"}]}""")
        assertEquals("sa", nearby.placesNearby[0].stopArea?.id)
        assertEquals(EmbeddedPlace.LINE, nearby.placesNearby[1].embeddedType)
        assertThrows(SerializationException::class.java) {
            json.decodeFromString<PlaceNearby>("""{"embedded_type":"Line"}""")
        }
    }

    @Test
    fun bookingRuleSerializerAppliesItsDefaults() {
        // Absent fields equal the constructor's defaults, an explicit null applies_on stays null,
        // and lower-case from maps to AppliesOn.FROM.
        val absent = json.decodeFromString<BookingRule>("""{"info_url":"https://book","phone_number":"0100"}""")
        assertEquals(BookingRule(infoUrl = "https://book", phoneNumber = "0100"), absent)
        assertNull(json.decodeFromString<BookingRule>("""{"applies_on":null}""").appliesOn)
        assertEquals(listOf(BookingRule.AppliesOn.FROM), json.decodeFromString<BookingRule>("""{"applies_on":["from"]}""").appliesOn)
    }
}
