package com.bribevio.cocos2d.vlive2d.Live2DCubismCore;

public final class R {
	private R() {}
}
