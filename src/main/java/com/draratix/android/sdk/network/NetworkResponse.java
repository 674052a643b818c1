package com.draratix.android.sdk.network;

import java.util.List;
import java.util.Map;

/**
 * The outcome of a {@link NetworkController} request. Written in Java so that Kotlin callers
 * reach {@link #isResponseCodeSuccessful()} both as a property and as a call.
 */
public abstract class NetworkResponse<T> {

    private NetworkResponse() {
    }

    /** True only for a response with a 2xx status code. */
    public abstract boolean isResponseCodeSuccessful();

    /** A response arrived; {@code value} is what the request's body reader made of it. */
    public static final class Success<T> extends NetworkResponse<T> {
        private final T value;
        private final Map<String, List<String>> headers;
        private final int code;

        public Success(T value, Map<String, List<String>> headers, int code) {
            this.value = value;
            this.headers = headers;
            this.code = code;
        }

        public T getValue() {
            return value;
        }

        public Map<String, List<String>> getHeaders() {
            return headers;
        }

        @Override
        public boolean isResponseCodeSuccessful() {
            return code >= 200 && code < 300;
        }
    }

    /** No response: the connection, the request or reading the body failed. */
    public static final class Failure<T> extends NetworkResponse<T> {
        @Override
        public boolean isResponseCodeSuccessful() {
            return false;
        }
    }
}
