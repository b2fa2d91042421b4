/*
 * Shows a score sheet with one row per player and a row of add-player and exit buttons on top. It
 * either restores the sheet after a configuration change, loads a game passed in the starting
 * intent, or starts with two zero-point players. All rows live in one vertical layout:
 * getCardGameDto reads them back into a CardGameDto, and putCardGameDto builds rows from one
 * through addPlayer. The exit button saves the read-back game through SQLiteOpenHelper and closes
 * the screen, and onSaveInstanceState stores the same object under the "cardGameDto" key that
 * onCreate reads.
 */
package com.rensara.cardgamecounter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.rensara.cardgamecounter.database.CardGameDto;
import com.rensara.cardgamecounter.database.PlayerDto;
import com.rensara.cardgamecounter.database.SQLiteOpenHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameActivity extends Activity 
{	 
	/**
	 * Step added or removed by the "+" and "-" buttons on each player row.
	 */
	private final Long INCREMENT = 1L;	 
	/**
	 * Root container inside the scroll view. Child 0 is always the button row and every later
	 * child is one player row, and the other methods rely on this order.
	 */
	LinearLayout linearLayout;
	/**
	 * Stays null unless putCardGameDto loaded a game, so a fresh game is saved with a null id.
	 */
	private Long cardGameId;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity);
        
        ScrollView scrollView = (ScrollView) findViewById(R.id.gameActivityScrollView);
        
        //create a layout
        linearLayout = new LinearLayout(this);
        // Each player gets its own horizontal row stacked in this vertical layout.
        linearLayout.setOrientation(LinearLayout.VERTICAL); //final linear layout has vertical orientation to allow to add several LinearLayouts: one to each player
        linearLayout.setPadding(0, 5, 0, 0); //set padding of linearlayout, left and right are 0
        scrollView.addView(linearLayout);
        
        final LinearLayout buttonLinearLayout = new LinearLayout(this); //buttons of the activity
        buttonLinearLayout.setOrientation(LinearLayout.HORIZONTAL); 
        buttonLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL); 
        // Added before any player row, so it stays at index 0 and the player-count arithmetic
        // below can subtract one for it.
        linearLayout.addView(buttonLinearLayout);
        
        //add a button to add a player
        Button addPlayerButton = new Button(this);	        
        addPlayerButton.setText(getString(R.string.addPlayerButton)); 
        addPlayerButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
            	// Example: the button row plus two player rows gives 3 children, so players is 2
            	// and the new row is labelled with the player string plus " 3". Numbering follows
            	// the current row count, so after a removal a number can appear again.
            	int players = linearLayout.getChildCount() - 1; //has to consider the linear layout with buttons
            	String playerString = getString(R.string.player) + " " + (players + 1);        				        		
				addPlayer( new PlayerDto(playerString, 0L) );		        		
            }
        });
        
        //add a button to exit from the activity
        Button exitGameButton = new Button(this);
        exitGameButton.setText(getString(R.string.exitGameButton));
        exitGameButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view) {
            	
            	//get a cardGameDto from the content
            	CardGameDto cardGameDto = getCardGameDto();
            	
            	//save to the database
            	SQLiteOpenHelper sqliteOpenHelper = new SQLiteOpenHelper(GameActivity.this);		
				// The saved game holds the stored id when one was loaded, otherwise null.
				sqliteOpenHelper.saveCardGame(cardGameDto);
            	
				//finish the activity
            	GameActivity.this.finish();
            }
        });
        
        //add buttons to the buttonlinearlayout
        buttonLinearLayout.addView(addPlayerButton);
        buttonLinearLayout.addView(exitGameButton);
        
        // restore state if available
        if (savedInstanceState != null) {
        	
			// A recreated activity takes its state only from the bundle and never reads the intent
			// again, so a loaded game's rows are not added twice after a rotation.
			Serializable serializableCardGameDto = savedInstanceState.getSerializable("cardGameDto");
			
			//check if there is a cardGameDto in the bundle
			if(serializableCardGameDto != null) {
				
				CardGameDto cardGameDto = (CardGameDto) serializableCardGameDto;
				
				//insert its contents into the layout
				putCardGameDto(cardGameDto);
			
			}
			
        } else {
        	
            Intent intent = getIntent();
    		Bundle bundle = intent.getExtras();
    		
    		//check if there are extras attached
    		if(bundle != null) { 
    			
    			//check if there is a cardgamedto
    			Serializable serializableCardGameDto = bundle.getSerializable("cardGameDto");
    			
    			// Extras that lack "cardGameDto" fail fast with the exception below rather than
    			// showing an empty sheet.
    			if(serializableCardGameDto != null) {
    				
    				CardGameDto cardGameDto = (CardGameDto) serializableCardGameDto;
    				
    				//put the information from the cardgamedto into the layout
    				putCardGameDto(cardGameDto);
    				
    			} else {
    				
    				//exception
    				throw new RuntimeException("Activity has been called using an extra bundle but no cardGameDto extra was attached, that should never happen");
    				
    			}
    			
    		} else { //add two players by default

    			// With no extras this is a new game: two rows numbered 1 and 2, each at zero
    			// points.
    			String playerString = getString(R.string.player); 
    			addPlayer( new PlayerDto(playerString + " 1", 0L) );		        		
    			addPlayer( new PlayerDto(playerString + " 2", 0L) );	
    			
    		}    		        	

        	
        }
	}
	
	//get the player information from the linear layout where the players and points are stored
	private CardGameDto getCardGameDto() {
		
		//new cardgamedto, its playerarray has to be created
		CardGameDto cardGameDto = new CardGameDto();
		
		//set id
		cardGameDto.setId(cardGameId);
		
		//array for storing player dtos
		List<PlayerDto> playerDtoList = new ArrayList<PlayerDto>();

    	//get the players and their points
		
		//each player is stored in a liniearlayout and is a child of the game scrollview's main linear layout
		for(int i = 0; i < linearLayout.getChildCount(); i++) {
			
			View view = linearLayout.getChildAt(i);
			
			// The button row is also a LinearLayout. It has no tagged fields, so the null check
			// below skips it.
			if( view instanceof LinearLayout ) {
			
				LinearLayout playerLinearLayout = (LinearLayout) view;
				
				EditText playerTextView = (EditText) playerLinearLayout.findViewWithTag("playerName");
				EditText pointsTextView = (EditText) playerLinearLayout.findViewWithTag("playerPoints");
				
				if( playerTextView != null && pointsTextView != null ) {
					
					String playerName = playerTextView.getText().toString();
					// The points field is parsed as a whole number; a cleared field counts as zero.
					Long points = pointsTextView.length() == 0 ? 0L : Long.parseLong( pointsTextView.getText().toString() );
					
					PlayerDto playerDto = new PlayerDto(playerName, points);
					
					playerDtoList.add(playerDto);
				}						
			}
		}
		
		// Players keep their on-screen order, top to bottom, in the array.
		cardGameDto.setPlayerArray( playerDtoList.toArray(new PlayerDto[]{}) );
		
		return cardGameDto;
	}
	
	//sets the players and their points in cardGameDto
	private void putCardGameDto(CardGameDto cardGameDto) {
		
		// Remembers the id so a later save on exit carries the same id.
		cardGameId = cardGameDto.getId();
		PlayerDto[] playerDtos = cardGameDto.getPlayerArray();
		
		for(int i = 0; i < playerDtos.length; i++) {
			// Each row is built from a new PlayerDto holding the same name and points, in array
			// order.
			addPlayer( new PlayerDto( playerDtos[i].getName(), playerDtos[i].getPoints() ) );
		}
	}		
	
	// instantiate CardGameDto from activity information
	// store it to a serializable object to the output bundle, when screen rotates this is used to recover the state
	@Override
	protected void onSaveInstanceState(android.os.Bundle outState) {

		// Captures the current rows and the id, including points typed by hand, so onCreate can
		// rebuild them.
		CardGameDto cardGameDto = getCardGameDto();
		
		outState.putSerializable("cardGameDto", cardGameDto);
	}
	
	private void addPlayer(final PlayerDto playerDto) {
		
		// One row holds, left to right, remove, name, "-", "+", points.
		final LinearLayout playerLinearLayout = new LinearLayout(this);
    	
    	playerLinearLayout.setOrientation(LinearLayout.HORIZONTAL); 
    	playerLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    	
    	//add button to remove a player
        Button removePlayerButton = new Button(this);
        removePlayerButton.setText(getString(R.string.removePlayerButton));
        removePlayerButton.setWidth(40);
        removePlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {   
            	Button removePlayerButton = (Button) view;
            	// The button's parent is its own row, so one click removes exactly that player and
            	// leaves the others in place.
            	final View playerLayout = (View) removePlayerButton.getParent(); //the parent, a linear layout, needs to be removed
            	linearLayout.removeView(playerLayout);
            }
        });
        
        //add an edittext to insert player's name
        EditText playerNameEditText = new EditText(this);
        playerNameEditText.setTag("playerName");
        playerNameEditText.setText(playerDto.getName());
        // Limits typed names to 9 characters.
        playerNameEditText.setFilters( new InputFilter[] {new InputFilter.LengthFilter( 9 )} ); 
        playerNameEditText.setWidth(150);
        
        //button to add points
        Button addPointsButton = new Button(this);
        addPointsButton.setText("+");
        addPointsButton.setWidth(40);
        addPointsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	//where my point texts sits?
            	Button addPointsButton = (Button) view;
            	// Goes up to the row and finds the field by tag. Each row has its own
            	// "playerPoints" field, so only this player's score changes.
            	View playerLinearLayout = (View) addPointsButton.getParent();
            	EditText playerPointsEditText = (EditText) playerLinearLayout.findViewWithTag("playerPoints");
            	
            	Long points = playerPointsEditText.length() == 0 ? 0L : Long.parseLong( playerPointsEditText.getText().toString() );
            	// Example: "5" becomes 6 and is written back as "6".
            	points += INCREMENT;
            	
            	// The length filter limits typed points only, so it is lifted while the sum is written.
            	InputFilter[] filters = playerPointsEditText.getFilters();
            	playerPointsEditText.setFilters( new InputFilter[] {} );
            	playerPointsEditText.setText(points.toString());
            	playerPointsEditText.setFilters(filters);
            }
        });
        
        //button to substract points
        Button substractPointsButton = new Button(this);
        substractPointsButton.setText("-");
        substractPointsButton.setWidth(40);
        substractPointsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	//where my point texts sits?
            	Button substractPointsButton = (Button) view;
            	View playerLinearLayout = (View) substractPointsButton.getParent();
            	EditText playerPointsEditText = (EditText) playerLinearLayout.findViewWithTag("playerPoints");
            	
            	Long points = playerPointsEditText.length() == 0 ? 0L : Long.parseLong( playerPointsEditText.getText().toString() );
            	// Example: "0" becomes -1, so scores can go below zero.
            	points -= INCREMENT;
            	
            	// The length filter limits typed points only, so it is lifted while the sum is written.
            	InputFilter[] filters = playerPointsEditText.getFilters();
            	playerPointsEditText.setFilters( new InputFilter[] {} );
            	playerPointsEditText.setText(points.toString());
            	playerPointsEditText.setFilters(filters);
            }
        });
    	
    	
        //edittext for points
        EditText playerPointsEditText = new EditText(this);
        playerPointsEditText.setTag("playerPoints");
        playerPointsEditText.setText(String.valueOf(playerDto.getPoints()));
        // Limits typed points to 6 characters, and the number input type opens a numeric keyboard.
        playerPointsEditText.setFilters( new InputFilter[] {new InputFilter.LengthFilter( 6 )} ); 
        playerPointsEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams
        (
            android.widget.LinearLayout.LayoutParams.FILL_PARENT, 
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
        );
        
        // The points field fills whatever width is left in the row after the fixed-width controls.
        playerPointsEditText.setLayoutParams(layoutParams);
        
        //resize the objects depending on the screen resolution
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = windowManager.getDefaultDisplay();
        
        // On displays wider than 400 pixels the name field grows from 150 to 180 and each button
        // from 40 to 60.
        if( display.getWidth() > 400 ) {
        	playerNameEditText.setWidth(180);
        	removePlayerButton.setWidth(60);
            addPointsButton.setWidth(60);
            substractPointsButton.setWidth(60);
        }
        
        playerLinearLayout.addView(removePlayerButton);
        playerLinearLayout.addView(playerNameEditText);
        playerLinearLayout.addView(substractPointsButton);
        playerLinearLayout.addView(addPointsButton);
    	playerLinearLayout.addView(playerPointsEditText);
    	
    	// Appended after existing rows, so new players appear at the bottom of the list.
    	linearLayout.addView(playerLinearLayout);
	}
}
