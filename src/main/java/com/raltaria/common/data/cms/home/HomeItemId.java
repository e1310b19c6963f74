/*
 * Wraps an int id so that two instances are equal when their id values match.
 */
package com.raltaria.common.data.cms.home;

/**
 * <p>
 * HomeItem ID
 * 
 */
public final class HomeItemId{

	
	public int id;
	

	@Override
	public final boolean equals ( final Object o ) {
		// A null argument or any other type is never equal.
		boolean eq = this == o ;
		if ( !eq && o instanceof HomeItemId  ) {
			final HomeItemId tmp = ( HomeItemId ) o;
			eq = tmp.id == id;
		}
		return eq;
	}
}
