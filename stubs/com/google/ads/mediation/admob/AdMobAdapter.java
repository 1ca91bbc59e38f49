/*
 * Stand-in for the AdMob mediation adapter of Google Mobile Ads, which no registry here serves:
 * the class only names the adapter whose extras (such as "npa") an AdRequest carries.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
