/*
 * Puzzle screen that reads an image id from the launching intent. Each difficulty button replaces
 * the GameView in the root layout with a new one built with 3, 4 or 5 and that image id. The help
 * button stays disabled until the first such view exists, and then calls startThread on the
 * current view.
 */
package com.jh.pintu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jh.view.GameView;

public class PTGame extends Activity implements View.OnClickListener {

	private GameView view;
	private Button simple = null;
	private Button middle = null;
	private Button height = null;
	private Button help = null;
	private LinearLayout root = null;
	private int type = 3;
	private int imageId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pt_game);

		initContent();
		root = super.findViewById(R.id.root);
		simple.setOnClickListener(this);
		help.setOnClickListener(this);
		middle.setOnClickListener(this);
		height.setOnClickListener(this);
		
		// Defaults to 0 when the extra is absent. Reading it after the listeners are set is fine,
		// because clicks are handled only after onCreate returns.
		imageId = super.getIntent().getIntExtra("imageId", 0);
	}

	@Override
	public void onClick(View view) {
		if (view == simple) {
			root.removeView(this.view);
			this.view = null;
			root.removeView(this.view);
			this.view = new GameView(this,3,imageId);
			root.addView(this.view);
			this.view.postInvalidate();
			// Enabled once a view exists, so help only ever reaches a non-null view.
			help.setEnabled(true);
		} else if (view == middle) {
			root.removeView(this.view);
			this.view = null;
			root.removeView(this.view);
			this.view = new GameView(this,4,imageId);
			root.addView(this.view);
			this.view.postInvalidate();
			help.setEnabled(true);
		} else if (view == height) {
			root.removeView(this.view);
			this.view = null;
			this.view = new GameView(this,5,imageId);
			root.addView(this.view);
			this.view.postInvalidate();
			help.setEnabled(true);
		}else if(view == help){
			// Guards the case where help is tapped with no view built yet.
			if (this.view != null)
				this.view.startThread();
		}
	}

	private void initContent() {
		simple = super.findViewById(R.id.simple);
		middle = super.findViewById(R.id.middle);
		height = super.findViewById(R.id.height);
		help = super.findViewById(R.id.help);
		help.setEnabled(false);
	}
	
}
