// Stand-in for Audience Network's AdError: the error every stand-in load reports.
package com.facebook.ads;

public class AdError {
}
