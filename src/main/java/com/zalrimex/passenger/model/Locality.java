/*
 * Read-only description of a locality: numeric id, name, state code and state name, and whether
 * bonuses are enabled there; nothing here sets the fields, which start as false, 0 and null.
 */
package com.zalrimex.passenger.model;

public class Locality {

    private boolean bonusEnabled;
    private int localityId;
    private String localityName;
    private String state;
    private String stateName;

    public boolean isBonusEnable() {
        return bonusEnabled;
    }

    public int getLocalityId() {
        return localityId;
    }

    public String getLocalityName() {
        return localityName;
    }

    public String getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    /**
     * Built by hand with no quotes around text, so a null name prints as null.
     */
    @Override
    public String toString() {
        return "Locality{" +
                "bonusEnable=" + bonusEnabled +
                ", localityId=" + localityId +
                ", localityName=" + localityName +
                ", state=" + state +
                ", stateName=" + stateName +
                '}';
    }
}
