package com.zalrimex.passenger.model;

/**
 * When a version of the application is returned from the backend
 * this class represents the type of update that should be done.
 */
public enum UpdateType {
    /**
     * Exactly two kinds. getType may also return null.
     */
    OPTIONAL, MANDATORY
}
