/*
 * Main menu whose two buttons either open the image list or ask, in a yes/no dialog, whether to
 * end the process.
 */
package com.jh.pintu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class GameMainActivity extends Activity implements View.OnClickListener {

	private Button startGame = null;
	private Button exitGame = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.game_main_activity);
		startGame = super.findViewById(R.id.gamestart);
		exitGame = super.findViewById(R.id.gameexit);
		startGame.setOnClickListener(this);
		exitGame.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		// Buttons are matched by reference against the fields set in onCreate.
		if(view == startGame){
			Intent intent = new Intent(this,PTImageListActivity.class);
			startActivity(intent);
		}else if(view == exitGame){
			new AlertDialog.Builder(this)   
			.setTitle(R.string.title)   
			.setMessage(R.string.is_exit)   
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {   
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Ends the whole process rather than finishing this activity, so every
					// activity in the app goes with it.
					System.exit(0);
				}   
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {   
				// An empty handler still dismisses the dialog, leaving the menu as it was.
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}   
			}).create().show();  
		}
	}
	
}
