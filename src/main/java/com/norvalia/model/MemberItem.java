package com.norvalia.model;

/**
 * A member of the member list, with the mobile number the list shows.
 */
public class MemberItem extends FirmItem {

    private final String mobileNo;

    public MemberItem(String firmId, String memberCode, String firmName, String name, String mobileNo, int memberType) {
        super(firmId, memberCode, firmName, name, memberType);
        this.mobileNo = mobileNo;
    }

    @Override
    public String toString() {
        return getFirmName() + " (" + getMemberCode() + ")\n" + getName() + "  " + mobileNo;
    }
}
