/*
 * Holds one payment card's details as an immutable core built through the nested Builder, plus
 * mutable status and verification info. Callers fill a Builder with setters that each return the
 * builder, then call build, which passes the builder to the package-private constructor to copy
 * its values. To change a built card, seed a new Builder from it, adjust fields and build again.
 * toString hides the card number and CVV behind asterisks.
 */
package com.zalrimex.passenger.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class CreditCard {

    /**
     * Set once from the builder; the eleven final fields are fixed at construction, and only
     * status and verification have setters.
     */
    private final String nickname;
    private final String cardNumber;
    private final String expiryMonth;
    private final String expiryYear;
    private final String cvv;
    private final PaymentType cardType;
    private final String receiptEmailAddress;
    private final ConcurLink concurLink;
    private final BusinessLink businessLink;
    private final FraedomLink fraedomLink;
    private final ChromeRiverLink chromeRiverLink;
    /**
     * Not part of the builder: the constructor does not assign it, so a card from build starts
     * with it null.
     */
    private String paymentMethodReference;
    private CardStatus status;
    private CardVerificationInfo verification;

    public CardStatus getStatus() {
        return status;
    }

    public void setStatus(CardStatus status) {
        this.status = status;
    }

    public CardVerificationInfo getVerification() {
        return verification;
    }

    public void setVerification(CardVerificationInfo verification) {
        this.verification = verification;
    }

    /**
     * Package-private, so code outside this package must go through Builder.build; the builder's
     * values are copied into the card, so later calls on the same builder do not change a card
     * already built.
     */
    CreditCard(Builder builder) {
        nickname = builder.nickname;
        cardNumber = builder.cardNumber;
        expiryMonth = builder.expiryMonth;
        expiryYear = builder.expiryYear;
        cvv = builder.cvv;
        cardType = builder.cardType;
        receiptEmailAddress = builder.receiptEmailAddress;
        concurLink = builder.concurLink;
        businessLink = builder.businessLink;
        fraedomLink = builder.fraedomLink;
        chromeRiverLink = builder.chromeRiverLink;
    }

    public String getPaymentMethodReference() {
        return paymentMethodReference;
    }
    public String getNickname() {
        return nickname;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getCvv() {
        return cvv;
    }

    public PaymentType getCardType() {
        return cardType;
    }

    public String getReceiptEmailAddress() {
        return receiptEmailAddress;
    }

    public ConcurLink getConcurLink() {
        return concurLink;
    }

    public BusinessLink getBusinessLink() {
        return businessLink;
    }

    public FraedomLink getFraedomLink() {
        return fraedomLink;
    }

    public ChromeRiverLink getChromeRiverLink() {
        return chromeRiverLink;
    }

    @Override
    public String toString() {
        // Prints four asterisks for the card number and three for the CVV whenever they are
        // present, so output shows whether they are set without their digits, and null stays null.
        // Expiry, email and links print as they are, and status and verification are left out.
        return new ToStringBuilder(this)
                .append("nickname", nickname)
                .append("cardNumber", cardNumber == null ? null : "****")
                .append("expiryMonth", expiryMonth)
                .append("expiryYear", expiryYear)
                .append("cvv", cvv == null ? null : "***")
                .append("cardType", cardType)
                .append("receiptEmailAddress", receiptEmailAddress)
                .append("businessLink", businessLink)
                .append("concurLink", concurLink)
                .append("paymentMethodReference", paymentMethodReference)
                .append("fraedomLink", fraedomLink)
                .append("chromeRiver", chromeRiverLink)
                .toString();
    }

    /**
     * Mutable, unsynchronised collector of constructor values; each setter returns this so calls
     * chain, e.g. new Builder().nickname("Work").cardNumber(n).build().
     */
    public static final class Builder {

        private String nickname;
        private String cardNumber;
        private String expiryMonth;
        private String expiryYear;
        private String cvv;
        private PaymentType cardType;
        private String receiptEmailAddress;
        private ConcurLink concurLink;
        private BusinessLink businessLink;
        private FraedomLink fraedomLink;
        private ChromeRiverLink chromeRiverLink;

        public Builder() {
        }

        /**
         * Starts from an existing card so one field can be replaced and a fresh card built; copies
         * only the eleven final fields, so the source's status, verification and payment method
         * reference are not carried over. The builder has no card type setter, so this constructor
         * is the only way shown here to give a built card a type.
         */
        public Builder(CreditCard card) {
            this.nickname = card.nickname;
            this.cardNumber = card.cardNumber;
            this.expiryMonth = card.expiryMonth;
            this.expiryYear = card.expiryYear;
            this.cvv = card.cvv;
            this.cardType = card.cardType;
            this.receiptEmailAddress = card.receiptEmailAddress;
            this.concurLink = card.concurLink;
            this.businessLink = card.businessLink;
            this.fraedomLink = card.fraedomLink;
            this.chromeRiverLink = card.chromeRiverLink;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder cardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
            return this;
        }

        public Builder expiryMonth(String expiryMonth) {
            this.expiryMonth = expiryMonth;
            return this;
        }

        public Builder expiryYear(String expiryYear) {
            this.expiryYear = expiryYear;
            return this;

        }

        public Builder cvv(String cvv) {
            this.cvv = cvv;
            return this;
        }

        public Builder receiptEmailAddress(String receiptEmailAddress) {
            this.receiptEmailAddress = receiptEmailAddress;
            return this;
        }

        public Builder concurLink(ConcurLink link) {
            this.concurLink = link;
            return this;
        }

        public Builder businessLink(BusinessLink link) {
            this.businessLink = link;
            return this;
        }

        public Builder fraedomLink(FraedomLink link) {
            this.fraedomLink = link;
            return this;
        }

        public Builder chromeRiverlink(ChromeRiverLink link) {
            this.chromeRiverLink = link;
            return this;
        }

        /**
         * Each call creates a new card from the builder's current values, so one builder can
         * produce several independent cards.
         */
        public CreditCard build() {
            return new CreditCard(this);
        }
    }

}
