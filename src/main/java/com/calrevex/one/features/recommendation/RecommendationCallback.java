/*
 * Receives the outcome of a RecommendationProvider submission: the accepted value, or the raw
 * failure response.
 */
package com.calrevex.one.features.recommendation;

public interface RecommendationCallback {
    void onSetAccepted(String value);
    void onSetFailed(String error);
}
