/*
 * Receives the outcome of an asynchronous download: a response or an exception.
 */
package net.jalvovia;

import net.jalvovia.response.HttpResponse2;

public interface DownloadCallback {
	public void onDone(HttpResponse2 response);
	public void onException(Exception ex);
}
