// Stand-in for Crashlytics crash reporting (the SDK is not served here): a kit Fabric accepts.
package com.crashlytics.android;

public class Crashlytics {
}
