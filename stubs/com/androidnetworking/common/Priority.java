// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry here serves:
// the order queued requests start in.
package com.androidnetworking.common;

public enum Priority {LOW, MEDIUM, HIGH, IMMEDIATE}
