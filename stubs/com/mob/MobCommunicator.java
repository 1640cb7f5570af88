/*
 * Stand-in for the push SDK's com.mob.MobCommunicator (not available here): only its NetworkError,
 * the failure of a request whose message is the server's answer.
 */
package com.mob;

public class MobCommunicator {
    public static class NetworkError extends Exception {
        public NetworkError(String message) {
            super(message);
        }
    }
}
