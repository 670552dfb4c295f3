/*
 * An empty event. Application handles it by rebuilding its object graph and relaunching splash.
 */
package com.zalrimex.passenger.event;

public class RestartApplicationEvent {
}
