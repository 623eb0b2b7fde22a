/*
 * Puzzle screen that uses the GameViewTest3 from the pt_game layout and changes its size in place
 * rather than rebuilding it, with AdsMogo banner layouts shown alongside. onCreate wires the
 * buttons, reads the image id, creates a bottom-centred banner, and overlays a full-size
 * RelativeLayout whose button reveals a top banner. The image reaches the view 200 ms later
 * through a Handler, and onDestroy stops the view's thread. The AdsMogoListener callbacks have
 * empty bodies, and no custom platform adapter class is returned.
 */
package com.jh.pintu;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.util.AdsMogoLayoutPosition;
import com.jh.view.GameViewTest3;

public class PTGameTest extends Activity implements View.OnClickListener , AdsMogoListener{

	private GameViewTest3 view;
	private Button simple = null;
	private Button middle = null;
	private Button height = null;
	private Button help = null;
	private int type = 3;
	private int imageId;
	private String mogoID = "YOUR_ADSMOGO_APP_ID";
	AdsMogoLayout adsMogoView;
	AdsMogoLayout topMogoLayout;
	AdsMogoLayout centerMogoLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pt_game);
		
		
		initContent();
		simple.setOnClickListener(this);
		help.setOnClickListener(this);
		middle.setOnClickListener(this);
		height.setOnClickListener(this);
		
		// Read after initContent has already posted the delayed runnable. This still works because
		// the runnable reads imageId only when it runs 200 ms later, after onCreate has set it.
		imageId = super.getIntent().getIntExtra("imageId", 0);
		
		//添加底部广告
		adsMogoView = new AdsMogoLayout(this, mogoID,
				AdsMogoLayoutPosition.CENTER_BOTTOM, 0, false);
		adsMogoView.setAdsMogoListener(this);
		//添加顶部广告
		RelativeLayout parentLayout = new RelativeLayout(this);
		initTopAd(parentLayout);
		// addContentView stacks this layer over the pt_game content instead of replacing it,
		// filling the window in both directions.
		addContentView(parentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
	}

	@Override
	public void onClick(View view) {
		if (view == simple) {
			// The three buttons map to sizes 3, 4 and 5, matching the values PTGame passes to its
			// view.
			this.view.setSize(3);
		} else if (view == middle) {
			this.view.setSize(4);
		} else if (view == height) {
			this.view.setSize(5);
		}else if(view == help){
			
		}
	}
	
	private void initTopAd(RelativeLayout parentLayout){
		topMogoLayout = new AdsMogoLayout(this, mogoID,0);
		// The top ad stays hidden until the button is tapped, and then the button hides.
		topMogoLayout.setVisibility(View.GONE);
		topMogoLayout.setAdsMogoListener(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		final Button topBt =new Button(this);
		topBt.setText("顶部展示广告");
		topBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				topMogoLayout.setVisibility(View.VISIBLE);
				topBt.setVisibility(View.GONE);
			}
		});
		// The button and the ad use the same top-right placement, so the ad appears where the
		// button was.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		parentLayout.addView(topBt,layoutParams);
		parentLayout.addView(topMogoLayout,layoutParams);
	}

	private void initContent() {
		simple = super.findViewById(R.id.simple);
		middle = super.findViewById(R.id.middle);
		height = super.findViewById(R.id.height);
		help = super.findViewById(R.id.help);
		help.setEnabled(false);
		view = findViewById(R.id.gameViewTest);
		// Putting the surface on top, with a transparent pixel format, lets undrawn areas show the
		// window content behind the view.
		view.setZOrderOnTop(true);
		view.getHolder().setFormat(PixelFormat.TRANSPARENT);
		// The Handler belongs to the main thread, so the image is set on the UI thread once the
		// layout has had 200 ms to settle.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				view.setImageId(imageId);
				view.setImageBitmap();
			}
		}, 200);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the view's drawing thread so it does not outlive the activity.
		view.stopThread();
	}

	@Override
	public Class getCustomEvemtPlatformAdapterClass(
			AdsMogoCustomEventPlatformEnum platform) {
		// Returning null supplies no custom event adapter for any platform value.
		return null;
	}

	@Override
	public void onClickAd(String url) {
		
	}

	@Override
	public boolean onCloseAd() {
		return false;
	}

	@Override
	public void onCloseMogoDialog() {
		
	}

	@Override
	public void onFailedReceiveAd() {
		
	}

	@Override
	public void onInitFinish() {
		
	}

	@Override
	public void onRealClickAd() {
		
	}

	@Override
	public void onReceiveAd(ViewGroup adsLayout, String adType) {
		
	}

	@Override
	public void onRequestAd(String adType) {
		
	}
	
}
