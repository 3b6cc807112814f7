package com.facebook.android;

/**
 * Stand-in do Facebook: erro que o Graph responde, com seu tipo.
 */
public class FacebookError extends RuntimeException {

	private final String errorType;

	public FacebookError(String message, String errorType) {
		super(message);
		this.errorType = errorType;
	}

	public String getErrorType() {
		return errorType;
	}
}
