/*
 * Edits a saved credit card whose number is masked and whose CVV and expiry stay hidden.
 * fromExistingCreditCard fills the fields with "***" and "**" placeholders and keeps the original
 * card. Each "has been updated" check compares a field with its placeholder or with the original
 * card's value. Validation and buildCreditCard then only use fields the user changed. Any other
 * field keeps the original card's value.
 */
package com.zalrimex.passenger.screenactivity.creditcard.updatecard;

import com.bindroid.trackable.TrackableField;
import com.zalrimex.passenger.model.CreditCard;
import com.zalrimex.passenger.model.PaymentType;
import com.zalrimex.passenger.screenactivity.creditcard.card.CreditCardViewModel;

import org.apache.commons.lang3.StringUtils;

public class CreditCardUpdateViewModel extends CreditCardViewModel {

    private TrackableField<PaymentType> cardType = new TrackableField<>();
    private CreditCard creditCard;

    /**
     * This factory is the route that sets creditCard. The update checks and buildCreditCard
     * dereference it, so a view model made by another route has no original to compare against.
     */
    public static CreditCardUpdateViewModel fromExistingCreditCard(CreditCard creditCard) {
        CreditCardUpdateViewModel viewModel = new CreditCardUpdateViewModel();
        viewModel.setMaskedCardNumber(creditCard.getCardNumber());
        // These placeholders are the markers the update checks look for, so changing them here
        // also means changing getCVVHasBeenUpdated and getExpiryMonthYearHasBeenUpdated.
        viewModel.setCvv("***");
        viewModel.setExpiryMonth("**");
        viewModel.setExpiryYear("**");
        viewModel.setNickname(creditCard.getNickname());
        viewModel.setReceiptEmailAddress(creditCard.getReceiptEmailAddress());
        viewModel.setPaymentMethodReference(creditCard.getPaymentMethodReference());
        viewModel.setCardType(creditCard.getCardType());
        viewModel.setCreditCard(creditCard);
        viewModel.setConcurLink(creditCard.getConcurLink());
        viewModel.setBusinessLink(creditCard.getBusinessLink());
        viewModel.setFraedomLink(creditCard.getFraedomLink());
        viewModel.setChromeRiverLink(creditCard.getChromeRiverLink());
        return viewModel;
    }

    @Override
    public CreditCard buildCreditCard() {
        return new CreditCard.Builder()
                .cardNumber(getMaskedCardNumber())
                .expiryMonth(getExpiryMonthYearHasBeenUpdated() ? getExpiryMonth() : getCreditCard().getExpiryMonth())
                .expiryYear(getExpiryMonthYearHasBeenUpdated() ? getExpiryYear() : getCreditCard().getExpiryYear())
                .cvv(getCVVHasBeenUpdated() ? getCvv() : getCreditCard().getCvv())
                .receiptEmailAddress(getReceiptEmailAddress())
                .nickname(getNickname())
                .concurLink(getConcurLink())
                .businessLink(getBusinessLink())
                .chromeRiverlink(getChromeRiverLink())
                .build();
    }

    @Override
    public boolean getAllValid() {
        // With nothing changed the form counts as invalid, even though every field would pass.
        if (!getHasAnythingBeenUpdated()) {
            return false;
        }

        // Each untouched field passes without its own validator running. For example, an edited
        // nickname with placeholder expiry only needs getNicknameValid.
        return (!getExpiryMonthYearHasBeenUpdated() || getExpiryMonthYearValid())
                && (!getCVVHasBeenUpdated() || getCVVValid())
                && (!getReceiptEmailAddressHasBeenUpdated() || getReceiptEmailAddressValid())
                && (!getNicknameHasBeenUpdated() || getNicknameValid());
    }

    @Override
    public boolean getCVVValid() {
        // StringUtils.length gives 0 for null, so an empty CVV fails. The "***" placeholder has
        // length 3, so it passes for non-AMEX cards.
        String cvvValue = cvv.get();
        if (getCardType() == PaymentType.AMEX) {
            isCreditCardCVVValid = (StringUtils.length(cvvValue) == 4);
        } else {
            isCreditCardCVVValid = (StringUtils.length(cvvValue) == 3);
        }
        return isCreditCardCVVValid;
    }

    /**
     * The saved card's number comes masked (e.g. "4111 XXXX XXXX 1111") and cannot be edited, so
     * it is not run through the Luhn check, which throws on the mask characters.
     */
    @Override
    public boolean getCreditCardNumberValid() {
        return true;
    }

    @Override
    public boolean getExpiryMonthValid() {
        // The "**" placeholder counts as a valid month, so an untouched expiry never fails here.
        if (StringUtils.equals(getExpiryMonth(), "**")) {
            return true;
        }
        return super.getExpiryMonthValid();
    }

    @Override
    protected boolean validDate(Integer month, Integer year) {
        // The date check only runs once month or year has been edited away from "**".
        return !getExpiryMonthYearHasBeenUpdated() || super.validDate(month, year);
    }

    public boolean getHasAnythingBeenUpdated() {
        return getExpiryMonthYearHasBeenUpdated() || getCVVHasBeenUpdated() || getReceiptEmailAddressHasBeenUpdated() || getNicknameHasBeenUpdated();
    }

    private boolean getExpiryMonthYearHasBeenUpdated() {
        // Editing just the month or just the year is enough. buildCreditCard then takes both
        // values from the fields.
        return !(StringUtils.equals("**", getExpiryMonth())) || !(StringUtils.equals("**", getExpiryYear()));
    }

    private boolean getCVVHasBeenUpdated() {
        return !(StringUtils.equals("***", getCvv()));
    }

    private boolean getReceiptEmailAddressHasBeenUpdated() {
        // StringUtils.equals is null-safe, so two null addresses count as unchanged.
        return !(StringUtils.equals(getCreditCard().getReceiptEmailAddress(), getReceiptEmailAddress()));
    }

    private boolean getNicknameHasBeenUpdated() {
        return !(StringUtils.equals(getCreditCard().getNickname(), getNickname()));
    }

    public PaymentType getCardType() {
        return cardType.get();
    }

    protected void setCardType(PaymentType cardType) {
        this.cardType.set(cardType);
    }

    /**
     * The masked number lives in the inherited cardNumber field, so the base class's card number
     * bindings show the mask.
     */
    public String getMaskedCardNumber() {
        return cardNumber.get();
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        cardNumber.set(maskedCardNumber);
    }

    private CreditCard getCreditCard() {
        return creditCard;
    }

    private void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }
}
