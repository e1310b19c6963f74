/*
 * Sends a speed value to a comparison service and reads back one int. parse looks only at the
 * first key of the reply object.
 */
package com.raltaria.common.data.benchmark;

import android.util.JsonReader;

import com.raltaria.common.data.JsonLoader;

import java.io.IOException;

/**
 * 
 * @Description 网速对比加载
 */
public final class SpeedComparisonLoader extends JsonLoader {
	
	public SpeedComparisonLoader() {
		super ( ) ;
	}
	
	@Override
	protected final Object parse( final JsonReader jsonReader ) throws IOException {
		jsonReader.beginObject ( ) ;
		final String name = jsonReader.nextName ( ) ;
		// Any other first key gives -1, and the value after it is not read.
		if ( name.equals ( "value" ) ) {
			return jsonReader.nextInt ( ) ;
		}
		else {
			return -1 ;
		}
	}

	@Override
	protected final String getUrl( final Object[] params ) {
		// params[0] goes through String.valueOf, then parseFloat, then truncation, so 12.9 becomes
		// 12; text that is not a number throws NumberFormatException.
		return "http://api.vendor.example/app/app_speedcomparison.action?speedvalue="
				+ Float.valueOf ( Float.parseFloat ( String.valueOf ( params[ 0 ] ) ) ).intValue ( ) ;
	}	
}
