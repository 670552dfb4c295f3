/*
 * Backs the form for adding a credit card. The two factory methods prefill the receipt email, and
 * the employer factory also attaches a business link. prettyCardNumber reformats an entered number
 * into groups of four. The validity checks combine the base-class field checks; the CVV length
 * depends on whether Lunh.isAmex accepts the number. buildCreditCard copies the current field
 * values into a CreditCard.
 */
package com.zalrimex.passenger.screenactivity.creditcard.addcard;

import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.BusinessLink;
import com.zalrimex.passenger.model.CreditCard;
import com.zalrimex.passenger.model.Employer;
import com.zalrimex.passenger.screenactivity.creditcard.card.CreditCardViewModel;
import com.zalrimex.passenger.util.Lunh;

import org.apache.commons.lang3.StringUtils;

public class CreditCardAddViewModel extends CreditCardViewModel
{
    /**
     * A null account still returns an empty model, with no receipt email set.
     */
    public static CreditCardAddViewModel createModelFromAccount(Account account)
    {
        CreditCardAddViewModel vm = new CreditCardAddViewModel();

        if (account != null)
        {
            vm.setReceiptEmailAddress(account.getEmailAddress());
        }

        return vm;
    }

    /**
     * With a null employer the model has neither a business link nor a receipt email.
     */
    public static CreditCardAddViewModel createModelFromEmployer(Employer employer)
    {
        CreditCardAddViewModel viewModel = new CreditCardAddViewModel();

        if (employer != null)
        {
            viewModel.setBusinessLink(
                    new BusinessLink.Builder()
                            .companyName(employer.getOrganisationName())
                            .linkCode("")
                            .organisationReference(employer.getOrganisationReference())
                            .build());

            viewModel.setReceiptEmailAddress(employer.getEmail());
        }

        return viewModel;
    }

    /**
     * Whitespace is stripped first, so numbers that already contain spaces are regrouped rather
     * than doubled. The condition is true only at indexes 4, 8 and 12 onward, so
     * "4111111111111111" becomes "4111 1111 1111 1111" and "12345" becomes "1234 5". A null input
     * is returned as null.
     */
    public static String prettyCardNumber(String ccNum)
    {
        if (ccNum != null)
        {
            ccNum = ccNum.replaceAll("\\s", "");
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < ccNum.length(); i++)
            {
                // Separate the digits into groups of four
                if (i != 0 && (i + 1) % 4 == 1)
                {
                    result.append(' ');
                }
                result.append(ccNum.charAt(i));
            }

            return result.toString();
        }

        return ccNum;
    }

    /**
     * The card number is passed without whitespace. Only the concur and business links are carried
     * over; the base class's other link fields and the payment method reference are not set here.
     */
    @Override
    public CreditCard buildCreditCard()
    {
        return new CreditCard.Builder()
                .cardNumber(getCardNumberNoWhitespace())
                .expiryMonth(getExpiryMonth())
                .expiryYear(getExpiryYear())
                .cvv(getCvv())
                .receiptEmailAddress(getReceiptEmailAddress())
                .nickname(getNickname())
                .concurLink(getConcurLink())
                .businessLink(getBusinessLink())
                .build();
    }

    /**
     * When the card number fails getCardNumberValid, the flag is left unchanged, so the method
     * returns whatever was last stored. That is false if it has never been set.
     */
    @Override
    public boolean getCVVValid()
    {
        String creditCardCVV = cvv.get();

        // The CVV length only means something once the number is known, because the required
        // length depends on the card type.
        if (getCardNumberValid())
        {
            if (Lunh.isAmex(getCardNumberNoWhitespace()))
            {
                // Amex cards have 4 digit code
                isCreditCardCVVValid = StringUtils.length(creditCardCVV) == 4;
            }
            else
            {
                // Other cards have 3 digit code
                isCreditCardCVVValid = StringUtils.length(creditCardCVV) == 3;
            }
        }

        return isCreditCardCVVValid;
    }

    /**
     * The && operators short-circuit, so getCVVValid runs, and refreshes the CVV flag, only when
     * the card number and expiry date have already passed.
     */
    @Override
    public boolean getAllValid()
    {
        return getCardNumberValid() &&
                getExpiryMonthYearValid() &&
                getCVVValid() &&
                getReceiptEmailAddressValid() &&
                getNicknameValid();
    }

    @Override
    protected boolean getCardNumberValid()
    {
        return Lunh.isOK(getCardNumberNoWhitespace());
    }
}
