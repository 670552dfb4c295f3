package com.zalrimex.passenger.model;

/**
 * Request body of the promotion call: the code the passenger typed.
 */
public class PromotionCodeInfo {

    private final String code;

    public PromotionCodeInfo(String code) {
        this.code = code;
    }
}
