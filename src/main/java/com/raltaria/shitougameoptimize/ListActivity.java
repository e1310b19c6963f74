/*
 * Opens a list screen whose id and name come from the launching intent and passes them to
 * ListMasterLayout to build its view. On destroy it tears the layout down and resets the shared
 * currentListPage marker.
 */
package com.raltaria.shitougameoptimize;

import android.content.Intent;
import android.os.Bundle;

import com.raltaria.shitougameoptimize.base.BaseActivity;
import com.raltaria.shitougameoptimize.pagetype.ListPageType;
import com.raltaria.shitougameoptimize.view.list.ListMasterLayout;

public class ListActivity extends BaseActivity 
{
    /**
     * Static, so it is shared by every instance and outlives this activity; onDestroy puts it back
     * to LIST_PAGE_UNKOWN.
     */
    public static ListPageType currentListPage = ListPageType.LIST_PAGE_UNKOWN;
	
    private ListMasterLayout listLayout;
    private int listId;
    private String listName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        //获得传递进来的列表ID和名称
        Intent intent = getIntent();
        if(null != intent) {
        	// The id defaults to 1 when the extra is missing; a missing name makes getStringExtra
        	// return null, which replaces the empty default.
        	listId = intent.getIntExtra("LIST_ID_EXTRA", 1);
        	listName = intent.getStringExtra("LIST_NAME_EXTRA");
        }
        
        setContentView(R.layout.activity_list);
        listLayout = (ListMasterLayout) findViewById(R.id.list_layout);
        listLayout.createView(listId, listName);


    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	currentListPage = ListPageType.LIST_PAGE_UNKOWN;
    	
		listLayout.destroy();
    }

	@Override
	protected void onStart() {
		super.onStart();
	}

	
	
}
