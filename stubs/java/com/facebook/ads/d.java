// Stand-in for Audience Network's AdError (obfuscated name): the error every stand-in load reports.
package com.facebook.ads;

public class d {
}
