/*
 * Holds default bitrate, framerate and auto-jump values, each beside an untyped HashMap.
 */
package com.raltaria.common.data.stats;

import java.util.HashMap;

/**
 * <p>统计缓存</p>
 */
public final class Counters {
	public int			defaultBitrate;
	public HashMap		bitrateMap;
	
	public int			defaultFramerate;
	public HashMap		framerateMap;
	
	public int			defaultAutoJump;
	public HashMap		autoJumpMap;
}
