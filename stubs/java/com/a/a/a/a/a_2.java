package com.a.a.a.a;

/**
 * Stand-in for the store's licence-check library (obfuscated names kept): the obfuscator of the
 * licence policy's stored answers. This stand-in stores nothing, so it keeps nothing to obfuscate.
 */
public class a_2 {

	public a_2(byte[] salt, String packageName, String deviceId) {
	}
}
