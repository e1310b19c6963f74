/*
 * Holds three live-state flags for a channel: live, sport live and virtual. They are set through
 * the three-argument constructor or directly through the public fields. The no-argument
 * constructor leaves all three false.
 */
package com.raltaria.common.data.status;

import com.raltaria.common.data.DeclarationClickListener;

/**
 * <p>
 * 电视频道直播状态
 * 
 */
public final class LiveStatus extends DeclarationClickListener {

	/** 是否可观看节目 */
	public boolean	isLive;

	/** 是否可体育节目单 */
	public boolean	isSportLive;

	/** 是否是虚拟频道 */
	public boolean	isVirtual;

	public LiveStatus ( ) {
	}

	public LiveStatus ( final boolean isLive, final boolean isSportLive, final boolean isVirtual ) {
		this.isLive = isLive;
		this.isSportLive = isSportLive;
		this.isVirtual = isVirtual;
	}

	@Override
	public final String toString ( ) {
		final StringBuilder builder = new StringBuilder ( );
		// new LiveStatus(true, false, true) prints isLive:true;isSportLive:false;isVirtual:true.
		builder.append ( "isLive:" ).append ( isLive )
		       .append ( ";isSportLive:" ).append ( isSportLive )
		       .append ( ";isVirtual:" ).append ( isVirtual );
		return builder.toString();
	}
}
