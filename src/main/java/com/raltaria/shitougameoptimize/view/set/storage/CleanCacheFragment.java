/*
 * Builds the cache page for the storage that StorageLocator reports: it totals the directory's
 * size, shows it formatted next to a clean button, and scales text, padding and boxes from
 * GameApplication screen metrics. The size is computed once, in onCreateView, on the calling
 * thread. The path, directory and formatted size are kept in fields on this fragment, which is
 * handed to both the focus listener and the click listener. deleteRecursive removes a file, or a
 * whole tree with the children first.
 */
package com.raltaria.shitougameoptimize.view.set.storage;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.mountsmanager.MountInfo;
import com.raltaria.shitougameoptimize.mountsmanager.StorageLocator;

import java.io.File;

public final class CleanCacheFragment extends Fragment{
	RelativeLayout cleanLayout;
	TextView sizeLabel;
	TextView sizeValue;
	TextView cleanButton;
	TextView explainView;
	View rootView = null;
	String cacheSize;
	String cachePath;
	File cacheDir;

	/**
	 * Sums the lengths of regular files at any depth; a directory adds only its contents. A null
	 * listFiles adds 0. An exception ends the walk of that directory with what was summed so far.
	 * Example: a.txt at 100 bytes plus sub/b.txt at 50 gives 150.
	 */
	public static long calcDirSize(File dir) {
	    long dirSize = 0;
	    try {
	        File[] files = dir.listFiles();
	        if(files!=null){
		        for (int i = 0; i < files.length; i++) {
		            if (files[i].isDirectory()) {
		            	dirSize += calcDirSize(files[i]);
		            } else {
		                dirSize += files[i].length();
		            }
		        }
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return dirSize;
	}	
	/**
	 * Children go first because File.delete does not remove a directory that still has entries.
	 */
	final void deleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory()) {
	        File[] files = fileOrDirectory.listFiles();
	        for (int i = 0; i < files.length; i++){
	            deleteRecursive(files[i]);
	        }
	    }
	    fileOrDirectory.delete();
	}	

	@Override    
    public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.set_fragment_cache, container, false);

		MountInfo locator = StorageLocator.locateStorage(getActivity());
		cachePath = locator.getPath();	

		cacheDir = new File(cachePath);
		long size = calcDirSize(cacheDir);
		// Turns the byte count into a human-readable size string with its unit.
		cacheSize = Formatter.formatFileSize(getActivity(), size);     		

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int displayHeight = display.getHeight();   	
		
		cleanLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_cache_rl_clean);
		sizeLabel = (TextView) rootView.findViewById(R.id.fragment_cache_tv_size_text);
		sizeValue = (TextView) rootView.findViewById(R.id.fragment_cache_tv_size_value);
		cleanButton = (TextView) rootView.findViewById(R.id.fragment_cache_tv_btclean);
		explainView = (TextView) rootView.findViewById(R.id.fragment_cache_tv_explain);
		
		sizeLabel.setTextColor(getResources().getColor(R.color.white));
		// Scaled from screen height: a scaledHeight of 1080 gives 1080/38.571, about 28.
		float sizeLabelSize = (float) (GameApplication.scaledHeight / 38.571);
		sizeLabel.setTextSize(sizeLabelSize);
		
		sizeValue.setTextColor(getResources().getColor(R.color.clear_color_hint_nowscore_btnback));
		float sizeValueSize = (float) (GameApplication.scaledHeight / 38.571);
		sizeValue.setTextSize(sizeValueSize);
		
		// Integer division comes before the doubling: a screenHeight of 1080 gives 22*2=44 and
		// 4*2=8, and 1000 gives 20*2=40.
		int leftPadding = GameApplication.screenHeight/48*2;
		int rightPadding = GameApplication.screenHeight/240*2;
		
		sizeLabel.setPadding(leftPadding, 0, rightPadding, 0);
		
		// The cast requires the layout's parent to supply LinearLayout parameters.
		LinearLayout.LayoutParams cParams = (android.widget.LinearLayout.LayoutParams) cleanLayout.getLayoutParams();                
        cParams.width = (int) ((int)GameApplication.widthPixels/2.134);
        // 110 px at a display height of 1080, scaled in proportion: 720 gives 73.
        cParams.height = 110 * displayHeight / 1080;
        cParams.setMargins(0, GameApplication.screenHeight/216*2, 0, 0);
        cleanLayout.setLayoutParams(cParams);
        
        cleanLayout.setPadding(0, 0, GameApplication.screenHeight/240*2, 0);
		
		cleanButton.setTextSize((float)(GameApplication.scaledHeight / 33.75));

		ViewGroup.LayoutParams cbParams = cleanButton.getLayoutParams();                
		// widthPixels divided by 9.6 and truncated: 1920 gives 200.
		cbParams.width = (int)((int)GameApplication.widthPixels/9.6);
        cbParams.height = 80 * displayHeight / 1080;	
        cleanButton.setLayoutParams(cbParams);
        
        cleanButton.setPadding(GameApplication.unitPx, GameApplication.unitPx, GameApplication.unitPx, GameApplication.unitPx);

        explainView.setTextSize((float)(GameApplication.scaledHeight/43.2));
        explainView.setLineSpacing((float)(GameApplication.scaledHeight/77.143), 1.0f);
        
		ViewGroup.LayoutParams ep = explainView.getLayoutParams();
		
		ep.width = (int) ((int)GameApplication.widthPixels/3.84);
		
		explainView.setLayoutParams(ep);
        explainView.setPadding((int)(GameApplication.screenHeight/43.6364)*2, GameApplication.screenHeight/216*2, 0, 0);
		
        explainView.setText(getActivity().getResources().getString(R.string.set_fragment_cc_explain));
		sizeValue.setText(cacheSize);
		cleanButton.setText(getActivity().getResources().getString(R.string.set_fragment_cc_clean));
		
		// Compares the formatted text, so it matches only when formatFileSize yields exactly that
		// string. The button then turns grey, gets the finished label and becomes unclickable, and
		// the size text turns white.
		if(cacheSize.equals("0.00B")){
			cleanButton.setClickable(false);
			int color = Color.parseColor("#333333");
			cleanButton.setBackgroundColor(color);
			cleanButton.setText("清理完毕");
			sizeValue.setTextColor(getResources().getColor(R.color.white));
		}
		
		// Both listeners get this fragment, the same instance that holds the cache fields.
		cleanButton.setOnFocusChangeListener(new CleanFocusListener(this));
		cleanButton.setOnClickListener(new CleanClickListener(this));	
		
		
        return rootView;
    }
}
