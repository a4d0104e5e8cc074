/*
 * Drives a Mifare Ultralight card through an IPicc reader, accepting raw byte commands in only two
 * shapes: a one-block read and a four-byte write. open() must run first, because it opens the
 * reader, runs a Mifare-only detect and sets the flag that transceive() requires. Byte and
 * hex-string calls all funnel into processCommand(), while every sApdu-based method throws.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.basiccalypsooperations.sApdu;

import com.pax.dal.IPicc;
import com.pax.dal.entity.EDetectMode;
import com.spirtech.toolbox.spirtechmodule.utils.D;
import com.spirtech.toolbox.spirtechmodule.utils.SpirtechTools;

public class MifareUltralightPAXClessTransceiver implements Transceiver {

	/**
	 * This is the first command byte selecting a read, and the read form is exactly [0x30, block].
	 */
	private static final byte CMD_READ = (byte)0x30;
	/**
	 * This is the first command byte selecting a write; the write form is [0xA2, block, b0, b1,
	 * b2, b3], and bytes after the sixth are ignored.
	 */
	private static final byte CMD_WRITE = (byte)0xA2;
	private IPicc picc;
	/**
	 * Set by open() and cleared by close(); isReady(), and therefore transceive(), depends on it.
	 */
	private boolean opened = false;
	private Context context;

	MifareUltralightPAXClessTransceiver(IPicc picc, Context context) {
		this.picc = picc;
		this.context = context.getApplicationContext();
	}

	private byte[] processCommand(byte[] command) throws Exception {
		// A write returns this single 0x00 byte, while a read replaces it with the reader's block
		// data.
		byte res[] = new byte[]{0x00};
		if (command == null || command.length < 1) {
			throw new Exception("transceive: incorrect command: code 1");
		}

		// A read command of any length other than 2 falls through to the final error branch, as
		// does an unknown first byte.
		if (command[0] == CMD_READ && command.length == 2) {
			res = picc.m1Read(command[1]);
		} else if (command[0] == CMD_WRITE && command.length >= 6) {
			// write: read the block, patch its first four bytes and write it back
			byte block[] = picc.m1Read(command[1]);
			if (block == null) {
				throw new Exception("transceive: incorrect command: code 2");
			}
			if (block.length != 16) {
				throw new Exception("transceive: incorrect command: code 3");
			}

			// Example: A2 04 11 22 33 44 reads 16-byte block 4, sets its bytes 0..3 to 11 22 33
			// 44, keeps bytes 4..15 and writes all 16 back.
			block[0] = command[2];
			block[1] = command[3];
			block[2] = command[4];
			block[3] = command[5];

			picc.m1Write(command[1], block);

		} else {
			throw new Exception("transceive: incorrect command: code 4");
		}
		return res;

	}

	@Override
	public void close() throws Exception {
		picc.close();
		opened=false;
	}

	@Override
	public boolean isReady() {
		return opened && picc != null;
	}

	@Override
	public void open() throws Exception {
		if(picc == null){
			throw new Exception("UNAVAILABLE_TARGET: PAX  IPicc native object is null...");
		}

		if(opened){
			D.x("WARNING", this.getClass(), null, "ignoring this open(), because multiple opens are making native object" +
					" throw");
		}

		picc.open();

		// The detect result is only logged; opened is set whatever its value, as long as neither
		// call throws.
		String status_code = String.valueOf(picc.detect(EDetectMode.ONLY_M));

		D.c("INFO", 10, "cardinfo mifare "+status_code+" ");

		opened=true;
	}

	@Override
	public void stall() throws Exception {
		
	}

	@Override
	public byte[] transceive(sApdu command) throws Exception {
		throw new Exception("Mifare does not accept sApdu objects");
	}

	@Override
	public byte[] transceive(String command) throws Exception {		
		// The hex string is decoded to bytes and then handled exactly like a byte command.
		return transceive(SpirtechTools.hexToBytes(command));
	}

	@Override
	public byte[] transceive(byte[] command) throws Exception {
		if(picc == null){
			throw new Exception("UNAVAILABLE_TARGET: IPicc native object is null");
		}

		if(!isReady()){
			throw new Exception("UNAVAILABLE_TARGET: MifareUltralightPAXClessTransceiver is not ready. Did you call open()?");
		}

		// Any failure, including a rejected short write, reaches the caller only as a
		// message with the UNAVAILABLE_TARGET prefix.
		try {
			return processCommand(command);
		} catch (Exception e) {
			throw new Exception("UNAVAILABLE_TARGET : "+e.getMessage()+" ");
		}
	}

	@Override
	public sApdu transceiveToAPDUFormat(sApdu command) throws Exception {
		throw new Exception("Mifare does not accept sApdu objects");
	}

	@Override
	public sApdu transceiveToSAPDUFormat(String command) throws Exception {
		throw new Exception("Mifare does not return sApdu objects");
	}

	@Override
	public sApdu transceiveToSAPDUFormat(byte[] command) throws Exception {
		throw new Exception("Mifare does not return sApdu objects");
	}

	@Override
	public String transceiveToStr(sApdu command) throws Exception {
		throw new Exception("Mifare does not accept sApdu objects");
	}

	@Override
	public String transceiveToStr(String command) throws Exception {
		// Returns the response as hex text, so a write yields the hex of the single 0x00 byte.
		return SpirtechTools.bytesToHex(transceive(command));
	}

	@Override
	public String transceiveToStr(byte[] command) throws Exception {
		return SpirtechTools.bytesToHex(transceive(command));
	}

}
