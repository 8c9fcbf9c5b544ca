/*
 * Buffers written characters and logs each completed line at verbose level. A newline, flush or
 * close emits the pending text, and an empty line logs nothing.
 */
package android.view;

import android.util.Log;

import java.io.Writer;

/**
 * 按行输出到日志的Writer
 */
class LogWriter extends Writer {
	private StringBuilder buffer = new StringBuilder();

	private void flushBuffer() {
		if (buffer.length() > 0) {
			Log.v("GLTextureView", buffer.toString());
			buffer.delete(0, buffer.length());
		}
	}

	@Override
	public void close() {
		flushBuffer();
	}

	@Override
	public void flush() {
		flushBuffer();
	}

	@Override
	public void write(char[] data, int off, int len) {
		for (int i = 0; i < len; i++) {
			char c = data[off + i];
			if (c == '\n')
				flushBuffer();
			else
				buffer.append(c);
		}
	}
}
