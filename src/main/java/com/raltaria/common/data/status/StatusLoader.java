/*
 * Builds an InternalStatus from name/value pairs given to onValue by the ConfigLoader base.
 * createResult makes the fresh object that onValue fills, so createResult must run first or
 * onValue throws on a null status.
 */
package com.raltaria.common.data.status;

import com.raltaria.common.data.util.StringChecker;
import com.raltaria.common.data.ConfigLoader;

/**
 * <p>
 * 内部状态加载器
 * 
 */
public final class StatusLoader extends ConfigLoader {

	public StatusLoader ( ) {
		super();
	}
	
	public StatusLoader (	final String key	) {
		this.key = key;
	}
	
	/** 内部状态 */
	private InternalStatus	status;

	private String	key;

	@Override
	protected final void onValue ( final String name, final String value ) {
		if ( "internal".equals ( name ) ){
			// Names other than "internal" are ignored.
			status.internal = StringChecker.toBoolean( value );
		}
	}

	@Override
	protected final String getConfigKey ( ) {
		// This is null when the no-argument constructor was used.
		return key;
	}

	@Override
	protected final Object createResult ( ) {
		status = new InternalStatus ( );
		return status;
	}
	
}
