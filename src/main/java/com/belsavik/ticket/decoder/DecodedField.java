package com.belsavik.ticket.decoder;

import com.belsavik.ticket.schema.EnumMember;
import com.belsavik.ticket.schema.EnumSetMembers;
import com.belsavik.ticket.schema.TravelSchemaConstants;
import com.belsavik.ticket.schema.field.type.EnumFieldType;
import com.belsavik.ticket.schema.field.type.EnumSetFieldType;
import com.belsavik.ticket.schema.field.type.FieldType;

import java.util.Date;
import java.util.TimeZone;

// Fully decoded field contents.
public class DecodedField {
	// General ID number.
	private final int generalId;
	
	// Decoded field value bytes.
	private final byte[] valueBytes;
	
	// Field type.
	private FieldType fieldType;
	
	// Label key.
	private String labelKey;
	
	public DecodedField(int generalId, byte[] valueBytes) {
		// Store ID etc.
		this.generalId = generalId;
		this.valueBytes = valueBytes;
		
		// Set initial field type.
		this.fieldType = TravelSchemaConstants.getFieldTypeForFieldId(generalId);
		
		// Set default label key.
		this.labelKey = "";
	}
	
	// Set field type.
	public void setFieldType(FieldType fieldType) {
		this.fieldType = fieldType;
	}
	
	// Get field type.
	public FieldType getFieldType() {
		return fieldType;
	}
	
	// Set label key.
	public void setLabelKey(String labelKey) {
		this.labelKey = labelKey;
	}
	
	// Get label key.
	public String getLabelKey() {
		return labelKey;
	}
	
	// Obtain the interpreted DecodedField as a long.
	public long getLongValue() {
		if(fieldType == null) {
			return 0;
		}
		return fieldType.convertByteArrayToLong(valueBytes);
	}
	
	// Obtain the interpreted DecodedField as a String.
	public String getStringValue() {
		if(fieldType == null) {
			return null;
		}
		return fieldType.convertByteArrayToString(valueBytes);
	}
		
	// Obtain the interpreted DecodedField as a date.
	public Date getDateValue() {
		if(fieldType == null) {
			return null;
		}
		return fieldType.convertByteArrayToDate(valueBytes);
	}
	
	// Obtain the interpreted DecodedField as a date relative to the specified time zone.
	public Date getDateValue(TimeZone timeZone) {
		if(fieldType == null) {
			return null;
		}
		return fieldType.convertByteArrayToDate(valueBytes, timeZone);
	}
	
	// Obtain decoded field as a boolean.
	public boolean getBooleanValue() {
		if(fieldType == null) {
			return false;
		}
		return fieldType.convertByteArrayToBoolean(valueBytes);
	}

	// true if the decoded field contains the supplied enum value.
	public boolean containsEnumSetValue(EnumSetMembers enumMemberToCheckFor) {
		// Get the field type as an enum set
		if(fieldType == null) {
			return false;
		}
		EnumSetFieldType enumSetType = (EnumSetFieldType)fieldType;
		EnumSetMembers enumSet = enumSetType.convertByteArrayToEnumSet(valueBytes);
		return enumSet.contains(enumMemberToCheckFor);
	}

	// true if the decoded field matches the supplied enum value.
	public boolean equalsEnumValue(EnumMember enumMember) {
		// Get the field type as an enum
		if(fieldType == null) {
			return false;
		}
		EnumFieldType enumType = (EnumFieldType)fieldType;
		EnumMember actualEnumMember = enumType.convertByteArrayToEnum(valueBytes);
		return actualEnumMember.equals(enumMember);
	}

	
	// Get the field general ID.
	public int getGeneralId() {
		return generalId;
	}
	
	// Get the raw bytes decoded for the field.
	public byte[] getValueBytes() {
		return valueBytes;
	}
	
	// Output a debugging string.
	public String toString() {
		return "(id = " + this.generalId +") " + this.getLabelKey() + "->" + this.getStringValue();		
	}
}
