/*
 * Mutable bean that describes one vehicle option by its type and name. Equality and hashing use
 * both fields, so instances compare by content, for example inside VehicleTypeInfo's option list.
 */
package com.zalrimex.passenger.model;

public class VehicleOptionInfo {

    private String optionType;
    private String name;

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VehicleOptionInfo that = (VehicleOptionInfo) o;

        // A null field equals only another null field.
        if (optionType != null ? !optionType.equals(that.optionType) : that.optionType != null)
            return false;
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        int result = optionType != null ? optionType.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // optionType is quoted in the output but name is not, e.g.
        // VehicleOptionInfo{optionType='A', name=B}.
        return "VehicleOptionInfo{" +
                "optionType='" + optionType + '\'' +
                ", name=" + name +
                '}';
    }
}
