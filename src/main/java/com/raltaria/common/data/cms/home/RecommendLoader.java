/*
 * Parses the recommend reply into a list of HomeItem, one per element of the top-level "data"
 * array, in array order. Unknown keys at both levels are skipped. A reply without "data", or with
 * an empty array, gives an empty list. getUrl ignores its params.
 */
package com.raltaria.common.data.cms.home;

import android.util.JsonReader;

import com.raltaria.common.data.JsonLoader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * <p>精选推荐加载器</p>
 */
public final class RecommendLoader extends JsonLoader {
	
	@Override
	protected final Object parse ( final JsonReader jsonReader ) throws IOException {
		
		// 20 is only the initial capacity, and the list grows for longer arrays.
		final ArrayList<HomeItem> items = new ArrayList<HomeItem> ( 20 ) ;
		
		jsonReader.beginObject ( ) ;
		while( jsonReader.hasNext ( ) ) {
			final String name = jsonReader.nextName ( ) ;
			if ( name.equals ( "data" ) ) {
				jsonReader.beginArray ( ) ;
				while( jsonReader.hasNext ( ) ) {
					jsonReader.beginObject ( ) ;
					final HomeItem adItem = new HomeItem ( ) ;
					while( jsonReader.hasNext ( ) ) {
						final String name2 = jsonReader.nextName ( ) ;
						if( name2.equals( "type" ) ) {
							adItem.type = jsonReader.nextInt ( ) ;
						}
						else if( name2.equals( "id" ) ) {
							adItem.id = jsonReader.nextInt ( ) ;
						}
						else if( name2.equals( "gameid" ) ) {
							adItem.gameId = jsonReader.nextInt ( ) ;
						}
						else if( name2.equals( "gametype" ) ) {
							adItem.gameType = jsonReader.nextInt ( ) ;
						}
						else if( name2.equals( "title" ) ) {
							adItem.title = jsonReader.nextString ( ) ;
						}
						else if( name2.equals( "img" ) ) {
							adItem.img = jsonReader.nextString ( ) ;
						}
						else if( name2.equals ( "position" ) ) {
							final ArrayList< Integer > position = new ArrayList<Integer> ( 4 ) ;
							// The value must be a bracketed string of four ints. For example, "
							// [10, 20, 30, 40] " trims to "[10, 20, 30, 40]", loses its first and
							// last characters, splits on commas and gives 10, 20, 30, 40.
							String positionStr = jsonReader.nextString ( ).trim ( );
							positionStr = positionStr.substring ( 1, positionStr.length ( ) - 1 ).trim ( ) ;
							final String[] pstmp = positionStr.split ( "," );
							// Fewer than four parts throws ArrayIndexOutOfBoundsException, and a
							// non-numeric part throws NumberFormatException.
							position.add ( Integer.parseInt ( pstmp[ 0 ].trim ( ) ) ) ;
							position.add ( Integer.parseInt ( pstmp[ 1 ].trim ( ) ) ) ;
							position.add ( Integer.parseInt ( pstmp[ 2 ].trim ( ) ) ) ;
							position.add ( Integer.parseInt ( pstmp[ 3 ].trim ( ) ) ) ;
							adItem.position = position ;
						}else {
							jsonReader.skipValue ( ) ;
						}
					}
					// An item is added even when keys are missing: ints stay 0, and title, img and
					// position stay null.
					items.add ( adItem ) ;
					jsonReader.endObject ( ) ;
				}
				jsonReader.endArray ( ) ;
			}
			else {
				jsonReader.skipValue ( ) ;
			}
		}
		jsonReader.endObject ( ) ;
		return items ;
	}
	
	@Override 
	protected final String getUrl ( final Object[] params ) {
		return String.format ( "http://svrapi.vendor.example/v2/recommend?version=1.0&&token=YOUR_API_TOKEN" ) ;
	}
}
