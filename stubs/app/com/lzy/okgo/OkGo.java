// Stands in for OkGo (com.lzy.okgo): GET requests whose file download is handed on to OkHttp.
package com.lzy.okgo;

import com.lzy.okgo.callback.FileCallback;

public class OkGo {
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static class GetRequest<T> {
        private final String url;

        GetRequest(String url) {
            this.url = url;
        }

        public void execute(FileCallback callback) {
            callback.download(url);
        }
    }
}
