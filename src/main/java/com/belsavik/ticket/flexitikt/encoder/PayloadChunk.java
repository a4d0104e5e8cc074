/*
 * Serialises one id-tagged value as a header followed by its content bytes. The create overloads
 * turn numbers, booleans, strings and dates into content, and the constructor chooses one of four
 * header layouts from the id and content length once, so toByteArray and encodedLength only join
 * or sum the stored parts. Equality and hashing use id and content, which fully determine the
 * header.
 */
package com.belsavik.ticket.flexitikt.encoder;

import com.belsavik.packeddatetime.DateTimeUtils;
import com.belsavik.ticket.flexitikt.utils.ByteArrayUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PayloadChunk implements IPayloadChunk {

	/**
	 * Ids from SPECIAL_ID upward store id - 63 in an 8-bit byte, so the largest is 63 + 255 = 318.
	 */
	static final int MAX_ID = 318;
	/**
	 * Two-bit codes for content lengths 1, 2 and 4; CHUNK_TYPE_OTHER marks a header carrying the
	 * length in its own byte.
	 */
	static final int CHUNK_TYPE_BYTE_CODE = 0;
	static final int CHUNK_TYPE_BYTE_LENGTH = 1;
	static final int CHUNK_TYPE_SHORT_CODE = 1;
	static final int CHUNK_TYPE_SHORT_LENGTH = 2;
	static final int CHUNK_TYPE_INT_CODE = 2;
	static final int CHUNK_TYPE_INT_LENGTH = 4;
	static final int CHUNK_TYPE_OTHER = 3;
	/**
	 * All ones in the 6-bit id field, signalling that id - 63 follows in the next byte.
	 */
	public static final int SPECIAL_ID = 0b111111;
	private final int id;
	private final byte[] content;
	private final byte[] encodedHeader;

	private PayloadChunk(int id, byte[] content) {
		this.id = id;
		this.content = content;
		this.encodedHeader = encodeHeader(id, content.length);
	}

	public static PayloadChunk create(int id, byte[] bytes) {
		return new PayloadChunk(id, bytes);
	}

	/**
	 * BigInteger gives the shortest big-endian two's-complement form: 0 becomes one byte, 1000
	 * becomes {0x03, (byte) 0xE8}, and 255 needs a leading zero, making two bytes.
	 */
	public static PayloadChunk create(int id, long number) {
		return new PayloadChunk(id, BigInteger.valueOf(number).toByteArray());
	}

	public static PayloadChunk create(int id, boolean bValid) {
		return new PayloadChunk(id, bValid ? new byte[]{(byte) 0x01} : new byte[]{(byte) 0x00});
	}

	public static PayloadChunk create(int id, String text) {
		try {
			return new PayloadChunk(id, text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new java.lang.RuntimeException(e);
		}
	}

	/**
	 * Lengths 1, 2 and 4 use a 2-bit code; any other length, including 0 and 3, uses type 3 plus a
	 * length byte. Ids below 63 fit the 6-bit field, larger ones take an extra byte. So id 5 with
	 * 2 bytes gives a 1-byte header; id 100 with 4 bytes gives marker 63, code 2, then 37; id 5
	 * with 10 bytes gives 5, type 3, then 10; id 100 with 10 bytes gives 0xFF, 37, 10.
	 */
	private static byte[] encodeHeader(int id, int length) {
		if (length == CHUNK_TYPE_BYTE_LENGTH || length == CHUNK_TYPE_SHORT_LENGTH || length == CHUNK_TYPE_INT_LENGTH) {
			if (id >= SPECIAL_ID) {
				return toByteArrayMediumVariant2(id, length);
			} else {
				return toByteArraySmall(id, length);
			}
		} else {
			if (id >= SPECIAL_ID) {
				return toByteArrayLarge(id, length);
			} else {
				return toByteArrayMediumVariant1(id, length);
			}
		}
	}

	private static byte[] toByteArraySmall(int id, int length) {
		byte[] bytes = new byte[1];
		ByteArrayUtils.writeNumberToByte(bytes, id, 0, 6);
		ByteArrayUtils.writeNumberToByte(bytes, getEncodedLenght(length), 6, 2);
		return bytes;
	}

	private static byte[] toByteArrayMediumVariant1(int id, int length) {
		byte[] bytes = new byte[2];
		ByteArrayUtils.writeNumberToByte(bytes, id, 0, 6);
		ByteArrayUtils.writeNumberToByte(bytes, CHUNK_TYPE_OTHER, 6, 2);
		ByteArrayUtils.writeNumberToByte(bytes, length, 8, 8);
		return bytes;
	}

	private static byte[] toByteArrayMediumVariant2(int id, int length) {
		byte[] bytes = new byte[2];
		ByteArrayUtils.writeNumberToByte(bytes, SPECIAL_ID, 0, 6);
		ByteArrayUtils.writeNumberToByte(bytes, getEncodedLenght(length), 6, 2);
		ByteArrayUtils.writeNumberToByte(bytes, id - SPECIAL_ID, 8, 8);
		return bytes;
	}

	/**
	 * A first byte of all ones is SPECIAL_ID in the id field together with CHUNK_TYPE_OTHER in the
	 * type field.
	 */
	private static byte[] toByteArrayLarge(int id, int length) {
		byte[] bytes = new byte[3];
		ByteArrayUtils.writeNumberToByte(bytes, 0b11111111, 0, 8);
		ByteArrayUtils.writeNumberToByte(bytes, id - SPECIAL_ID, 8, 8);
		ByteArrayUtils.writeNumberToByte(bytes, length, 16, 8);
		return bytes;
	}

	private static int getEncodedLenght(int length) {
		switch (length) {
			case 1: return CHUNK_TYPE_BYTE_CODE;
			case 2: return CHUNK_TYPE_SHORT_CODE;
			case 3:
			case 4: return CHUNK_TYPE_INT_CODE;
			default:
				throw new IllegalArgumentException("valid length argument should be betwen 1 and 4, given : " + length);
		}
	}

	/**
	 * Packing from a UTC calendar makes the content depend only on the instant, not on the default
	 * time zone.
	 */
	public static PayloadChunk create(int id, Date date) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.setTimeInMillis(date.getTime());
		return create(id, DateTimeUtils.packDateTime(cal));
	}

	@Override
	public byte[] toByteArray() {
		byte results[] = new byte[0];

		results = ByteArrayUtils.concatenateArrays(results, encodedHeader);
		results = ByteArrayUtils.concatenateArrays(results, content);

		return results;
	}

	@Override
	public int encodedLength() {
		return encodedHeader.length + content.length;

	}

	@Override
	public String toString() {
		return "PayloadChunk [id=" + id + ", content=" + Arrays.toString(content) + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(content);
		result = prime * result + id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PayloadChunk other = (PayloadChunk) obj;
		if (!Arrays.equals(content, other.content))
			return false;
		if (id != other.id)
			return false;
		return true;
	}

}
