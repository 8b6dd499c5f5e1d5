package com.norvalia.model;

/**
 * A member below the logged-in member, as the member pickers offer it.
 */
public class FirmItem {

    private String firmId = "";
    private String memberCode = "";
    private String firmName = "";
    private String name = "";
    private int memberType;

    public FirmItem(String firmId, String memberCode, String firmName, String name, int memberType) {
        this.firmId = firmId;
        this.memberCode = memberCode;
        this.firmName = firmName;
        this.name = name;
        this.memberType = memberType;
    }

    public String getFirmId() {
        return firmId;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getName() {
        return name;
    }

    public int getMemberType() {
        return memberType;
    }

    /**
     * The text the member pickers show and put in the field.
     */
    @Override
    public String toString() {
        return firmName;
    }
}
