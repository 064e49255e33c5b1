/*
 * Requests a single file download, taking both the one-item file list and the target address from
 * one DownloadFile.
 */
package com.fentavex.biz.updownload.request;

import android.net.Uri;

import com.zenredex.lib.net.file.DownloadFile;
import com.zenredex.lib.net.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class BizDownRequest extends HttpRequest {

    /**
     * Must be set before the request runs, since both overrides list or dereference it.
     */
    public DownloadFile downloadFile;
    @Override
    public List<DownloadFile> getDownloadFiles() {
        List<DownloadFile> list = new ArrayList<>();
        list.add(downloadFile);
        return list;
    }

    @Override
    public Uri.Builder getUriBuilder() {
        return Uri.parse(downloadFile.remoteUrl).buildUpon();
    }
}
