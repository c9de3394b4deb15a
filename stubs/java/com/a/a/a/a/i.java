package com.a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the store's licence-check library (obfuscated names kept): the licence checker. The
 * licence server it would ask is not here, so, as that server's stand-in, it refuses every check.
 */
public class i {

	/** The reason given with every refusal: this copy is not licensed. */
	public static final int NOT_LICENSED = 1;

	public i(Context context, t policy, String publicKey) {
	}

	/** Runs a check; the answer is always a refusal, given through the callback. */
	public void a(m callback) {
		// Refuses at once on the caller's thread without asking a server, where the real checker
		// answers later.
		callback.a(NOT_LICENSED);
	}

	/** Ends the checker. This stand-in holds no connection, so nothing is left to close. */
	public void a() {
	}
}
