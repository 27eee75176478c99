package com.lorvelia.tuku.api;

import java.io.File;

/**
 * A file sent with a request (To8toParameters.addAttachment).
 */
public class FileItem {
	/**
	 * WebUtils reads it for the part's filename and its bytes.
	 */
	final File file;

	public FileItem(File file) {
		this.file = file;
	}
}
