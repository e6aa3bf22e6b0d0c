// Stand-in for Crashlytics (crash reporting; not served, and its service is out of reach here): the kit handed to
// Fabric.with; it sends no reports.
package com.crashlytics.android;

/**
 * Empty, unlike Crashlytics, which offers log and logException.
 */
public class Crashlytics {
}
