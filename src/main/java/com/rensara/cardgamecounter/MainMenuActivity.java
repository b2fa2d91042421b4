/*
 * The launcher: shows the logo, the ad slot and the New game, Old games and About buttons. New
 * game starts GameActivity with no extras, so it opens a new game with two players; Old games
 * starts OldGamesActivity; About shows the about_dialog layout in a dialog that its OK button
 * closes. The menu stays open under the screens it starts.
 */
package com.rensara.cardgamecounter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MainMenuActivity extends Activity 
{
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_activity);
        
        Button newGameButton = (Button) findViewById(R.id.newGameButton);
        newGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	startActivity(new Intent(MainMenuActivity.this, GameActivity.class));
            }
        });
        
        Button oldGamesButton = (Button) findViewById(R.id.oldGamesButton);
        oldGamesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	startActivity(new Intent(MainMenuActivity.this, OldGamesActivity.class));
            }
        });
        
        Button aboutButton = (Button) findViewById(R.id.aboutButton);
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	final Dialog dialog = new Dialog(MainMenuActivity.this);
            	dialog.setContentView(R.layout.about_dialog);
            	dialog.setTitle(getString(R.string.about));
            	
            	//the ok button closes the dialog
            	Button okButton = (Button) dialog.findViewById(R.id.okButton);
            	okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    	dialog.dismiss();
                    }
                });
            	dialog.show();
            }
        });
	}
}
