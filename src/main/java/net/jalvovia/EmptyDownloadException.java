/*
 * Signals a download that produced zero bytes; it skips stack-trace capture.
 */
package net.jalvovia;

public class EmptyDownloadException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public Throwable fillInStackTrace() {
		return this;
	}	
}
