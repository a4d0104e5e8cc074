package ccm.spirtech.calypsocardmanager.back.cardprocessing;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.basiccalypsooperations.sApdu;

/**
 * Each exchange comes in three input forms (String, byte[] and sApdu), each paired with three
 * reply forms (sApdu, String and byte[]).
 */
public interface Transceiver {
    int V = 10;

    /**
     * Doit ouvrir une connection sécurisée pour assurer l'échange de données avec une carte
     */
    void open() throws Exception;
    boolean isReady();
    void close() throws Exception;
    /**
     * A implem pour renvoyer success si tous les paramètres sont nuls et que c'est le retour de open qu'on veut recevoir
     */
    sApdu transceiveToSAPDUFormat(String message) throws Exception;
    String transceiveToStr(String message) throws Exception;
    byte[] transceive(String message) throws Exception;
    sApdu transceiveToSAPDUFormat(byte[] message) throws Exception;
    String transceiveToStr(byte[] message) throws Exception;
    byte[] transceive(byte[] message) throws Exception;
    sApdu transceiveToAPDUFormat(sApdu message) throws Exception;
    String transceiveToStr(sApdu message) throws Exception;
    byte[] transceive(sApdu message) throws Exception;

    void stall() throws Exception;


}
