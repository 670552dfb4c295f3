/*
 * Mutable bean that describes a vehicle type by type code, display name and an ordered list of
 * options. defaultVehicleType builds a fallback tied to VehicleType.ANY. The first and second
 * option accessors give positional access and return null, rather than throwing, when the list is
 * absent or too short. Equality compares all three fields, and options are compared element by
 * element through VehicleOptionInfo.equals.
 */
package com.zalrimex.passenger.model;

import java.util.List;

public class VehicleTypeInfo {

    private String vehicleType;
    private String name;
    private List<VehicleOptionInfo> options;

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<VehicleOptionInfo> getOptions() {
        return options;
    }

    public void setOptions(List<VehicleOptionInfo> options) {
        this.options = options;
    }

    /**
     * Sets both vehicleType and name to "ANY" and leaves options null, so both option accessors
     * return null on the result.
     */
    public static VehicleTypeInfo defaultVehicleType() {
        VehicleTypeInfo defaultVehicleTypeInfo = new VehicleTypeInfo();
        defaultVehicleTypeInfo.setVehicleType(VehicleType.ANY.name());
        defaultVehicleTypeInfo.setName(VehicleType.ANY.name());
        return defaultVehicleTypeInfo;
    }

    public VehicleOptionInfo getFirstVehicleOption() {
        // Guards against a null or empty list: an empty list returns null instead of throwing
        // IndexOutOfBoundsException.
        if (options != null && options.size() > 0) {
            return options.get(0);
        }
        return null;
    }

    public VehicleOptionInfo getSecondVehicleOption() {
        // Needs at least two entries. A one-element list returns null here, while the first-option
        // accessor still returns its entry.
        if (options != null && options.size() > 1) {
            return options.get(1);
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VehicleTypeInfo that = (VehicleTypeInfo) o;

        if (vehicleType != null ? !vehicleType.equals(that.vehicleType) : that.vehicleType != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        // List equality checks size and order, so the same options in a different order make two
        // instances unequal.
        return options != null ? options.equals(that.options) : that.options == null;
    }

    @Override
    public int hashCode() {
        int result = vehicleType != null ? vehicleType.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (options != null ? options.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VehicleTypeInfo{" +
                "vehicleType='" + vehicleType + '\'' +
                ", name=" + name +
                ", options=" + options +
                '}';
    }
}
