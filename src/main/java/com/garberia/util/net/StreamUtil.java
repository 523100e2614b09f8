package com.garberia.util.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {
	/**
	 * Reads until read returns -1 and then closes inputStream, also when a read throws. The
	 * returned array length equals the total number of bytes read.
	 */
	public static byte[] readStreamBytes(InputStream inputStream) throws IOException {
		byte[] buffer;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			buffer = new byte[1024];
			int count;
			while ((count = inputStream.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			bytes.close();
			// The buffer variable is reused to hold the full result.
			buffer = bytes.toByteArray();
		} finally {
			inputStream.close();
		}
		return buffer;
	}
}
