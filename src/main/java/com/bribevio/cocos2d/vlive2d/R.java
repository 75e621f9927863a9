package com.bribevio.cocos2d.vlive2d;

public final class R {
	private R() {}
}
