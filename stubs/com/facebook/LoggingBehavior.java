// Stand-in for Facebook App Events (the Facebook SDK is not rebuilt): what the SDK logs.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
