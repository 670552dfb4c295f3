/*
 * Backs the reward program link form with trackable last name, membership number and reward
 * reference fields. The reward reference acts as the linked state: null means unlinked, which
 * gives a "Save" button and editable fields, while any value gives "Remove Link" and locks the
 * fields. The save button is enabled only while both the name and the number pass their length
 * checks.
 */
package com.zalrimex.passenger.screenactivity.setting.qantas;

import com.bindroid.trackable.TrackableField;
import com.zalrimex.passenger.model.RewardProgram;

public class QantasFrequentFlyerRewardProgramViewModel {

    // Editables

    private TrackableField<String> lastName = new TrackableField<>();
    private TrackableField<String> membershipNumber = new TrackableField<>();
    private TrackableField<String> rewardReferenceNumber = new TrackableField<>();

    /**
     * A null program yields an empty, unlinked model.
     */
    public static QantasFrequentFlyerRewardProgramViewModel fromRewardProgram(RewardProgram rewardProgram) {
        QantasFrequentFlyerRewardProgramViewModel model = new QantasFrequentFlyerRewardProgramViewModel();
        if (rewardProgram != null) {
            model.setLastName(rewardProgram.getLastName());
            model.setMembershipNumber(rewardProgram.getMembershipNumber());
            model.setRewardReferenceNumber(rewardProgram.getRewardProgramReference());
        }
        return model;
    }

    public String getLastName() {
        return lastName.get();
    }

    public void setLastName(String lastName) {
        this.lastName.set(lastName);
    }

    public String getMembershipNumber() {
        return membershipNumber.get();
    }

    public void setMembershipNumber(String membershipNumber) {
        this.membershipNumber.set(membershipNumber);
    }

    public String getRewardReferenceNumber() {
        return rewardReferenceNumber.get();
    }

    public void setRewardReferenceNumber(String rewardReferenceNumber) {
        this.rewardReferenceNumber.set(rewardReferenceNumber);
    }

    private boolean isLastNameValid() {
        // Needs at least two characters, so "A" fails and "Li" passes.
        return getLastName() != null && getLastName().length() > 1;
    }

    private boolean isMembershipNumberValid() {
        // Needs at least four characters, so "123" fails and "1234" passes.
        return getMembershipNumber() != null && getMembershipNumber().length() > 3;
    }

    public String getSaveButtonText() {
        return getRewardReferenceNumber() == null ? "Save" : "Remove Link";
    }

    public Boolean getEditTextEnabled() {
        return getRewardReferenceNumber() == null;
    }

    /**
     * Applies in both states, so the remove button also stays disabled if the stored name or
     * number fail the checks.
     */
    public boolean getSaveButtonEnabled() {
        return isLastNameValid() && isMembershipNumberValid();
    }
}
