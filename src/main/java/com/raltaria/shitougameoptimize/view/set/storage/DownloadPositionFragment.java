/*
 * Builds the download-location screen as a list with one row for the internal storage and one row
 * for each external mount from StorageUtils. Each row is a map holding the row's name, its
 * formatted total and free space, its path and a selected flag. The row whose path equals the
 * saved game download path is marked selected; if none matches, the internal storage row is.
 * PositionAdapter and the three position listeners share this fragment's fields to read the rows
 * and to track the chosen and highlighted rows.
 */
package com.raltaria.shitougameoptimize.view.set.storage;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.mountsmanager.StorageUtils;
import com.raltaria.shitougameoptimize.view.standardview.StandardFocusListView;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadPositionFragment extends Fragment{
	
	View rootView = null;
	List itemList = new ArrayList();
	StandardFocusListView listView = null;
	TextView explainView = null;
	/**
	 * Index of the last clicked row and of the one before it. Both start at 0, the internal
	 * storage row, and PositionClickListener changes them.
	 */
	int prevSelected = 0;
	int selected = 0;
	AppUpdatePreference preference = null;	
	/**
	 * Index of the row highlighted while the list has focus and of the one before it.
	 * PositionSelectListener changes them, and currentPosition starts at 0.
	 */
	int previousPosition = 0;
	int currentPosition;
	/**
	 * Set by PositionFocusListener; PositionSelectListener moves the highlight only while this is
	 * true.
	 */
	boolean listFocused = false;
	
    @Override    
    public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.set_fragment_downloadposition, container, false);
        preference = new AppUpdatePreference(getActivity());
        Activity activity = getActivity();
        String downloadPath = new AppUpdatePreference(activity).getGameDownPath();
        List newList = new ArrayList();
    	int havingSelected = 0;
    	
    	Map internalMap = new HashMap();
    	String internalPath = Environment.getExternalStorageDirectory().getPath();
		String internalTotal = StorageUtils.formatSize(activity, StorageUtils.getTotalSpace(Environment.getExternalStorageDirectory().getPath()));
		// Free space stays an empty string unless the external storage state is "mounted" and its
		// directory exists.
		String internalUsable = "";
		if (Environment.getExternalStorageState().equals("mounted")) {
			File file = new File(Environment.getExternalStorageDirectory().getPath());
			if(file.exists() == true) {
				String path = Environment.getExternalStorageDirectory().getPath();
				StatFs sf = new StatFs(path);
				long blockSize = sf.getBlockSize();
				// blockSize is a long, so the product is computed in long and does not overflow on
				// large volumes.
				long usableSpace = sf.getAvailableBlocks() * blockSize;
				internalUsable = StorageUtils.formatSize(activity, usableSpace);
			} 
		}
    	internalMap.put("positionName", "内置SD卡");
    	internalMap.put("totalValue", internalTotal);
    	internalMap.put("usableValue", internalUsable);
    	// This is an exact string match, so a saved path written in any other form marks no row
    	// here.
    	if(downloadPath.equals(internalPath)) {
    		internalMap.put("selected", true);
    		havingSelected = 1;
    	} else {
    		internalMap.put("selected", false);    		
    	}
    	internalMap.put("path", internalPath);
    	newList.add(internalMap);
    	
    	ArrayList temp = StorageUtils.listExternalMounts();
    	
    	for(int i = 0; i < temp.size(); i ++) {
            Map usbMap = new HashMap();
            String usbSize = StorageUtils.formatSize(activity, StorageUtils.getTotalSpace((String) temp.get(i)));
        	// External rows are named USB-1, USB-2 and so on, in the order listExternalMounts
        	// returns them.
        	usbMap.put("positionName", "USB-" + String.valueOf(i + 1));
        	usbMap.put("totalValue", usbSize);

    		String usbPath = (String) temp.get(i);
            StatFs usbSf = new StatFs(usbPath);
            long usbBlockSize = usbSf.getBlockSize();
            long usbUsableSpace = usbSf.getAvailableBlocks() * usbBlockSize;
    		String usbUsable = StorageUtils.formatSize(activity, usbUsableSpace);
    		usbMap.put("usableValue", usbUsable);
    		
    		if(downloadPath.equals((String)temp.get(i))) {
        		usbMap.put("selected", true);
        		havingSelected = 1;
    		} else {
    			usbMap.put("selected", false);
    		}
    		usbMap.put("path", (String)temp.get(i));
        	newList.add(usbMap);
    	}
    	// If no path matched, the internal storage row at index 0, which is always added first, is
    	// marked selected instead, so at least one row shows as chosen.
    	if(havingSelected == 0) {
    		Map map = (Map) newList.get(0);
    		map.put("selected", true);
    	}
    	itemList = newList;
		explainView = (TextView) rootView.findViewById(R.id.fragment_download_tv_explain);
        listView = (StandardFocusListView) rootView.findViewById(R.id.fragment_download_mlv_position);
        
		ViewGroup.LayoutParams ep = explainView.getLayoutParams();		
		// Widths are fractions of the screen width. On a screen 1920 pixels wide, the explanation
		// is 1920/3.84 = 500 px and the list is 1920/2.134 ≈ 899 px after truncation.
		ep.width = (int) ((int)GameApplication.widthPixels/3.84);
		explainView.setLayoutParams(ep);

		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		lp.width = (int) ((int)GameApplication.widthPixels/2.134);
		listView.setLayoutParams(lp);
		        
        // With a screen height of 1080, the left padding is (int)(1080/43.6364)=24 times 2, giving
        // 48, and the top padding is 1080/216=5 times 2, giving 10.
        explainView.setPadding((int)(GameApplication.screenHeight/43.6364)*2, GameApplication.screenHeight/216*2, 0, 0);
        listView.setPadding(0, GameApplication.screenHeight/216*2, 0, 0);
        
        explainView.setTextSize((float)(GameApplication.scaledHeight/43.2));
        
        explainView.setText(getActivity().getResources().getString(R.string.set_fragment_dp_explain));
        explainView.setLineSpacing((float)(GameApplication.scaledHeight/77.143), 1.0f);

        // Fading edges, the colour hint, the selector and the divider are all cleared, so rows are
        // marked only by the background colours the listeners set.
        listView.setFadingEdgeLength(0);    	
    	listView.setCacheColorHint(0);
    	listView.setSelector(new ColorDrawable(0));
    	listView.setDivider(new ColorDrawable(0));
        listView.setVerticalScrollBarEnabled(true);
    	listView.setOnFocusChangeListener(new PositionFocusListener(this));
    	listView.setOnItemSelectedListener(new PositionSelectListener(this));		
		listView.setOnItemClickListener(new PositionClickListener(this));

		PositionAdapter adapter = new PositionAdapter(this);
		
		listView.setAdapter(adapter);
    	
    	
        return rootView;
    }
}
