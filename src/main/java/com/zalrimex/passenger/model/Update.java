/*
 * Describes an application update returned in a status snapshot: where to get it, its version, and
 * its type. It has no setters, so values are fixed once created. Equality and hashing use all
 * three fields.
 */
package com.zalrimex.passenger.model;

public class Update {
    private String url;
    private String version;
    private UpdateType type;

    /**
     * Package-private, so only code in this package can create one with this constructor.
     */
    Update() {
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public UpdateType getType() {
        return type;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Update update = (Update) o;

        // Enum constants are compared by identity, so a null type equals only a null type.
        if (type != update.type) return false;
        if (url != null ? !url.equals(update.url) : update.url != null) return false;
        return !(version != null ? !version.equals(update.version) : update.version != null);

    }

    @Override
    public int hashCode() {
        // Hashes url, version and type in that order with multiplier 31, null counting as 0,
        // matching equals.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Update{" +
                "url='" + url + '\'' +
                ", version='" + version + '\'' +
                ", type=" + type +
                '}';
    }
}
