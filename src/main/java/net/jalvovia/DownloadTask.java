/*
 * Runs one download on an executor thread through FileDownloader.downloadFile. It reports the
 * outcome to an optional callback and also returns or rethrows it, so the Future carries the
 * result as well.
 */
package net.jalvovia;

import java.net.URL;
import java.util.concurrent.Callable;

import net.jalvovia.response.HttpResponse2;

final class DownloadTask implements Callable<HttpResponse2> {
	final URL url;
	final String  destPath;
	final DownloadCallback callback;
		
	DownloadTask(URL url, String  destPath, DownloadCallback callback) {
		this.url = url;
		this.destPath = destPath;
		this.callback = callback;
	}

	public HttpResponse2 runDownload() throws Exception {
		try {
			HttpResponse2 resp = FileDownloader.downloadFile(url, destPath);
			if (null != callback) {
				// If onDone throws, the generic catch below also calls onException with that
				// exception.
				callback.onDone(resp);
			}
			return resp;
		} catch (DuplicatedDownloadException ex) {
            FileDownloader.logger.warning("DuplicatedDownloadException, url: " + url + ", destFile:" + destPath);
            throw ex;
        } catch (Exception ex) {
			if (null != callback) {
				callback.onException(ex);
			}
			throw ex;
		}
	}

	@Override
	public HttpResponse2 call() throws Exception {
		return runDownload();
	}
}
