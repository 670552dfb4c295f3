package com.zalrimex.passenger.model;

/**
 * Service type which can be CAB or Hire car.
 */
public enum ServiceType {
    /**
     * The only two service types. Every value is one of these.
     */
    CAB,
    HIRE_CAR
}
