/*
 * Queues SAM commands as hex APDU strings and sends them in batches through transceiveListOfCmds,
 * which subclasses implement. cmdDigestInit, cmdDigestUpdate and cmdSelectDiversifier only add to
 * pendingCommands. cmdGetChallenge, cmdDigestClose, cmdDigestAuthenticate and cmdSignatureVerif
 * flush the queue in one call and get the answers back in order. The channel field keeps the
 * channel returned after an open and goes back to -1 after a final exchange; terminated tracks
 * whether init has run since the last terminate.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing;

import com.spirtech.toolbox.spirtechmodule.utils.SpirtechTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SAMBase implements SAM {


	/**
	 * action is "open", "close", "openclose" or null, with the channel to open or close. The
	 * result must hold an "apdu" array with one answer per command and, after an open, a "channel"
	 * value.
	 */
	protected abstract JSONObject transceiveListOfCmds(String action, Integer channelToOpen, Integer channelToClose, List<String> apduList, JSONObject... service) throws Exception;

	protected static final int kMaxBatchSize = 10;

	static private final int kDefaultChannel = 0;

	public enum ExchangeCompletion {
		kFinal, kNotFinal
	}

	/**
	 * -1 means no channel is open.
	 */
	private int channel = -1;
	private boolean terminated = true;

	/**
	 * Null when nothing is queued; each flush and each init clears it.
	 */
	private ArrayList<String> pendingCommands;

	// ----------------------------- Commands -----------------------------------
	private static final String kCmdSelectDiversifier = "94140000";
	private static final String kCmdDigestInit = "948A00FF";
	private static final String kCmdDigestUpdate = "948C0000";
	private static final String kCmdDigestClose = "948E0000";
	private static final String kCmdDigestAuthenticate = "94820000";
	private static final String kCmdGetChallenge = "94840000";
	private static final String kCmdSignatureVerif = "942A9E9A";

	// ----------------------------- instance methods ---------------------------
	private String exchangeAndGetLast(ExchangeCompletion exchangeCompletion) throws Exception {
		// Returns the last answer without its status word, or an empty string when the batch
		// returned none.
		JSONArray jsonArray = exchangeCommands(exchangeCompletion);
		if (jsonArray.length() > 0)
			return jsonArray.getString(jsonArray.length() - 1);

		return "";
	}


	@Override
	public void cmdDigestInit(String dataHex) throws Exception {
		int lenData = dataHex.length() / 2;
		addCommand(kCmdDigestInit + toHexString(lenData) + dataHex);
	}

	@Override
	public void cmdDigestInit(String kif, String kvc, String dataHex) throws Exception {
		// The length counts kif and kvc as one byte each, so 29 bytes of data give 31, sent as
		// "1F".
		int lenData = dataHex.length() / 2 + 2;
		addCommand(kCmdDigestInit + toHexString(lenData) + kif + kvc + dataHex);
	}

	@Override
	public void cmdDigestUpdate(String dataHex) throws Exception {
		int lenData = dataHex.length() / 2;
		addCommand(kCmdDigestUpdate + toHexString(lenData) + dataHex);
	}

	@Override
	public String cmdDigestClose() throws Exception {
		addCommand(kCmdDigestClose + "04");
		// Flushes without closing the channel, so the same session can go on to authenticate.
		return exchangeAndGetLast(ExchangeCompletion.kNotFinal);
	}

	@Override
	public String cmdDigestAuthenticate(String signatureHex) throws Exception {

		if (8 != signatureHex.length())
			throw new Exception("Serial number size incorrect");
		addCommand(kCmdDigestAuthenticate + "04" + signatureHex);
		// A final exchange closes the channel, but terminated stays false until terminate is
		// called.
		return exchangeAndGetLast(ExchangeCompletion.kFinal);
	}

	@Override
	public void init() {
		if (isTerminated()) {
			terminated = false;
		}
		// Discards any queued commands and leaves the channel as it is.
		pendingCommands = null;
	}

	private boolean isChannelOpen() {
		return channel >= 0;
	}


	private JSONArray exchangeCommands(ExchangeCompletion exchangeCompletion) throws Exception {
		JSONArray jSONArray = new JSONArray();
		// pendingCommands must be non-null here, which is why terminate passes an empty list
		// rather than null.
		int len = pendingCommands.size();

		// A final exchange with an open channel is a "close" of that channel, and without one an
		// "openclose" of channel 0. A non-final exchange with an open channel sends no action with
		// the channel in the close slot, and without one an "open" of channel 0.
		JSONObject jsonObject = transceiveListOfCmds(
				exchangeCompletion == ExchangeCompletion.kFinal ? isChannelOpen() ? "close" : "openclose" : isChannelOpen() ? null : "open",
				isChannelOpen() ? null : kDefaultChannel, isChannelOpen() ? channel : null, pendingCommands);

		if (!jsonObject.has("apdu"))
			throw new Exception("Server: No apdu in the server response. error message from server: (code " + jsonObject.optString("error", "no code") +") " + jsonObject.optString("message", ""));

		JSONArray apdu = jsonObject.getJSONArray("apdu");
		if (jsonObject.getJSONArray("apdu").length() != len) {
			throw new Exception("Server: incorrect number of apdu in anwser");
		}

		// every answer must end with 9000; the status word is stripped from the returned answers
		for (int a = 0; a < len; ++a) {
			// Any answer not ending in 9000 fails the whole batch, naming the command it answered.
			if (!apdu.getString(a).endsWith("9000")) {
				throw new Exception("Server: answered " + apdu.getString(a) + " to " + pendingCommands.get(a));
			}
			jSONArray.put(apdu.getString(a).substring(0, apdu.getString(a).length() - 4));
		}

		if (exchangeCompletion == ExchangeCompletion.kFinal) {
			channel = -1;
		} else {
			// After a non-final exchange a returned channel replaces the stored one; a missing
			// channel is accepted only if one was already open.
			if (!jsonObject.has("channel")) {
				if (!isChannelOpen())
					throw new Exception("Server: no channel was received after opening");
			} else {
				channel = jsonObject.getInt("channel");
			}
		}

		pendingCommands = null;
		return jSONArray;
	}


	@Override
	public boolean isTerminated() {
		return terminated;
	}

	@Override
	public void terminate() {
		// Sends an empty final batch to close an open channel, dropping any queued commands;
		// errors are swallowed, so the SAM is always marked terminated.
		if (isChannelOpen()) {
			try {
				pendingCommands = new ArrayList<String>();
				exchangeAndGetLast(ExchangeCompletion.kFinal);
			} catch (Exception e) {
			}
		}
		terminated = true;
	}

	@Override
	public void cmdSelectDiversifier(String diversifier) throws Exception {

		// The diversifier must be 16 hex digits, i.e. 8 bytes.
		if (diversifier.length() != 16) {
			throw new Exception("Serial number size incorrect");
		}
		int lenData = diversifier.length() / 2;
		addCommand(SAMBase.kCmdSelectDiversifier + toHexString(lenData) + diversifier);
	}

	@Override
	public String cmdGetChallenge() throws Exception {
		addCommand(kCmdGetChallenge + "04");
		return exchangeAndGetLast(ExchangeCompletion.kNotFinal);
	}

	@Override
	public JSONArray cmdSignatureVerif(String... signature) throws Exception {

		// Queues one verify command per signature and sends them all in one final exchange; the
		// answers come back in signature order.
		for (int i = 0; i < signature.length; i++) {
			int lenData = signature[i].length() / 2;
			addCommand(SAMBase.kCmdSignatureVerif + toHexString(lenData) + signature[i]);
		}

		JSONArray jsonArray = exchangeCommands(ExchangeCompletion.kFinal);
		return jsonArray;
	}



	private void addCommand(String command) {
		if (pendingCommands == null) {
			pendingCommands = new ArrayList<String>();
		}

		pendingCommands.add(command);
	}




	private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
	/**
	 * Each int keeps only its low 8 bits, so 8 gives "08" and 256 gives "00".
	 */
	private static String toHexString(int... bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; ++i) {
			int v = bytes[i] & 0xFF;
			hexChars[i * 2 + 0] = hexDigits[v >>> 4];
			hexChars[i * 2 + 1] = hexDigits[v & 0xf];
		}
		return new String(hexChars);
	}

	/**
	 * Generates the data of a signature verification command.
	 * @param isContactless not used.
	 * @param UID UID of the card.
	 * @param swCount counter value, written as 14 hexadecimal digits.
	 * @param rdTime optional; only the first string is appended, already in hexadecimal format.
	 * @return the command data built from <code>UID, swCount, rdTime</code>.
	 */
	public static String signatureAPDUData(boolean isContactless, byte[] UID, long swCount, String... rdTime) {
		String dataHEX = SpirtechTools.bytesToHex(UID);
		String rdTimeHEX = rdTime != null && rdTime.length > 0 ? rdTime[0] : "";
		// %014X pads swCount to 14 uppercase hex digits, e.g. 255 becomes "000000000000FF"; the
		// UID hex and the first rdTime string follow it.
		return String.format("FF2B30040000000000"+"%014X%s%s", swCount, dataHEX,rdTimeHEX);
	}
}
