/*
 * Holds one search reply: the response code and message plus the fields of the first data entry,
 * all filled by SearchLoader through the setters. Only model, product name, score and poster can
 * be read back. score stays 0.0 and the strings stay null when the reply lacks them.
 */
package com.raltaria.common.data.benchmark;

public final class SearchResult {

	private String platform ;
	private String promodel ;
	private String proname ;
	private double score ;
	private String id ;
	private String proposter ;
	private int code ;
	private String message ;
	
	public final String getPromodel ( ) {
		return promodel ;
	}
	
	public final void setScore ( double score ) {
		this.score = score ;
	}

	public final void setCode ( int code ) {
		this.code = code ;
	}

	public final void setId ( String id ) {
		this.id = id ;
	}


	public final String getProname ( ) {
		return proname ;
	}

	public final void setMessage ( String message ) {
		this.message = message ;
	}

	public final double getScore ( ) {
		return score ;
	}

	public final void setPlatform ( String platform ) {
		this.platform = platform ;
	}

	public final String getProposter ( ) {
		return proposter ;
	}
	
	public final void setPromodel ( String promodel ) {
		this.promodel = promodel ;
	}

	public final void setProname ( String proname ) {
		this.proname = proname ;
	}

	public final void setProposter ( String proposter ) {
		this.proposter = proposter ;
	}
}
