/*
 * Returns the Ticket serializer supplied by the companion held on Ticket.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class TicketCompanion {
    public final KSerializer<Ticket> serializer() {
        return Ticket.Companion.serializer();
    }
}
