/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves and whose ad server
 * is not reachable: only the members this app calls. A load succeeds at once with a blank ad.
 */
package com.facebook.ads;

public interface Ad {
}
