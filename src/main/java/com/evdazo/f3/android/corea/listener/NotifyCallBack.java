/*
 * Tells a listener that something happened, without passing a value.
 */
package com.evdazo.f3.android.corea.listener;

public interface NotifyCallBack {
    void doNotify();
}
