/*
 * Outcome of a download: the saved file's path, a failure, or progress.
 */
package com.yc.basis.http;

public interface BaseDownloadCallBack {
    void success(String path);

    void failed();

    void progress(int progress);
}
