package com.zalrimex.passenger.model;

/**
 * A length of time in whole seconds, as the server sends it.
 */
public class Duration {

    private int seconds;

    public Duration(int seconds) {
        this.seconds = seconds;
    }

    public int getSeconds() {
        return seconds;
    }

    /**
     * Whole minutes, rounded down: 150 seconds gives 2.
     */
    public int getDurationInMins() {
        return seconds / 60;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Duration duration = (Duration) o;

        return seconds == duration.seconds;
    }

    @Override
    public int hashCode() {
        return seconds;
    }

    @Override
    public String toString() {
        return "Duration{" +
                "seconds=" + seconds +
                '}';
    }
}
