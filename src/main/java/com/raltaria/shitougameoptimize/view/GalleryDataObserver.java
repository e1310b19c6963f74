package com.raltaria.shitougameoptimize.view;

import android.database.DataSetObserver;

/**
 * Rebuilds the gallery's pages when its adapter's data changes.
 */
final class GalleryDataObserver extends DataSetObserver {
	private final TvGallery gallery;

	GalleryDataObserver(TvGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public final void onChanged() {
		gallery.fillPages();
	}

	@Override
	public final void onInvalidated() {
		// Invalidation is handled like a change: pages are rebuilt from the adapter's current
		// count.
		gallery.fillPages();
	}
}
