/*
 * Signals that the destination file already existed; it skips stack-trace capture.
 */
package net.jalvovia;

public class DuplicatedDownloadException extends Exception {
	
	private static final long serialVersionUID = 1L;

	@Override
    public Throwable fillInStackTrace() {
        return this;
    }
	
}
