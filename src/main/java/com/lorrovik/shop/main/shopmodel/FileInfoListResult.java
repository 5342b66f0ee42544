package com.lorrovik.shop.main.shopmodel;

import com.andbase.library.http.model.AbResult;
import java.util.List;

/**
 * Reply to a file upload: the stored files' info.
 */
public class FileInfoListResult extends AbResult {

	private List<FileInfo> items;

	public List<FileInfo> getItems() {
		return items;
	}

}
