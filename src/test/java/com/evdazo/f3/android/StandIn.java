package com.evdazo.f3.android;

import org.junit.rules.ExternalResource;

import standin.StandInServer;

/**
 * A fresh stand-in server for each test, with the JVM's proxy pointed at it.
 */
public class StandIn extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() throws Exception {
        // A new server for each test, so what one test changes on it (coverSlides, stop) never
        // reaches the next.
        server = new StandInServer().start(0);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
