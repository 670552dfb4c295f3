package com.zalrimex.passenger.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The passenger's account as the server returns it and as it is stored under "userAccount".
 */
public class Account {

    private String name;
    private String mobileNumber;
    private String emailAddress;
    private BigDecimal creditBalance;
    private List<Employer> employers = new ArrayList<>();
    private PaymentMethodInfo paymentMethods = new PaymentMethodInfo();
    private List<RewardProgram> rewardPrograms = new ArrayList<>();
    private List<PreferredDriver> preferredDrivers = new ArrayList<>();

    /**
     * For Gson, so the list defaults above apply to a reply that leaves them out.
     */
    Account() {
    }

    public Account(String name, String mobileNumber) {
        this.name = name;
        this.mobileNumber = mobileNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public BigDecimal getCreditBalance() {
        return creditBalance;
    }

    public List<Employer> getEmployers() {
        return employers;
    }

    public PaymentMethodInfo getPaymentMethods() {
        return paymentMethods;
    }

    public List<PreferredDriver> getPreferredDrivers() {
        return preferredDrivers;
    }

    public boolean hasEmployers() {
        return employers != null && !employers.isEmpty();
    }

    /**
     * True when the passenger has at least one card or corporate account to pay with.
     */
    public boolean hasPaymentOptions() {
        return paymentMethods != null
                && (!paymentMethods.getCards().isEmpty() || !paymentMethods.getAccounts().isEmpty());
    }

    /**
     * The first card still waiting for verification, or null when there is none.
     */
    public CreditCard pendingVerificationCard() {
        if (paymentMethods != null) {
            for (CreditCard card : paymentMethods.getCards()) {
                if (card.getStatus() == CardStatus.PendingVerification) {
                    return card;
                }
            }
        }
        return null;
    }

    /**
     * The first reward program of type "QANTAS_FREQUENT_FLYER", or null when the passenger has
     * not linked one.
     */
    public RewardProgram getQantasFrequentFlyerRewardProgram() {
        if (rewardPrograms != null) {
            for (RewardProgram rewardProgram : rewardPrograms) {
                if ("QANTAS_FREQUENT_FLYER".equals(rewardProgram.getType())) {
                    return rewardProgram;
                }
            }
        }
        return null;
    }
}
