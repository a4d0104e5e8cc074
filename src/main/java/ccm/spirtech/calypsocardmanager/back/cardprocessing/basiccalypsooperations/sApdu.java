package ccm.spirtech.calypsocardmanager.back.cardprocessing.basiccalypsooperations;

import com.spirtech.toolbox.spirtechmodule.utils.SpirtechTools;

/**
 * An APDU, command or response, as raw bytes. A response ends with its two status bytes.
 */
public class sApdu {

    public final byte[] bytes;

    public sApdu(byte... bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    /** The hex prefix (may be null) followed by the bytes. */
    public sApdu(String hexPrefix, byte... rest) {
        this(concat(hexPrefix == null ? new byte[0] : SpirtechTools.hexToBytes(hexPrefix), rest));
    }

    /** Header, then Lc (the data length), then the data. */
    public sApdu(String headerHex, String dataHex) {
        this(headerHex, (byte) (dataHex.length() / 2), dataHex);
    }

    public sApdu(String headerHex, byte lc, String dataHex) {
        this(concat(SpirtechTools.hexToBytes(headerHex), concat(new byte[]{lc}, SpirtechTools.hexToBytes(dataHex))));
    }

    public sApdu(byte cla, byte ins, byte p1, byte p2, String dataHex) {
        this(cla, ins, p1, p2, (byte) (dataHex.length() / 2), SpirtechTools.hexToBytes(dataHex));
    }

    public sApdu(byte cla, byte ins, byte p1, byte p2, byte lc, byte[] data) {
        this(concat(new byte[]{cla, ins, p1, p2, lc}, data));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + (b == null ? 0 : b.length)];
        System.arraycopy(a, 0, out, 0, a.length);
        if (b != null) System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** The status word: the last two bytes; -1 when there are fewer. */
    public int getSW() {
        if (bytes.length < 2) return -1;
        return ((bytes[bytes.length - 2] & 0xFF) << 8) | (bytes[bytes.length - 1] & 0xFF);
    }

    public boolean isSwInList(int... statusWords) {
        int sw = getSW();
        for (int s : statusWords) if (s == sw) return true;
        return false;
    }

    public String toHexString() {
        return SpirtechTools.bytesToHex(bytes);
    }

    public String toHexString(int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(bytes, offset, part, 0, length);
        return SpirtechTools.bytesToHex(part);
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
