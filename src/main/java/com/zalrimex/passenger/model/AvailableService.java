/*
 * Holds one service's type, vehicle types and sector wait, with no setters; defaultService is the
 * only factory here. equals, hashCode and toString all use the same three fields, so two services
 * match only when all three match.
 */
package com.zalrimex.passenger.model;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A service offered at the pickup, with its vehicle types and the average wait in the sector (0
 * when unknown).
 */
public class AvailableService {

    private ServiceType serviceType;
    /**
     * Starts as an empty list, so a service built without vehicle types, such as defaultService,
     * returns an empty list rather than null.
     */
    private List<VehicleTypeInfo> vehicleTypes = new ArrayList<>();
    /**
     * An int field, so it is 0 when never set.
     */
    private int averageWaitTimeInSectorInMinutes;

    /**
     * A CAB service with no vehicle types, used until a quote names the services.
     */
    public static AvailableService defaultService() {
        // Uses the implicit no-argument constructor, so the vehicle list is empty and the wait is
        // 0.
        AvailableService defaultService = new AvailableService();
        defaultService.serviceType = ServiceType.CAB;
        return defaultService;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public List<VehicleTypeInfo> getVehicleTypes() {
        return vehicleTypes;
    }

    public int getAverageWaitTimeInSectorInMinutes() {
        return averageWaitTimeInSectorInMinutes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AvailableService that = (AvailableService) o;

        // Vehicle lists compare element by element in order, and Objects.equal also handles a null
        // list on either side.
        return averageWaitTimeInSectorInMinutes == that.averageWaitTimeInSectorInMinutes &&
                serviceType == that.serviceType &&
                Objects.equal(vehicleTypes, that.vehicleTypes);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal services always hash alike.
        return Objects.hashCode(serviceType, vehicleTypes, averageWaitTimeInSectorInMinutes);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("serviceType", serviceType)
                .append("vehicleTypes", vehicleTypes)
                .append("averageWaitTimeInSectorInMinutes", averageWaitTimeInSectorInMinutes)
                .toString();
    }
}
