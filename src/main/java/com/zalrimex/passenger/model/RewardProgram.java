package com.zalrimex.passenger.model;

/**
 * A passenger's membership of a reward program, such as "QANTAS_FREQUENT_FLYER". Sent to link
 * the passenger; the server's reply adds the reference used to unlink.
 */
public class RewardProgram {

    private String rewardProgramReference;
    private String type;
    private String membershipNumber;
    private String lastName;

    public RewardProgram(String membershipNumber, String lastName) {
        this.membershipNumber = membershipNumber;
        this.lastName = lastName;
    }

    public String getRewardProgramReference() {
        return rewardProgramReference;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public String getLastName() {
        return lastName;
    }
}
