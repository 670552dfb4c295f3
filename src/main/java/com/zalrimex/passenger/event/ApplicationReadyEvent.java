/*
 * An empty event whose arrival alone makes Application navigate and start background services.
 */
package com.zalrimex.passenger.event;

public class ApplicationReadyEvent {
}
