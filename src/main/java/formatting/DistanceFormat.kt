package formatting

import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * A distance in metres as the search rows show it: "850 m" under a kilometre, "1.2 km" above (the
 * decimal separator follows the default locale).
 */
fun Double.formatDistance(): String =
    if (this < 1000) "${roundToInt()} m" else "${DecimalFormat("#.#").format(this / 1_000)} km"
