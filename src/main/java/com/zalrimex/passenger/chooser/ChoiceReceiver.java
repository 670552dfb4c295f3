package com.zalrimex.passenger.chooser;

/**
 * Receives the choice the user made
 */
public interface ChoiceReceiver<T> {

    /**
     * Chosen
     *
     * @param choice what was chosen
     */
    boolean onChoiceMade(Choice<T> choice);

}
