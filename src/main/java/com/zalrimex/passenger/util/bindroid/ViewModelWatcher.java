package com.zalrimex.passenger.util.bindroid;

/**
 * ViewModelWatchers are able to be started/stopped and watched for state
 */
public interface ViewModelWatcher
{
    /**
     * Paired with stop(). isWatching() reports the state between the two calls.
     */
    void start();
    void stop();
    boolean isWatching();
}
