/*
 * Talks to a memory-type NFC tag through raw byte commands: read sends one read command for a
 * start block and trims the answer, and write sends one write command per 4-byte block.
 * initializeCommunication opens the transceiver and, only while no serial is cached yet, reads
 * from block 0 to derive a numeric serial number that getSerialNumber then returns.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing;

import com.spirtech.toolbox.spirtechmodule.utils.D;
import com.spirtech.toolbox.spirtechmodule.utils.SpirtechTools;
import com.spirtech.ybo.androidintercodemanager.exceptions.DecodingException;

import java.util.Arrays;

/**
 * Generic class implementing generic NFC tag methods only
 */
public abstract class BasicMifareCard implements BasicCard {

    /**
     * Cached by the first initializeCommunication; until then it stays null and getSerialNumber
     * throws.
     */
    private Long serialNumber = null;


    private static final byte     kReadCommand       = ((byte) 0x30);
    private static final byte     kWriteCommand      = ((byte) 0xA2);

    public BasicMifareCard() {
    }

    @Override
    public long getSerialNumber() throws Exception {
        if(serialNumber == null)
            throw new Exception("we had no occasion of reading SN. are you sure you called initializeCommunication()?");
        return serialNumber;
    }

    /**
     * Left-pads the hex to 16 digits, drops the fourth byte, reverses the remaining seven bytes
     * and reads them as a number, so "0411223344556677" becomes "77665544221104". Any failure is
     * logged and 0 is returned.
     */
    private long parseSerialNumber(String serialNumberHexString) throws DecodingException {
        Long serialLong = 0l;
        try {
            int size = serialNumberHexString.length();
            if (size < 16) {
                StringBuilder builder = new StringBuilder(serialNumberHexString);
                for (int j = 0; j < 16 - serialNumberHexString.length(); j++)
                    builder.insert(0, "0");
                serialNumberHexString = builder.toString();
            }

            serialNumberHexString = serialNumberHexString.substring(0, 6) + serialNumberHexString.substring(8, serialNumberHexString.length());
            String result = "";
            for (int i = 0; i < serialNumberHexString.length(); i += 2) {
                result = serialNumberHexString.substring(i, i + 2) + result;
            }

            String binarySerialNumber = SpirtechTools.hexaToDec(result);
            serialLong = Long.parseLong(binarySerialNumber);

        } catch (Exception e) {
            D.x("bytesToSerialNumber", getClass(), e);
        }

        return serialLong;
    }


    @Override
    public void initializeCommunication() throws Exception {
        getTransceiver().open();
        if(serialNumber == null) {
            // Reads four blocks of four bytes from block 0; only the first eight bytes feed the
            // serial number.
            byte[] bytes = read(0, 4);
            byte[] serialNumberBytes = Arrays.copyOfRange(bytes, 0, 8);
            serialNumber = parseSerialNumber(SpirtechTools.bytesToHex(serialNumberBytes));
        }


    }

    @Override
    public void closeCommunication() throws Exception {
        getTransceiver().close();
    }

    /**
     * Reads some 4-byte blocks from the card.
     * The card has to be active at the time of call.
     *
     * @param startBlock   block to begin read the data
     * @param blocksToRead number of memory blocks that should be read
     */

    public byte[] read(int startBlock, int blocksToRead) throws Exception {

        byte[] command = new byte[]{kReadCommand, (byte) startBlock};
        byte[] test = getTransceiver().transceive(command);
        // copyOfRange pads with zeros when the answer is shorter, so the result always has
        // blocksToRead * 4 bytes.
        return Arrays.copyOfRange(test, 0, blocksToRead * 4);

    }

    public boolean[] readBits(int startBlock, int blocksToRead) throws Exception {
        return SpirtechTools.bytesToBitmap(read(startBlock, blocksToRead));
    }


    public void write(byte[] data, int startBlock) throws Exception {

        if (data.length % 4 != 0) {
            throw new Exception("Incorrect length passed to writeToTag");
        }
        // we divide our data per block
        for (int i = 0, y = 0; i < data.length; i += 4, y++) {
            byte[] command = new byte[]{kWriteCommand, (byte) (startBlock + y),
                    data[i], data[i + 1], data[i + 2], data[i + 3]};

            getTransceiver().transceive(command);
        }


    }


}
