package com.lorrovik.shop.main.model;

import com.andbase.library.http.model.AbResult;
import com.lorrovik.shop.main.shopmodel.FileInfo;

/**
 * Reply to a file upload: the stored file's info.
 */
public class FileResult extends AbResult {

	private FileInfo fileInfo;

	public FileInfo getFileInfo() {
		return fileInfo;
	}

}
