package com.bribevio.cocos2d.voicevideo.webrtc;

public final class R {
	private R() {}
}
