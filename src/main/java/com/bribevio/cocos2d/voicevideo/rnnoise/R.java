package com.bribevio.cocos2d.voicevideo.rnnoise;

public final class R {
	private R() {}
}
