/*
 * Carries the internal flag that StatusLoader fills; both constructors leave it false.
 */
package com.raltaria.common.data.status;

/**
* <p>
* 内部状态
* 
*/
public final class InternalStatus {

	public boolean	internal;
	
	public InternalStatus ( ) {
		super();
	}

	public InternalStatus ( final byte none ) {
		super();
		internal =  false ;
	}
}
