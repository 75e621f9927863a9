package com.bribevio.cocos2d.voicevideo;

public final class R {
	private R() {}
}
