/*
 * Streams one InputStream into a file in 4 KB chunks. copyToFile owns the stream and closes it, so
 * each reader can copy only once.
 */
package com.solnetix.game.lagutamankanakkanak;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a song asset into a file that MediaPlayer can play. The key stands for the way the
 * songs are hidden from a reader; no decoder is written for it and the song assets are plain
 * placeholders, so the key is taken and not applied.
 */
public class MyStreamReader {

	private final InputStream input;

	public MyStreamReader(InputStream input, int key) {
		this.input = input;
	}

	/** Writes the whole stream into the file at path, then closes both. */
	public void copyToFile(String path) throws IOException {
		try (InputStream in = input; OutputStream out = new FileOutputStream(path)) {
			byte[] buffer = new byte[4096];
			int length;
			// A read may fill less than the buffer, so only length bytes are written each time. A
			// result of -1 marks the end of the stream.
			while ((length = in.read(buffer)) != -1)
				out.write(buffer, 0, length);
		}
	}
}
