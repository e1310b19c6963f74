package com.raltaria.common.data.stats;

import java.util.HashMap;

/**
 * <p>统计缓存</p>
 */
public final class Counters {
	public int			keyCount;
	/**
	 * Raw maps; nothing here creates them, so they stay null until set elsewhere.
	 */
	public HashMap		keys;
	
	public int			valueCount;
	public HashMap		values;
	
	public int			entryCount;
	public HashMap		entries;
}
