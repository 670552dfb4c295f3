/*
 * A route segment made of a traffic value and a path string, with null-safe equality and hashing
 * over both fields.
 */
package com.zalrimex.passenger.model;

public class RouteSegmentInfo {
    private String traffic;
    private String path;

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Two segments are equal when both traffic and path are equal, with two nulls counting as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RouteSegmentInfo that = (RouteSegmentInfo) o;

        if (traffic != null ? !traffic.equals(that.traffic) : that.traffic != null) return false;
        return path != null ? path.equals(that.path) : that.path == null;

    }

    @Override
    public int hashCode() {
        // Combines the two field hashes with multiplier 31, null counting as 0, so it matches
        // equals.
        int result = traffic != null ? traffic.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RouteSegmentInfo{" +
                "traffic='" + traffic + '\'' +
                ", path=" + path +
                '}';
    }
}
