/*
 * Groups ETransformer instances by model type. The one shown wraps a cancellation reason as a
 * choice labelled with its display value rather than with a string resource.
 */
package com.zalrimex.passenger.util;

import com.atomicleopard.expressive.ETransformer;
import com.zalrimex.passenger.chooser.Choice;
import com.zalrimex.passenger.chooser.NonResourceChoice;

public class Transformers {

    public static class CancellationReason {
        /**
         * The model type must be fully qualified because this nested class shares the simple name
         * CancellationReason.
         */
        public static final ETransformer<com.zalrimex.passenger.model.CancellationReason,
                Choice<com.zalrimex.passenger.model.CancellationReason>>
                ToChoice = new ETransformer<com.zalrimex.passenger.model.CancellationReason, Choice<com.zalrimex.passenger.model.CancellationReason>>() {

            @Override
            public Choice<com.zalrimex.passenger.model.CancellationReason> from(com.zalrimex.passenger.model.CancellationReason reason) {
                return new NonResourceChoice<>(reason, reason.getDisplayValue());
            }
        };
    }
}
