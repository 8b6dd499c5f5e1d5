/*
 * Holds the settings of one form field exactly as its caller sets them. Id, name and type start
 * empty, the three ints start at 0 and mandatory starts false. Values are stored as given, with no
 * range or length checks.
 */
package com.norvalia.common;

/**
 * One input field of a bill-payment service form.
 */
public class FieldDefinition {

    private String fieldId = "";
    private String fieldName = "";
    private String fieldType = "";
    private int maxLength;
    /**
     * isPf and isAf are ints, not booleans, so any number set is kept as is.
     */
    private int isPf;
    private int isAf;
    private boolean mandatory;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getIsPf() {
        return isPf;
    }

    public void setIsPf(int isPf) {
        this.isPf = isPf;
    }

    public void setIsAf(int isAf) {
        this.isAf = isAf;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
