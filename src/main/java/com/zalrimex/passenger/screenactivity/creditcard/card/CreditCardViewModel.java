/*
 * Abstract base for card form models. It keeps each input field in a TrackableField and validates
 * the number, expiry, emails and nickname. It switches the save buttons between "Close" and "Save"
 * depending on whether their input is blank. Some checks store their result in boolean flags, and
 * the is* accessors only return those stored values, so the matching get*Valid method must run
 * first. Subclasses supply the CVV rule, the overall validity check and the CreditCard
 * construction.
 */
package com.zalrimex.passenger.screenactivity.creditcard.card;

import android.util.Patterns;

import com.bindroid.trackable.TrackableField;
import com.zalrimex.passenger.model.BusinessLink;
import com.zalrimex.passenger.model.ChromeRiverLink;
import com.zalrimex.passenger.model.ConcurLink;
import com.zalrimex.passenger.model.CreditCard;
import com.zalrimex.passenger.model.FraedomLink;
import com.zalrimex.passenger.util.Lunh;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class CreditCardViewModel
{
    protected TrackableField<String> cardNumber = new TrackableField<>();
    protected TrackableField<String> expiryMonth = new TrackableField<>();
    protected TrackableField<String> expiryYear = new TrackableField<>();
    protected TrackableField<String> cvv = new TrackableField<>();
    protected TrackableField<String> receiptEmailAddress = new TrackableField<>();
    protected TrackableField<String> fraedomEmailAddress = new TrackableField<>();
    protected TrackableField<String> chromeRiverEmailAddress = new TrackableField<>();
    protected TrackableField<String> nickname = new TrackableField<>();
    protected TrackableField<ConcurLink> concurLink = new TrackableField<>();
    protected TrackableField<BusinessLink> businessLink = new TrackableField<>();
    protected TrackableField<FraedomLink> fraedomLink = new TrackableField<>();
    protected TrackableField<ChromeRiverLink> chromeRiverLink = new TrackableField<>();
    protected TrackableField<String> paymentMethodReference = new TrackableField<>();
    /**
     * These start at "Close", which matches what the setters below choose for blank input.
     */
    protected TrackableField<String> saveFraedomEmailButtonDisplayText = new TrackableField<>("Close");
    protected TrackableField<String> saveChromeRiverEmailButtonDisplayText = new TrackableField<>("Close");
    protected TrackableField<String> saveBusinessLinkButtonDisplayText = new TrackableField<>("Close");
    /**
     * The number, month and year flags are written only by getCreditCardNumberValid,
     * getExpiryMonthValid and getExpiryYearValid. The CVV flag is protected so that a subclass's
     * getCVVValid can write it. All four are false until their check first runs.
     */
    private boolean isCreditCardNumberValid;
    private boolean isCreditCardExpiryMonthValid;
    private boolean isCreditCardExpiryYearValid;
    protected boolean isCreditCardCVVValid;
    protected TrackableField<String> businessLinkCode = new TrackableField<>();
    private TrackableField<String> cardReference = new TrackableField<>();

    public abstract boolean getCVVValid();

    public abstract boolean getAllValid();

    public boolean isCreditCardNumberValid()
    {
        return isCreditCardNumberValid;
    }

    public boolean isCreditCardExpiryMonthValid()
    {
        return isCreditCardExpiryMonthValid;
    }

    public boolean isCreditCardExpiryYearValid()
    {
        return isCreditCardExpiryYearValid;
    }

    public boolean isCreditCardCVVValid()
    {
        return isCreditCardCVVValid;
    }

    /**
     * Any parse failure gives null, including a null or empty field, non-digits, or surrounding
     * spaces. For example "07" gives 7, while " 7" gives null.
     */
    protected Integer getExpiryMonthInt()
    {
        try
        {
            String val = expiryMonth.get();
            return Integer.parseInt(val);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    protected Integer getExpiryYearInt()
    {
        try
        {
            String val = expiryYear.get();
            return Integer.parseInt(val);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Setting the code also updates the button text, so clearing the code turns the button back to
     * "Close".
     */
    public void setBusinessLinkCode(String value)
    {
        businessLinkCode.set(value);
        setSaveBusinessLinkButtonDisplayText(value);
    }

    public String getBusinessLinkCode()
    {
        return businessLinkCode.get();
    }

    public String getSaveFraedomEmailButtonDisplayText()
    {
        return saveFraedomEmailButtonDisplayText.get();
    }

    public String getSaveChromeRiverEmailButtonDisplayText()
    {
        return saveChromeRiverEmailButtonDisplayText.get();
    }

    public String getSaveBusinessLinkButtonDisplayText()
    {
        return saveBusinessLinkButtonDisplayText.get();
    }

    /**
     * Blank means null, empty or whitespace only, and gives "Close"; any other text gives "Save".
     * The two methods that follow apply the same rule.
     */
    public void setSaveFraedomEmailButtonDisplayTextByEmailAddress(String fraedomEmailAddress)
    {
        String buttonDisplayText = StringUtils.isBlank(fraedomEmailAddress) ? "Close" : "Save";

        saveFraedomEmailButtonDisplayText.set(buttonDisplayText);
    }

    public void setSaveChromeRiverEmailButtonDisplayTextByEmailAddress(String chromeRiverEmailAddress)
    {
        String buttonDisplayText = StringUtils.isBlank(chromeRiverEmailAddress) ? "Close" : "Save";

        saveChromeRiverEmailButtonDisplayText.set(buttonDisplayText);
    }

    public void setSaveBusinessLinkButtonDisplayText(String businessLinkCode)
    {
        String buttonDisplayText = StringUtils.isBlank(businessLinkCode) ? "Close" : "Save";

        saveBusinessLinkButtonDisplayText.set(buttonDisplayText);
    }

    /**
     * A month such as 13 parses as an integer but still fails here, because validDate rejects it.
     */
    protected boolean getExpiryMonthYearValid()
    {
        return validDate(getExpiryMonthInt(), getExpiryYearInt());
    }

    /**
     * Month and year are padded to two digits and parsed as "MMyy", then moved to the last day of
     * that month, e.g. 7 and 26 give "0726", which is 31 July 2026 at the end of the day. The
     * result is valid only if now is before that instant. A null argument, a month outside 1–12 or
     * any parse failure returns false.
     */
    protected boolean validDate(Integer monthInt, Integer yearInt)
    {
        DateTimeFormatter fmt = DateTimeFormat.forPattern("MMyy");

        try
        {
            DateTime d = fmt.parseDateTime(String.format("%02d%02d", monthInt, yearInt)).dayOfMonth().withMaximumValue()
                    .millisOfDay().withMaximumValue();

            return DateTime.now().isBefore(d);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * The receipt email is required: blank input fails before the pattern is tried.
     */
    public boolean getReceiptEmailAddressValid()
    {
        String emailAddress = getReceiptEmailAddress();
        return StringUtils.isNotBlank(emailAddress) &&
                Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }

    public boolean getFraedomEmailAddressValid()
    {
        return isExpenseManagementEmailAddressValid(getFraedomEmailAddress());
    }

    public boolean getChromeRiverEmailAddressValid()
    {
        return isExpenseManagementEmailAddressValid(getChromeRiverEmailAddress());
    }

    /**
     * Expense management emails are optional: a blank value is valid, and any other value must
     * match Patterns.EMAIL_ADDRESS.
     */
    private boolean isExpenseManagementEmailAddressValid(String emailAddress)
    {
        return StringUtils.isBlank(emailAddress) ||
                StringUtils.isNotBlank(emailAddress) &&
                        Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }

    /**
     * If the year is missing or unparseable, only the range 1–12 is checked, so month 3 alone
     * passes. Once a year parses, the full date check applies, so the same month fails if that
     * month and year have already ended.
     */
    public boolean getExpiryMonthValid()
    {
        Integer monthInt = getExpiryMonthInt();
        Integer yearInt = getExpiryYearInt();

        if (yearInt == null)
        {
            isCreditCardExpiryMonthValid = (monthInt != null && monthInt > 0 && monthInt <= 12);
        }
        else
        {
            isCreditCardExpiryMonthValid = validDate(monthInt, yearInt);
        }

        return isCreditCardExpiryMonthValid;
    }

    /**
     * If the month is missing, the year is checked as month 12, so a year is accepted until the
     * end of its December. If the year is missing, validDate fails and the flag becomes false.
     */
    public boolean getExpiryYearValid()
    {
        Integer monthInt = getExpiryMonthInt();
        Integer yearInt = getExpiryYearInt();

        if (monthInt == null)
        {
            isCreditCardExpiryYearValid = validDate(12, yearInt);

        }
        else
        {
            isCreditCardExpiryYearValid = validDate(monthInt, yearInt);
        }

        return isCreditCardExpiryYearValid;
    }

    /**
     * Removes every whitespace character, so "4111 1111" becomes "41111111"; null stays null.
     */
    protected String getCardNumberNoWhitespace()
    {
        String ccNum = cardNumber.get();
        return ccNum != null ? ccNum.replaceAll("\\s", "") : null;
    }

    protected boolean getCardNumberValid()
    {
        return Lunh.isOK(getCardNumberNoWhitespace());
    }

    /**
     * Numbers shorter than 13 characters after stripping fail without calling Lunh.isOK.
     * StringUtils.length treats null as 0, so a null number fails as well.
     */
    public boolean getCreditCardNumberValid()
    {
        String ccNum = getCardNumberNoWhitespace();

        if (StringUtils.length(ccNum) < 13)
        {
            isCreditCardNumberValid = false;
        }
        else
        {
            isCreditCardNumberValid = Lunh.isOK(ccNum);
        }

        return isCreditCardNumberValid;
    }

    /**
     * Uses isNotEmpty rather than isNotBlank, so a nickname of only spaces passes.
     */
    protected boolean getNicknameValid()
    {
        return StringUtils.isNotEmpty(getNickname());
    }

    public String getExpiryMonth()
    {
        return expiryMonth.get();
    }

    public void setExpiryMonth(String expiryMonth)
    {
        this.expiryMonth.set(expiryMonth);
    }

    public String getExpiryYear()
    {
        return expiryYear.get();
    }

    public void setExpiryYear(String expiryYear)
    {
        this.expiryYear.set(expiryYear);
    }

    public String getCvv()
    {
        return cvv.get();
    }

    public void setCvv(String cvv)
    {
        this.cvv.set(cvv);
    }

    public String getReceiptEmailAddress()
    {
        return receiptEmailAddress.get();
    }

    public void setReceiptEmailAddress(String receiptEmailAddress)
    {
        this.receiptEmailAddress.set(receiptEmailAddress);
    }

    public void setFraedomEmailAddress(String fraedomEmailAddress)
    {
        this.fraedomEmailAddress.set(fraedomEmailAddress);
        setSaveFraedomEmailButtonDisplayTextByEmailAddress(fraedomEmailAddress);
    }

    public String getFraedomEmailAddress()
    {
        return fraedomEmailAddress.get();
    }

    public void setChromeRiverEmailAddress(String chromeRiverEmailAddress)
    {
        this.chromeRiverEmailAddress.set(chromeRiverEmailAddress);
        setSaveChromeRiverEmailButtonDisplayTextByEmailAddress(chromeRiverEmailAddress);
    }

    public String getChromeRiverEmailAddress()
    {
        return chromeRiverEmailAddress.get();
    }

    public String getNickname()
    {
        return nickname.get();
    }

    public void setNickname(String nickname)
    {
        this.nickname.set(nickname);
    }

    public String getCardNumber()
    {
        return cardNumber.get();
    }

    public void setCardNumber(String cardNumber)
    {
        this.cardNumber.set(cardNumber);
    }

    public ConcurLink getConcurLink()
    {
        return concurLink.get();
    }

    public FraedomLink getFraedomLink()
    {
        return fraedomLink.get();
    }

    /**
     * The link setters return this, so calls can be chained.
     */
    public CreditCardViewModel setChromeRiverLink(ChromeRiverLink value)
    {
        this.chromeRiverLink.set(value);

        return this;
    }

    public ChromeRiverLink getChromeRiverLink()
    {
        return chromeRiverLink.get();
    }

    public CreditCardViewModel setFraedomLink(FraedomLink value)
    {
        this.fraedomLink.set(value);

        return this;
    }

    public CreditCardViewModel setConcurLink(ConcurLink value)
    {
        this.concurLink.set(value);

        return this;
    }

    public BusinessLink getBusinessLink()
    {
        return businessLink.get();
    }

    public CreditCardViewModel setBusinessLink(BusinessLink value)
    {
        businessLink.set(value);

        return this;
    }

    public String getPaymentMethodReference()
    {
        return paymentMethodReference.get();
    }

    public void setPaymentMethodReference(String value)
    {
        paymentMethodReference.set(value);
    }

    public abstract CreditCard buildCreditCard();
}
