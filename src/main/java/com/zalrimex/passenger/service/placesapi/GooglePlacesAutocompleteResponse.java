/*
 * Models an autocomplete reply: a status string and a list of predicted places, each with a
 * description, a place id, type tags and a main and secondary text split. Callers use isSuburbOnly
 * to tell area-level results from street addresses by their type tags, and asTitleDescription to
 * get a two-part label for display.
 */
package com.zalrimex.passenger.service.placesapi;

import android.util.Pair;

import java.util.List;

public class GooglePlacesAutocompleteResponse {

    List<GooglePlace> predictions;

    String status;

    public List<GooglePlace> getPredictions() {
        return predictions;
    }

    public void setPredictions(List<GooglePlace> predictions) {
        this.predictions = predictions;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class GooglePlace {

        //a human-friendly description of the result
        String description;

        String placeId;

        List<String> types;

        StructuredFormatting structuredFormatting;

        public String getDescription() {
            return description;
        }

        public String getPlaceId() {
            return placeId;
        }

        public List<String> getTypes() {
            return types;
        }

        StructuredFormatting getStructuredFormatting() {
            return structuredFormatting;
        }

        /**
         * Returns true as soon as any type is "locality" or "political"; a null list gives false,
         * and an empty list falls through the loop to false.
         */
        public Boolean isSuburbOnly() {
            if (getTypes() == null) return false;
            for (String type : getTypes()) {
                if (type.equals("locality") || type.equals("political")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Throws NullPointerException when the prediction has no structured formatting; either
         * text in the pair may itself be null.
         */
        public Pair<String, String> asTitleDescription() {
            StructuredFormatting formatting = getStructuredFormatting();
            return new Pair<>(formatting.getMainText(), formatting.getSecondaryText());
        }

        /**
         * Splits the prediction text into a main part and the rest, so a title and a subtitle can
         * be shown apart.
         */
        static class StructuredFormatting {

            //e.g. the street address
            String mainText;

            //e.g. suburb, state and country
            String secondaryText;

            String getMainText() {
                return this.mainText;
            }

            String getSecondaryText() {
                return this.secondaryText;
            }
        }
    }
}
