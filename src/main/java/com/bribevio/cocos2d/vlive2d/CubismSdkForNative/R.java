package com.bribevio.cocos2d.vlive2d.CubismSdkForNative;

public final class R {
	private R() {}
}
