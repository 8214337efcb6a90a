/*
 * Wraps a response body so that reads through source() report progress to the listener registered
 * for the request URL in ProgressInterceptor. The listener is looked up once, at construction, and
 * held weakly. Once it has been collected, it simply stops receiving calls.
 */
package com.drarotor.library.net.retrofit;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class ProgressResponseBody extends ResponseBody {
    private WeakReference<ProgressListener> listenerRef;
    private ResponseBody responseBody;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody responseBody) {
        this.responseBody = responseBody;
        this.listenerRef = ProgressInterceptor.listeners.get(url);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built only once, so every caller shares the same counting source and running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new CountingSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private class CountingSource extends ForwardingSource {
        long bytesRead = 0;

        CountingSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesReadTemp = super.read(sink, byteCount);
            // Example: with a length of 1000, reads of 400 and 600 followed by end of stream
            // report 400/1000, 1000/1000 and 1000/1000.
            long contentLength = responseBody.contentLength();
            // At end of stream the total is set to contentLength, which is -1 when the length is
            // unknown.
            if (bytesReadTemp == -1) {
                bytesRead = contentLength;
            } else {
                bytesRead += bytesReadTemp;
            }
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onProgress(bytesRead, contentLength);
            }
            return bytesReadTemp;
        }
    }

}
