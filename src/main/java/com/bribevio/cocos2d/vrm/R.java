package com.bribevio.cocos2d.vrm;

public final class R {
	private R() {}
}
