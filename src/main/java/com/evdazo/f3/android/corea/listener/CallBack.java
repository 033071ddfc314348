/*
 * Receives one result of type T through doCallBack.
 */
package com.evdazo.f3.android.corea.listener;

public interface CallBack<T> {
    void doCallBack(T result);
}
