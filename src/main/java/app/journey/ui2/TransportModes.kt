package app.journey.ui2

import transport.TransportMode

/** An on-demand line is shared with other riders and booked ahead: its row shows the reservations. */
internal fun TransportMode.isShared(): Boolean = this == TransportMode.ON_DEMAND_TRANSPORT
