/*
 * Reports that no exchange-format handlers exist: every lookup returns null or false, and the
 * class cannot be instantiated.
 */
package com.pelmerel.microedition.location;

/** Factory method for the creation of ExchangeFormat Handlers.
 * This implementation supports no handlers. */

public class ExchangeFormatFactory {

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private ExchangeFormatFactory() {
		// does nothing for this implementation		
	}

	/** Returns the ExchangeFormatHandler for the specified type.
	 * No handler is supported, so null is always returned.
	 * @param mimeType specifies the type of an ExchangeFormatHandler.
	 * @return always <code>null</code> */
	public static ExchangeFormatHandler getExchangeFormatHandler(Class mimeType) {
		// Callers must null-check the result before using it.
		return null;
	}

	/** Returns the supported ExchangeFormatHandlers.
	 * No handler is supported, so null is always returned.
	 * @return always <code>null</code> */
	public static String[] getSupportedHandlers() {
		// Returns null rather than an empty array, so callers that iterate over it must guard
		// first.
		return null;
	}

	/** Returns whether the specified mimeType is supported.
	 * No handler is supported, so false is always returned.
	 * @param mimeType the type of handler to search for.
	 * @return always false */
	public static boolean isHandlerSupported(String mimeType) {
		return false;
	}

}
