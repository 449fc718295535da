/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location, not on Maven
 * Central): how often the client reports (scan span, ms; 0 reports once).
 */
package com.baidu.location;

public class LocationClientOption {
    private int scanSpan;

    public int getScanSpan() {
        return scanSpan;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
