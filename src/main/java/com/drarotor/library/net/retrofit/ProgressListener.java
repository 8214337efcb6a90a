/*
 * Callback receiving bytes read so far and total content length while a response body is read.
 */
package com.drarotor.library.net.retrofit;

public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength);
}
