package com.bribevio.cocos2d.voicevideo.mediasoupclient;

public final class R {
	private R() {}
}
