/*
 * Reads an InputStream to its end and decodes it to a String in the given charset.
 */
package com.pritevik.storylocker.network.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamUtil {

	public static String readToString(InputStream _input, String charset) {
		int i = -1;
		String cechstr = null;
		ByteArrayOutputStream out  = new ByteArrayOutputStream();
		try {
			// Reads one byte per call until read returns -1.
			while ((i = _input.read()) != -1) {
				out.write(i);
			}
			cechstr = out.toString(charset);
		} catch (IOException e) {
			// An IOException, including an unsupported charset, makes the method return null. The
			// input stream is never closed here.
			e.printStackTrace();
		}finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return cechstr;

	}
}
