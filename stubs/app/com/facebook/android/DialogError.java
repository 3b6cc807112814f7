package com.facebook.android;

/**
 * Stand-in do Facebook: erro de um diálogo.
 */
public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
