/*
 * Builds an encrypted extra-fields section and attaches it to an existing base-26 ticket payload.
 * A caller gets an encoder from Provider, pushes id-tagged numbers and strings (each serialised as
 * a chunk into an in-memory buffer in call order), then calls appendPayload. That splits off the
 * 4-byte header, decodes the base-26 body, takes an AES key from the middle of the decoded bytes,
 * encrypts the buffered chunks with it behind a one-byte marker, appends them and re-encodes, with
 * the header put back in front.
 */
package com.belsavik.ticket.flexitikt.dynamic.encoder;

import com.belsavik.crypto.EncryptionManager;
import com.belsavik.crypto.utils.Utilities;
import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.belsavik.ticket.flexitikt.encoder.PayloadChunk;
import com.belsavik.ticket.flexitikt.encoder.PayloadChunkFactory;
import com.belsavik.ticket.flexitikt.utils.ByteArrayUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class PayloadEncoder {
	/**
	 * One EncryptionManager is shared by every encoder this Provider creates, while each encoder
	 * gets its own EncryptME and its own empty buffer, so chunks pushed into one encoder never
	 * reach another.
	 */
	public static class Provider {
		private final EncryptionManager encryptionManager;

		public Provider() {
			this.encryptionManager =
					new EncryptionManager(
							new Vector(),
							null,
							null);
		}

		public PayloadEncoder provide(boolean isLoggingEnabled) {
			return new PayloadEncoder(
					EncryptMEFactory.getEncryptME(false),
					this.encryptionManager,
					new ByteArrayOutputStream(),
					isLoggingEnabled);
		}
	}

	/**
	 * A 32-byte key, i.e. AES-256.
	 */
	private static final int AES_KEY_LENGTH_BYTES = 32;

	private final EncryptME encryptME;
	private final EncryptionManager encryptionManager;
	private final ByteArrayOutputStream byteArrayOutputStream;
	private final boolean loggingEnabled;

	private PayloadEncoder(EncryptME encryptME, EncryptionManager encryptionManager,
			ByteArrayOutputStream byteArrayOutputStream, boolean isLoggingEnabled) {
		this.encryptME = encryptME;
		this.encryptionManager = encryptionManager;
		this.byteArrayOutputStream = byteArrayOutputStream;
		this.loggingEnabled = isLoggingEnabled;
	}

	/**
	 * Returns a copy of all chunks pushed so far without resetting the buffer, so repeated calls
	 * keep returning the accumulated data.
	 */
	public byte[] getExtraFieldsDataUnencrypted() throws IOException {
		this.byteArrayOutputStream.flush();
		return this.byteArrayOutputStream.toByteArray();
	}

	/**
	 * Closing a ByteArrayOutputStream leaves its contents readable, so the pushed data can still
	 * be fetched afterwards.
	 */
	public void close() {
		try {
			this.byteArrayOutputStream.flush();
			this.byteArrayOutputStream.close();
		} catch (IOException e) {
		}
	}


	/**
	 * The chunk bytes are appended to the buffer, so push order is chunk order inside the
	 * encrypted section.
	 */
	public void pushNumberInEncoder(int code, long value) throws IOException {
		PayloadChunk payloadChunk = PayloadChunkFactory.create(code, Long.valueOf(value), this.loggingEnabled);
		this.byteArrayOutputStream.write(payloadChunk.toByteArray());
	}

	public void pushNumberInEncoder(int code, int value) throws IOException {
		PayloadChunk payloadChunk = PayloadChunkFactory.create(code, Integer.valueOf(value), this.loggingEnabled);
		this.byteArrayOutputStream.write(payloadChunk.toByteArray());
	}

	public void pushNumberInEncoder(int code, short value) throws IOException {
		PayloadChunk payloadChunk = PayloadChunkFactory.create(code, Short.valueOf(value), this.loggingEnabled);
		this.byteArrayOutputStream.write(payloadChunk.toByteArray());
	}

	public void pushNumberInEncoder(int code, byte value) throws IOException {
		PayloadChunk payloadChunk = PayloadChunkFactory.create(code, Byte.valueOf(value), this.loggingEnabled);
		this.byteArrayOutputStream.write(payloadChunk.toByteArray());
	}

	public void pushStringInEncoder(int code, String value) throws IOException {
		PayloadChunk payloadChunk = PayloadChunkFactory.create(code, value, this.loggingEnabled);
		this.byteArrayOutputStream.write(payloadChunk.toByteArray());
	}

	/**
	 * Call only after all pushes, since the buffer is encrypted here. The input needs at least 4
	 * header bytes and a body that decodes to at least 32 bytes for the key copy; the body is
	 * decoded twice with the same padding removal, so the key comes from the same bytes that are
	 * re-encoded.
	 */
	public byte[] appendPayload(byte[] haid2Payload) throws IOException {
		byte[] header = getHeaderFromPayload(haid2Payload);
		byte[] aesKey = extractAesKey(haid2Payload);
		byte[] encryptedPayload = encryptPayload(getExtraFieldsDataUnencrypted(), aesKey);
		byte[] extraChunk = ByteArrayUtils.concatenateArrays(
				getExtraChunkHeaderForFlexiTicketEncrypted(),
				encryptedPayload);
		byte[] flexitiPayload =
				ByteArrayUtils.concatenateArrays(
						decodeBase26Payload(haid2Payload),
						extraChunk);
		byte[] reEncodedFlexiTicket = Utilities.encodeBase26_byteArray(flexitiPayload, 0);
		return ByteArrayUtils.concatenateArrays(header, reEncodedFlexiTicket);
	}

	private byte[] getHeaderFromPayload(byte[] payload) {
		byte[] headerext = new byte[4];
		System.arraycopy(payload, 0, headerext, 0, 4);
		return headerext;
	}

	private byte[] getBase26EncodedPayload(byte[] payload) {
		byte[] encodedPayload = new byte[payload.length - 4];
		System.arraycopy(payload, 4, encodedPayload, 0, payload.length - 4);
		return encodedPayload;
	}

	private byte[] encryptPayload(byte[] payload, byte[] key) {
		return encryptionManager.aesEncrypt(key, payload, encryptME);
	}

	/**
	 * A decoded length one more than a multiple of 128 with a trailing zero loses that byte: 129
	 * bytes ending in 0 become 128; any other result is returned unchanged.
	 */
	private byte[] decodeBase26Payload(byte[] payload) {
		byte[] base26EncodedPayload = getBase26EncodedPayload(payload);
		byte[] decodedPayload = Utilities.decodeBase26(new String(base26EncodedPayload, StandardCharsets.UTF_8));
		if (decodedPayload.length % 128 == 1 && decodedPayload[decodedPayload.length - 1] == 0) {
			byte[] unpaddedPayload = new byte[decodedPayload.length - 1];
			System.arraycopy(decodedPayload, 0, unpaddedPayload, 0, unpaddedPayload.length);
			return unpaddedPayload;
		} else {
			return decodedPayload;
		}
	}

	/**
	 * Writes 1 into the 2-bit field at offset 6, 1 into the 2-bit field at offset 4 and 0 into the
	 * 4-bit field at offset 0.
	 */
	private byte[] getExtraChunkHeaderForFlexiTicketEncrypted() {
		byte[] extraBytes = new byte[1];
		ByteArrayUtils.writeNumberToByte(extraBytes, 1, 6, 2);
		ByteArrayUtils.writeNumberToByte(extraBytes, 1, 4, 2);
		ByteArrayUtils.writeNumberToByte(extraBytes, 0, 0, 4);
		return extraBytes;
	}

	/**
	 * Copies 32 bytes centred on the middle: for 128 decoded bytes the start is 64 - 16 = 48,
	 * giving bytes 48 to 79. Under 32 decoded bytes the start is negative and arraycopy throws.
	 */
	public byte[] extractAesKey(byte[] textPayload) {
		byte[] key = new byte[AES_KEY_LENGTH_BYTES];
		byte[] ticket = decodeBase26Payload(textPayload);
		System.arraycopy(ticket, ticket.length / 2 - 16, key, 0, AES_KEY_LENGTH_BYTES);
		return key;
	}

}
