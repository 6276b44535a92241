// Stands in for OkGo's Response (com.lzy.okgo.model): the app only takes it as the success signal.
package com.lzy.okgo.model;

public class Response<T> {
}
