/*
 * Adapts a native HCE transceiver to the project's Transceiver interface. Every overload converts
 * its input to bytes, passes it through transceive(byte[]) to the native object, and converts the
 * response to sApdu or hex as asked. open(), close() and stall() do nothing, so readiness comes
 * only from HCE enrollment.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.basiccalypsooperations.sApdu;

import com.spirtech.surpass.api.HCEManager;
import com.spirtech.toolbox.spirtechmodule.utils.SpirtechTools;

public class SurpassTransceiver implements Transceiver {

	private com.spirtech.android.hce.calypso.contactlessHandlers.Transceiver nativeTransceiver;
	private Context context;

	public SurpassTransceiver(Context context, com.spirtech.android.hce.calypso.contactlessHandlers.Transceiver nativeTransceiver) {
		// Keeps the application context, which isReady() passes to the enrollment check on each
		// call.
		this.context = context.getApplicationContext();
		this.nativeTransceiver = nativeTransceiver;
	}

	@Override
	public void close() throws Exception {
		//NOP
	}

	@Override
	public boolean isReady() {
		// transceive() does not consult this, so a command is still forwarded while this returns
		// false.
		return HCEManager.getInstance().isEnrolled(context);
	}

	@Override
	public void open() throws Exception {
		//NOP
	}

	@Override
	public void stall() throws Exception {


	}

	@Override
	public byte[] transceive(sApdu command) throws Exception {
		return transceive(command.bytes);
	}

	@Override
	public byte[] transceive(String command) throws Exception {
		return transceive(SpirtechTools.hexToBytes(command));
	}

	@Override
	public byte[] transceive(byte[] command) throws Exception {
		// A null native transceiver is reported as an unavailable target rather than surfacing as
		// a NullPointerException.
		if(nativeTransceiver == null)
			throw new Exception("UNAVAILABLE_TARGET: no surpass native transceiver (null)");

		return nativeTransceiver.transceive(command);

	}

	@Override
	public sApdu transceiveToAPDUFormat(sApdu command) throws Exception {
		// The response bytes are wrapped in a new sApdu without any other processing.
		return new sApdu(transceive(command));
	}

	@Override
	public sApdu transceiveToSAPDUFormat(String command) throws Exception {
		return new sApdu(transceive(command));
	}

	@Override
	public sApdu transceiveToSAPDUFormat(byte[] command) throws Exception {
		return new sApdu(transceive(command));
	}

	@Override
	public String transceiveToStr(sApdu command) throws Exception {
		return SpirtechTools.bytesToHex(transceive(command));
	}

	@Override
	public String transceiveToStr(String command) throws Exception {
		return SpirtechTools.bytesToHex(transceive(command));
	}

	@Override
	public String transceiveToStr(byte[] command) throws Exception {
		return SpirtechTools.bytesToHex(transceive(command));
	}


}
