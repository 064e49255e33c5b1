package com.zenredex.lib.net.file;

import java.io.File;

/**
 * A local file to upload. After an upload, fileName holds the file's public URL.
 */
public class UploadFile extends File {

  public String formName = "file";
  public String mimeType = "application/octet-stream";
  public String fileName;
  public String filepath;

  public UploadFile(String path) {
    super(path);
    this.filepath = path;
  }
}
