// Stands in for OkGo's Progress (com.lzy.okgo.model): bytes written so far and the expected total
// (-1 while the server gave no length).
package com.lzy.okgo.model;

public class Progress {
    public final long currentSize;
    public final long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
