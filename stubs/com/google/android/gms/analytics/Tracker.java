// Stand-in for Google Analytics' Tracker (play-services-analytics-impl is not served here).
// The app only declares fields of this type and never calls them.
package com.google.android.gms.analytics;

public class Tracker {
}
