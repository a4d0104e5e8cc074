package ccm.spirtech.calypsocardmanager.back.cardprocessing;

/**
 * A card reached through a transceiver, with the SAM that secures its sessions (may be null).
 */
public interface BasicCard {
    Transceiver getTransceiver();

    SAM getSAM();

    void initializeCommunication() throws Exception;

    void closeCommunication() throws Exception;

    long getSerialNumber() throws Exception;
}
