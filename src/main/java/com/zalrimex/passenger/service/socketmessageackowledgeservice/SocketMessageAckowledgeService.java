/*
 * Declares an empty class with no fields or methods.
 */
package com.zalrimex.passenger.service.socketmessageackowledgeservice;

public class SocketMessageAckowledgeService {
}
