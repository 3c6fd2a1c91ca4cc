/*
 * Checked exception holding only a message; HttpAPI puts the URL and the status code into it.
 */
package com.torlelio.twistlockselector.services;

/**
 * Thrown when a server answers with a status other than 200.
 */
public class ApiException extends Exception {

	public ApiException(String message) {
		super(message);
	}
}
