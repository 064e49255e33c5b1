/*
 * Built by chaining: create, then setRemoteUrl and setFilepath. Each setter returns the same
 * instance, and a field left unset stays null.
 */
package com.zenredex.lib.net.file;

/**
 * remoteUrl is fetched into the local path filepath.
 */
public class DownloadFile {

  public String remoteUrl;
  public String filepath;

  public static DownloadFile create() {
    return new DownloadFile();
  }

  public DownloadFile setRemoteUrl(String remoteUrl) {
    this.remoteUrl = remoteUrl;
    return this;
  }

  public DownloadFile setFilepath(String filepath) {
    this.filepath = filepath;
    return this;
  }
}
