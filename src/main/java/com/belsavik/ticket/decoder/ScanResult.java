package com.belsavik.ticket.decoder;

import java.util.Vector;

// Fully decoded scan result.
public class ScanResult {
	// Possible values for decryptResult.
	public static final int DECRYPT_SUCCEEDED = 0;
	public static final int DECRYPT_FAILED_GENERAL = 1;
	public static final int DECRYPT_FAILED_SHA_MISMATCH = 2;
	public static final int DECRYPT_FAILED_HEADER_MISMATCH = 3;
	public static final int DECRYPT_FAILED_UNKNOWN_SCHEMA_ID = 4;
	
	// Original payload.
	private final String originalPayload;
	
	// Decode result.
	private int decryptResult = -1;
	
	// Partial payload bytes for core fields.
	private byte[] payloadCoreFieldsData;
	
	// Partial payload bytes for extra fields.
	private byte[] payloadExtraFieldsData;
	
	// Vector of DecodedFields results.
	private final Vector decodedFields;
	
	// Create a default scan result.
	public ScanResult(String originalPayload) {
		this.originalPayload = originalPayload;
		this.decodedFields = new Vector();
	}
	
	// Get the issuer ID of the ticket scanned, which is the first two characters of the
	// original payload string.
	public String getIssuerId() {
		if(originalPayload == null || originalPayload.length() < 2) {
			return null;
		}
		
		return originalPayload.substring(0, 2);
	}
	
	// Get the original payload given for decoding.
	public String getOriginalPayload() {
		return originalPayload;
	}
	
	// Set the decode result.
	public void setDecryptResult(int decryptResult) {
		this.decryptResult = decryptResult;
	}
	
	// Get the decode result.
	public int getDecryptResult() {
		return decryptResult;
	}
	
	// Set the bytes for decoded core fields.
	public void setPayloadCoreFieldsData(byte[] payloadCoreFieldsData) {
		this.payloadCoreFieldsData = payloadCoreFieldsData;
	}
	
	// Get the bytes for decoded core fields.
	public byte[] getPayloadCoreFieldsData() {
		return payloadCoreFieldsData;
	}
	
	// Set the bytes for decoded extra fields.
	public void setPayloadExtraFieldsData(byte[] payloadExtraFieldsData) {
		this.payloadExtraFieldsData = payloadExtraFieldsData;
	}

	// Get the bytes for decoded extra fields.
	public byte[] getPayloadExtraFieldsData() {
		return payloadExtraFieldsData;
	}
	
	// Add a decoded field to the ScanResult.
	public void addDecodedField(DecodedField decodedField) {
		this.decodedFields.add(decodedField);
	}

	// Remove a decoded field from the ScanResult.
	public void removeDecodedField(DecodedField decodedField) {
		this.decodedFields.removeElement(decodedField);
	}

	
	// Clear decoded fields.
	public void clearDecodedFields() {
		this.decodedFields.clear();
	}
	
	// Get the number of decoded fields.
	public int getNumberOfDecodedFields() {
		return this.decodedFields.size();
	}
	
	// Get a decoded field.
	public DecodedField getDecodedFieldByIndex(int index) {
		return (DecodedField)decodedFields.get(index);
	}
	
	// Get a decoded field by id
	public DecodedField getDecodedFieldByGeneralId(int generalId) {
		for(int fieldIndex = 0; fieldIndex < this.getNumberOfDecodedFields(); ++fieldIndex) {
			DecodedField thisField = getDecodedFieldByIndex(fieldIndex);
			if(thisField.getGeneralId() == generalId) {
				return thisField;
			}
		}
		
		return null;
	}

	// Get an array of decoded fields by id
	public Vector getDecodedFieldsByGeneralId(int generalId) {
		Vector retVal = new Vector();
		
		for(int fieldIndex = 0; fieldIndex < this.getNumberOfDecodedFields(); ++fieldIndex) {
			DecodedField thisField = getDecodedFieldByIndex(fieldIndex);
			if(thisField.getGeneralId() == generalId) {
				retVal.add(thisField);
			}
		}
		
		return retVal;
	}
}
