/*
 * Grid screen of the images supplied by ViewAdapter. Tapping one starts PTGameTest with that
 * image's id as the imageId extra.
 */
package com.jh.pintu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jh.adapter.ViewAdapter;

public class PTImageListActivity extends Activity implements AdapterView.OnItemClickListener {

	private GridView gridView = null;
	private ViewAdapter viewAdapter = null;
	private int[] images;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pt_image_list_activity);
		initContent();
		// Must follow initContent, which creates the adapter; before then the field is still null.
		gridView.setAdapter(this.viewAdapter);
	}
	
	private void initContent(){
		
		this.gridView = super.findViewById(R.id.gridview);
		this.viewAdapter = new ViewAdapter(this);
		// The ids come from the same adapter that fills the grid, so a tap at position 2 sends
		// images[2].
		this.images = this.viewAdapter.getImages();
		
		this.gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(this,PTGameTest.class);
		intent.putExtra("imageId", this.images[position]);
		super.startActivity(intent);
	}
}
