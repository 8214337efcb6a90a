package com.drarotor.library.net.retrofit;

import c.ad;
import c.v;

import d.c_2;
import d.e;
import d.h;
import d.l;
import d.s;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class ProgressResponseBody extends ad {
    private WeakReference<ProgressListener> listenerRef;
    private ad responseBody;
    private e bufferedSource;

    /**
     * The listener is looked up once, by the full request URL string. With no entry, progress is
     * not reported.
     */
    public ProgressResponseBody(String url, ad responseBody) {
        this.responseBody = responseBody;
        this.listenerRef = ProgressInterceptor.listeners.get(url);
    }

    @Override
    public v contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public e source() {
        // Wrapped once and reused. A new wrapper would restart the byte count.
        if (bufferedSource == null) {
            bufferedSource = l.a(new CountingSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private class CountingSource extends h {
        long bytesRead = 0;

        CountingSource(s source) {
            super(source);
        }

        @Override
        public long read(c_2 sink, long byteCount) throws IOException {
            long bytesReadTemp = super.read(sink, byteCount);
            long contentLength = responseBody.contentLength();
            // At end of stream (-1) the total is set to contentLength, so the last callback
            // reports the full length. For example, reads of 4096 and 1000 and then -1 report
            // 4096, 5096 and then contentLength.
            if (bytesReadTemp == -1) {
                bytesRead = contentLength;
            } else {
                bytesRead += bytesReadTemp;
            }
            // Called on every read, including the final one. A listener that has been collected is
            // skipped.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onProgress(bytesRead, contentLength);
            }
            return bytesReadTemp;
        }
    }

}
