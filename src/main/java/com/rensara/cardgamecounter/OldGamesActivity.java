/*
 * Lists saved games from the database, one row per game labelled with its formatted creation time.
 * A tap opens the game in GameActivity and closes this list. A long press offers select or delete,
 * and the options menu can delete every game. Each delete first asks for confirmation in a dialog
 * that can't be cancelled, then removes the data through SQLiteOpenHelper and rebuilds the list
 * with refreshOldGamesListView. Lookup wraps each CardGameDto so the adapter shows a date while
 * the whole game stays at hand.
 */
package com.rensara.cardgamecounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rensara.cardgamecounter.database.CardGameDto;
import com.rensara.cardgamecounter.database.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OldGamesActivity extends Activity {
	
	private ListView oldGamesListView;
	/**
	 * Formats each game's creation time for its list row.
	 */
	private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
	/**
	 * Context-menu item ids, used both when the menu is built and in the switch that handles a
	 * chosen item.
	 */
	private final int SELECT_ID = 1;
	private final int DELETE_ID = 2;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_games_activity);
        
        oldGamesListView = (ListView) findViewById(R.id.oldGamesListView);
        
        //add olds into the listview
        refreshOldGamesListView();
        
      //action for each element in the list
        oldGamesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				
				ArrayAdapter<?> arrayAdapter = (ArrayAdapter<?>) adapterView.getAdapter();
				// The adapter is always filled with Lookup objects by refreshOldGamesListView, so
				// this cast holds.
				Lookup lookup = (Lookup) arrayAdapter.getItem(position);
				CardGameDto cardGameDto = lookup.getCardGameDto(); 
		    	
				//call the game activity
		    	Intent intent = new Intent(OldGamesActivity.this, GameActivity.class);
		    	// "cardGameDto" is the same key GameActivity reads from its extras to load a saved
		    	// game.
		    	intent.putExtra("cardGameDto", cardGameDto);		        	
		        startActivity(intent);
		        
		        //finish the old games activity
		    	OldGamesActivity.this.finish();
				
			}
		});
        
        //selfregister for having context menus!
        registerForContextMenu(oldGamesListView);
    }
    
    //add olds into the listview
	private void refreshOldGamesListView() {
		
		SQLiteOpenHelper sqliteOpenHelper = new SQLiteOpenHelper(this);
		// Rebuilds the whole adapter from the database each time, so the list shows what is stored
		// after any delete.
		CardGameDto[] cardGameDtos = sqliteOpenHelper.findOldCardGames();
		List<Lookup> lookUps = new ArrayList<Lookup>();
		
		for(int i = 0; i < cardGameDtos.length; i++) {
			lookUps.add( new Lookup( cardGameDtos[i] ) );
		}
		
		// ArrayAdapter shows each Lookup through its toString, so the row text is the game's
		// creation time.
		ArrayAdapter<Lookup> arrayAdapter = new ArrayAdapter<Lookup>(this, R.layout.old_game_list_view_element, lookUps);
        oldGamesListView.setAdapter(arrayAdapter);
        
        //if size is 0, then show a text to inform about no games
        View noGamesTextView = findViewById(R.id.noGamesTextView);
        // An empty result hides the list's content and shows the no-games message instead.
        if(lookUps.size() == 0) {       	
        	noGamesTextView.setVisibility(View.VISIBLE);        	
        } else {
        	noGamesTextView.setVisibility(View.GONE);
        }
	}
	
	 @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.old_games_activity_options_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected (MenuItem menuItem) {
    	
    	// Only the delete-all item is handled, yet true is returned for every item.
    	if(menuItem.getItemId() == R.id.delete_all_games) {		    	
	    	
	    	//are you sure you want to delete all games?
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage( getString(R.string.deleteAllGamesConfirmation) )
			       .setCancelable(false)
			       .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			    	   
			           public void onClick(DialogInterface dialog, int id) {
			        	   
			        	   //the user has confirmed deletion
			        	   
			        	   //delete all games
			        	   SQLiteOpenHelper sqliteOpenHelper = new SQLiteOpenHelper(OldGamesActivity.this);
			        	   sqliteOpenHelper.deleteAllGames();
			        	   
			        	   //refresh list view
			        	   refreshOldGamesListView();       	   
			           }
			       })
			       .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
			
	    }
    	return true;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Order values 0 and 1 put select above delete.
        menu.add(Menu.NONE, SELECT_ID, 0, getString(R.string.selectOldGameMenu));
        menu.add(Menu.NONE, DELETE_ID, 1, getString(R.string.deleteOldGameMenu));        
    }
	
    //wraps a game for the list view, which shows its creation date
    private class Lookup { 
    	
    	private CardGameDto cardGameDto;
    	
    	public Lookup(CardGameDto cardGameDto) {
    		this.cardGameDto = cardGameDto;
    	}
    	
    	public String toString() {
    		// Logs the game id every time the adapter asks for a row's label.
    		Log.v("Id CardGame Object:", String.valueOf( cardGameDto.getId() ) );	 
    		return simpleDateFormat.format( cardGameDto.getCreated() );
    	}
    	
    	public CardGameDto getCardGameDto() {
    		return cardGameDto;
    	}
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu was registered on a ListView, so its info is an AdapterContextMenuInfo carrying
        // the pressed row's position.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo(); 

        switch(item.getItemId()) {
            
        	case SELECT_ID:            
        		
        		// Runs the same item-click listener as a tap, so select opens the game and
        		// finishes this screen.
        		oldGamesListView.performItemClick(info.targetView, info.position, info.id);            	
        		return true;
        		
        	case DELETE_ID:
        		
        		//are you sure you want to delete this game?
    	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			builder.setMessage( getString(R.string.deleteGameConfirmation) )
    			       .setCancelable(false)
    			       .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
    			    	   
    			           public void onClick(DialogInterface dialog, int id) {
    			        	   
    			        	   //the user has confirmed deletion
    			        	   
    			        	   //find the game at the selected position of the list
    	    	               Lookup lookup = (Lookup) oldGamesListView.getItemAtPosition(info.position);            	    	               
    	    	               CardGameDto cardGameDto = lookup.getCardGameDto();
    	    	                  
	    	                   //delete this game
	    	                   SQLiteOpenHelper sqliteOpenHelper = new SQLiteOpenHelper(OldGamesActivity.this);
	    	                   sqliteOpenHelper.deleteCardGame(cardGameDto);
	    	                   
	    	                   //refresh list view
	    	                   refreshOldGamesListView();
    			           }
    			       })
    			       .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
    			           public void onClick(DialogInterface dialog, int id) {
    			        	   
    			                dialog.cancel();
    			           }
    			       });
    			AlertDialog alert = builder.create();
    			alert.show();
        		
	            return true;
        }        
        // Ids not handled here go to the default handling.
        return super.onContextItemSelected(item);
    }
}
