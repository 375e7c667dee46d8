/*
 * Callback pair that WebService calls with a response's status and body.
 */
package com.valdetia.browsalite.domain.api;

public interface WSThread {

	abstract void finishCalling(int statusCode, String responseStr);

	abstract void onError(String errorMessage);
}
