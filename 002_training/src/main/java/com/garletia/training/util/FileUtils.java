package com.garletia.training.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public final class FileUtils {
	
	/**
	* Reads a file from the classpath resources and returns its string content
	 */
	public static String readFileAsString(String fName) throws IOException {
		// The name resolves from the classpath root; a missing resource gives a null stream.
		try (InputStream inputStream = FileUtils.class.getClassLoader().getResourceAsStream(fName)) {
			return IOUtils.toString(inputStream);
		}
	}

}
