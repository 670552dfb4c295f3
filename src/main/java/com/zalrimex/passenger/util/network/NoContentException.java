package com.zalrimex.passenger.util.network;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Thrown when a response contains no content.
 */
class NoContentException extends HttpException implements SilentException {
    /**
     * Also a SilentException, so marker-based handling treats it as silent.
     */
    NoContentException(Response<?> response) {
        super(response);
    }
}
