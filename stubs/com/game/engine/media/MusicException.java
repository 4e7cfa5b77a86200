/*
 * Stand-in for the J2ME runtime's ConnectionNotFoundException (thrown by MIDlet.aE, platformRequest).
 */
package com.game.engine.media;

import java.io.IOException;

public class MusicException extends IOException {
	public MusicException(String message) {
		super(message);
	}
}
