// Stand-in for a contactless ticketing card (the real card or the SIM cardlet can't be had): it
// answers ISO 7816-4 APDUs from an in-memory file structure. Each application (by AID) holds
// record files by SFI; a record is 29 bytes. It answers SELECT by AID (with the FCI: AID, serial
// number and startup information), READ RECORD, UPDATE RECORD and APPEND RECORD (the new record
// becomes record 1), with the usual status words.
package stubs.card;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalypsoCard {

    public static final int RECORD_SIZE = 29;
    private static final byte[] SW_OK = {(byte) 0x90, 0x00};
    private static final byte[] SW_WRONG_LENGTH = {0x67, 0x00};
    private static final byte[] SW_NOT_SELECTED = {0x69, (byte) 0x86};
    private static final byte[] SW_FILE_NOT_FOUND = {0x6A, (byte) 0x82};
    private static final byte[] SW_RECORD_NOT_FOUND = {0x6A, (byte) 0x83};
    private static final byte[] SW_INS_NOT_SUPPORTED = {0x6D, 0x00};

    private final Map<String, Map<Integer, List<byte[]>>> applications = new HashMap<>();
    private final byte[] serialNumber;
    private final byte[] startupInfo = {0x0C, (byte) 0xC0, 0x25, (byte) 0xD7, 0x20, 0x01, 0x13};
    private String selected;

    public CalypsoCard(long serialNumber) {
        this.serialNumber = new byte[8];
        for (int i = 0; i < 8; i++) this.serialNumber[i] = (byte) (serialNumber >> (8 * (7 - i)));
    }

    /** Adds a file of empty records to an application (created if new). */
    public CalypsoCard addFile(String aidHex, int sfi, int records) {
        List<byte[]> file = new ArrayList<>();
        for (int i = 0; i < records; i++) file.add(new byte[RECORD_SIZE]);
        applications.computeIfAbsent(aidHex.toUpperCase(), k -> new HashMap<>()).put(sfi, file);
        return this;
    }

    /** Writes a record (1-based), padded with zeros to the record size. */
    public CalypsoCard writeRecord(String aidHex, int sfi, int record, byte[] data) {
        byte[] padded = new byte[RECORD_SIZE];
        System.arraycopy(data, 0, padded, 0, Math.min(data.length, RECORD_SIZE));
        applications.get(aidHex.toUpperCase()).get(sfi).set(record - 1, padded);
        return this;
    }

    public byte[] readRecord(String aidHex, int sfi, int record) {
        return applications.get(aidHex.toUpperCase()).get(sfi).get(record - 1).clone();
    }

    /** The answer to one command APDU, status word last. */
    public synchronized byte[] answer(byte[] apdu) {
        if (apdu.length < 4) return SW_WRONG_LENGTH;
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        int p2 = apdu[3] & 0xFF;
        byte[] data = apdu.length > 5 ? java.util.Arrays.copyOfRange(apdu, 5, apdu.length) : new byte[0];
        if (apdu.length > 5 && (apdu[4] & 0xFF) != data.length) return SW_WRONG_LENGTH;
        switch (ins) {
            case 0xA4:
                return select(p1, data);
            case 0xB2:
            case 0xDC:
            case 0xE2:
                if (selected == null) return SW_NOT_SELECTED;
                // P2 carries the SFI in its top five bits
                List<byte[]> file = applications.get(selected).get(p2 >> 3);
                if (file == null) return SW_FILE_NOT_FOUND;
                if (ins == 0xE2) {
                    file.add(0, pad(data));
                    file.remove(file.size() - 1);
                    return SW_OK;
                }
                if (p1 < 1 || p1 > file.size()) return SW_RECORD_NOT_FOUND;
                if (ins == 0xDC) {
                    if (data.length == 0 || data.length > RECORD_SIZE) return SW_WRONG_LENGTH;
                    file.set(p1 - 1, pad(data));
                    return SW_OK;
                }
                return concat(file.get(p1 - 1), SW_OK);
            default:
                return SW_INS_NOT_SUPPORTED;
        }
    }

    private byte[] select(int p1, byte[] aid) {
        StringBuilder hex = new StringBuilder();
        for (byte b : aid) hex.append(String.format("%02X", b));
        if (p1 != 0x04 || !applications.containsKey(hex.toString())) {
            selected = null;
            return SW_FILE_NOT_FOUND;
        }
        selected = hex.toString();
        // FCI: 6F L 84 L aid A5 16 BF0C 13 C7 08 serial 53 07 startup
        ByteArrayOutputStream proprietary = new ByteArrayOutputStream();
        proprietary.write(0xBF);
        proprietary.write(0x0C);
        proprietary.write(0x13);
        proprietary.write(0xC7);
        proprietary.write(0x08);
        proprietary.write(serialNumber, 0, 8);
        proprietary.write(0x53);
        proprietary.write(0x07);
        proprietary.write(startupInfo, 0, 7);
        ByteArrayOutputStream fci = new ByteArrayOutputStream();
        fci.write(0x84);
        fci.write(aid.length);
        fci.write(aid, 0, aid.length);
        fci.write(0xA5);
        fci.write(proprietary.size());
        byte[] p = proprietary.toByteArray();
        fci.write(p, 0, p.length);
        byte[] body = fci.toByteArray();
        return concat(concat(new byte[]{0x6F, (byte) body.length}, body), SW_OK);
    }

    private static byte[] pad(byte[] data) {
        byte[] out = new byte[RECORD_SIZE];
        System.arraycopy(data, 0, out, 0, Math.min(data.length, RECORD_SIZE));
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
