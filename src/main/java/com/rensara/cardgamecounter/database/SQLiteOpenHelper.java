package com.rensara.cardgamecounter.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents how the data is handled in the internal database.
 */
public class SQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper {

    static final int DATABASE_VERSION = 1;

    //Simple date format used to convert a java.util.Date object to a string. This is used when saving the date
    // into the database.
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public SQLiteOpenHelper(Activity context) {
        super(context, "CardGameCounter", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //Create table to save the Card Games.
        String sql = "CREATE TABLE card_game (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, created TEXT)";
        sqLiteDatabase.execSQL(sql);

        //Create table to save the players.
        sql = "CREATE TABLE player (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "card_game_id INTEGER CONSTRAINT fk_card_game_id REFERENCES card_game(id)," +
                "name TEXT,points INTEGER)";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Insert the specified card game into the internal database.
     *
     * @param cardGameDto the card game to be saved in the internal database.
     * @return the card game to be saved.
     */
    public CardGameDto saveCardGame(CardGameDto cardGameDto) {
        //Get a writable database.
        getWritableDatabase().beginTransaction();
        try {

            // Only a game with no id gets a new card_game row; a game that already has an id keeps
            // its row, and only its players are replaced below.
            if (cardGameDto.getId() == null) {
                //To insert the id, you have a create a ContentValues object. The 2 on the constructor
                // indicates the number of columns that I am inserting, id and created.
                ContentValues contentValues = new ContentValues(2);// id + created
                contentValues.put("id", cardGameDto.getId());
                contentValues.put("created", simpleDateFormat.format(cardGameDto.getCreated()));
                // The id put above is always null, so SQLite assigns it through AUTOINCREMENT, and
                // insert returns that new row id. If the insert fails it returns -1, and that
                // value is then stored as the game's id.
                long id = getWritableDatabase().insert("card_game", "created", contentValues);
                cardGameDto.setId(id);
            }

            //Create condition to delete the players. The parameters in this case are where the card_game_id
            // equals the id passed by parameter.
            getWritableDatabase().delete("player", "card_game_id = ?", new String[]{
                    String.valueOf(cardGameDto.getId())});

            //Create array of players to insert them into the player table.
            PlayerDto[] playerArray = cardGameDto.getPlayerArray();
            // Players are saved by deleting the game's old rows and inserting them again. Because
            // of this, player ids are not kept between saves, and a null player array throws
            // inside the transaction, which rolls it back.
            for (int i = 0; i < playerArray.length; i++) {
                ContentValues contentValues = new ContentValues(2);
                contentValues.put("card_game_id", cardGameDto.getId());
                contentValues.put("name", playerArray[i].getName());
                contentValues.put("points", playerArray[i].getPoints());
                getWritableDatabase().insert("player", "card_game_id", contentValues);
            }

            //If everything up to here went well, set a successful transaction.
            getWritableDatabase().setTransactionSuccessful();
        } catch (Exception except) {
            // Any failure skips setTransactionSuccessful, so endTransaction rolls back the
            // card_game insert and the player delete together with the other steps.
            throw new RuntimeException("Failed while trying to save the game into the database", except);
        } finally {
            //End current transaction.
            getWritableDatabase().endTransaction();
            // The connection is closed after every save, so each call opens the database again.
            close();
        }
        return cardGameDto;
    }

    /**
     * Delete the specified card game.
     *
     * @param cardGameDto the card game to be deleted from the internal database.
     */
    public void deleteCardGame(CardGameDto cardGameDto) {
        //Get a writable database.
        getWritableDatabase().beginTransaction();

        try {
            // Throwing inside the try still runs the finally block, so the open transaction is
            // ended and rolled back instead of left open.
            if (cardGameDto.getId() == null) {
                throw new RuntimeException("id attribute belonging to cardGameDto object is null");
            }

            //Delete players of this card game.
            getWritableDatabase().delete("player", "card_game_id = ?", new String[]{
                    String.valueOf(cardGameDto.getId())});

            //Delete the card game
            getWritableDatabase().delete("card_game", "id=?", new String[]{
                    String.valueOf(cardGameDto.getId())});
            // Players are deleted before the game so that no player row is left pointing at a
            // card_game id that no longer exists.
            getWritableDatabase().setTransactionSuccessful();
        } catch (Exception except) {
            throw new RuntimeException("Could not delete the card game", except);
        } finally {
            getWritableDatabase().endTransaction();
            close();
        }
    }

    /**
     * Delete all the card games stored in the internal database.
     */
    public void deleteAllGames() {
        //Get a writable database.
        getWritableDatabase().beginTransaction();

        try {
            //Delete players of the card games.
            getWritableDatabase().delete("player", null, null);
            //Delete card game.
            getWritableDatabase().delete("card_game", null, null);
            // The same order applies here: all player rows are deleted first, then all card games.
            // Together they leave both tables empty.
            getWritableDatabase().setTransactionSuccessful();
        } catch (Exception except) {
            throw new RuntimeException("There was an error while deleting the card games", except);
        } finally {
            getWritableDatabase().endTransaction();
            // getWritableDatabase() is called again here only to close the database returned by
            // the helper.
            getWritableDatabase().close();
        }
    }

    /**
     * Retrieves all the card games stored in the internal database.
     *
     * @return array of card games.
     */
    public CardGameDto[] findOldCardGames() {
        // Both cursors are declared outside the try so that the finally block can close whichever
        // ones were opened.
        Cursor cardGames = null;
        Cursor players = null;
        try {
            cardGames = getReadableDatabase().rawQuery("SELECT * FROM card_game", null);
            List<CardGameDto> cardGameList = new ArrayList<>();
            cardGames.moveToFirst();
            while (!cardGames.isAfterLast()) {
                //get card game information
                Long id = cardGames.getLong(cardGames.getColumnIndexOrThrow("id"));
                // Dates are stored as text in the "yyyy-MM-dd HH:mm:ss" format, for example
                // "2020-01-05 14:30:00", and parsed back with the same formatter.
                String created = cardGames.getString(cardGames.getColumnIndexOrThrow("created"));

                //close the players cursor of the previous card game
                if (players != null) {
                    players.close();
                }

                //get card game related players
                players = getReadableDatabase().rawQuery("SELECT * FROM player WHERE card_game_id = ?",
                        new String[]{String.valueOf(id)});
                players.moveToFirst();
                List<PlayerDto> playerList = new ArrayList<>();
                while (!players.isAfterLast()) {
                    //get player info
                    String name = players.getString(players.getColumnIndexOrThrow("name"));
                    // A NULL points value is read back as 0 by getLong.
                    Long points = players.getLong(players.getColumnIndexOrThrow("points"));
                    PlayerDto playerDto = new PlayerDto(name, points);
                    playerList.add(playerDto);
                    players.moveToNext();
                }
                CardGameDto cardGameDto = new CardGameDto();
                cardGameDto.setId(id);
                // A created value that does not match the format throws ParseException, and the
                // catch below turns it into a date-specific error. A NULL created value is not a
                // ParseException, so the general catch reports it instead.
                cardGameDto.setCreated(simpleDateFormat.parse(created));
                cardGameDto.setPlayerArray(playerList.toArray(new PlayerDto[0]));
                cardGameList.add(cardGameDto);
                cardGames.moveToNext();
            }
            Log.v("Quantity of card games found: ", String.valueOf(cardGameList.size()));
            // When no games are stored, this returns an empty array, never null.
            return cardGameList.toArray(new CardGameDto[0]);
        } catch (ParseException parseException) {
            throw new RuntimeException("Date specified in card game is not valid", parseException);
        } catch (Exception except) {
            throw new RuntimeException("There was an error while retrieving the card game", except);
        } finally {
            if (cardGames != null) {
                cardGames.close();
            }

            if (players != null) {
                players.close();
            }

            close();
        }
    }
}
