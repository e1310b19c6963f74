/*
 * Supplies no view: onCreateView only defers to android.app.Fragment, whose default returns null,
 * leaving the hosting slot empty and unfocusable.
 */
package com.raltaria.shitougameoptimize.view.set.storage;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 空白的fragment占位
 * 
 */
public final class FourthOptionFragment extends Fragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
