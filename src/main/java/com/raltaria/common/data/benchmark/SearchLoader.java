/*
 * Fetches a search result for one product model and turns the JSON reply into a SearchResult.
 * getUrl builds the request from the model passed as params[0]. parse walks the top-level reply
 * object and keeps code, message and the fields of the first "data" entry, skipping any other key.
 * It returns null only when "data" is present but empty.
 */
package com.raltaria.common.data.benchmark;

import android.net.Uri;
import android.util.JsonReader;

import com.raltaria.common.data.JsonLoader;

import java.io.IOException;

 public final class SearchLoader extends JsonLoader {

	@Override
	protected final Object parse ( final JsonReader jsonReader ) throws IOException {
		final SearchResult result = new SearchResult ( ) ;
		boolean emptyData = false ;
		jsonReader.beginObject ( ) ;
		while( jsonReader.hasNext ( ) ) {
			final String name = jsonReader.nextName ( ) ;
			if ( "code".equals ( name ) ) {
				result.setCode ( jsonReader.nextInt ( ) ) ;
			}
			else if ( "message".equals ( name) ) {
				result.setMessage ( jsonReader.nextString ( ) ) ;
			}
			else if ( "data".equals ( name ) ) {
				// Only the first element of the "data" array is read; further elements are skipped
				// and an empty array, no match, gives no result.
				jsonReader.beginArray ( ) ;
				emptyData = !jsonReader.hasNext ( ) ;
				if ( !emptyData ) {
					jsonReader.beginObject ( ) ;
					// Keys other than the six below are skipped.
					while( jsonReader.hasNext ( ) ) {
						final String nexName = jsonReader.nextName ( ) ;
						if ( "platform".equals ( nexName ) ) {
							result.setPlatform ( jsonReader.nextString ( ) ) ;
						}
						else if ( "promodel".equals ( nexName ) ) {
							result.setPromodel ( jsonReader.nextString ( ) ) ;
						}
						else if ( "proname".equals ( nexName ) ) {
							result.setProname ( jsonReader.nextString ( ) ) ;
						}
						else if ( "score".equals ( nexName ) ) {
							result.setScore ( jsonReader.nextDouble ( ) ) ;
						}
						else if ( "id".equals ( nexName ) ) {
							result.setId ( jsonReader.nextString ( ) ) ;
						}
						else if ( "proposter".equals ( nexName ) ) {
							result.setProposter ( jsonReader.nextString ( ) ) ;
						}
						else {
							jsonReader.skipValue ( ) ;
						}
					}
					jsonReader.endObject ( ) ;
				}
				// Drain any remaining array elements so endArray meets the closing bracket;
				// without this, a multi-entry array would make endArray throw.
				while( jsonReader.hasNext ( ) ) {
					jsonReader.skipValue ( ) ;
				}
				jsonReader.endArray ( ) ;
			}
			else {
				jsonReader.skipValue ( ) ;
			}
		}
		jsonReader.endObject ( ) ;
		// If the reply has no "data" key, emptyData stays false and the result carries only code
		// and message.
		return emptyData ? null : result ;
	}

	@Override
	protected final String getUrl ( final Object[ ] params ) {
		// params[0] must be a String, or the cast throws; Uri.encode percent-escapes it, so "X 1"
		// is sent as X%201.
		return "http://svrapi.vendor.example/optimize/check/search?version=1.0&token=YOUR_API_TOKEN&promodel=" + Uri.encode ( (String)params[0] );
	}
}
