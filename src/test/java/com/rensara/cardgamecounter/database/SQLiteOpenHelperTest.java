/*
 * Calls SQLiteOpenHelper directly on a plain Activity's context: saving and finding a game, saving
 * again under its id, deleting one game, and deleting all. The games are built in code, so each
 * test controls exactly what is stored, and the counts assume each test begins with no games.
 */
package com.rensara.cardgamecounter.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SQLiteOpenHelperTest {

    private SQLiteOpenHelper sqliteOpenHelper;

    @Before
    public void setUp() {
        // create() is enough because the helper needs only a Context.
        sqliteOpenHelper = new SQLiteOpenHelper(Robolectric.buildActivity(Activity.class).create().get());
    }

    private CardGameDto save(PlayerDto... players) {
        CardGameDto cardGameDto = new CardGameDto();
        cardGameDto.setPlayerArray(players);
        // The game keeps the creation time CardGameDto gives it, which the first test compares.
        return sqliteOpenHelper.saveCardGame(cardGameDto);
    }

    @Test
    public void aSavedGameIsFoundWithItsCreationTimeAndPlayersInOrder() {
        CardGameDto saved = save(new PlayerDto("Ann", 12L), new PlayerDto("Bob", -3L));

        CardGameDto[] found = sqliteOpenHelper.findOldCardGames();
        assertEquals(1, found.length);
        assertEquals(saved.getId(), found[0].getId());
        //the creation time is stored to the second
        assertEquals(saved.getCreated().getTime() / 1000 * 1000, found[0].getCreated().getTime());
        assertEquals(2, found[0].getPlayerArray().length);
        assertEquals("Ann", found[0].getPlayerArray()[0].getName());
        assertEquals(Long.valueOf(12), found[0].getPlayerArray()[0].getPoints());
        assertEquals("Bob", found[0].getPlayerArray()[1].getName());
        assertEquals(Long.valueOf(-3), found[0].getPlayerArray()[1].getPoints());
    }

    @Test
    public void savingAGameUnderItsIdReplacesItsPlayers() {
        CardGameDto cardGameDto = save(new PlayerDto("Ann", 1L), new PlayerDto("Bob", 2L));
        // Saving the same object, which now has an id, must replace its two players with one
        // rather than add a game or append players.
        cardGameDto.setPlayerArray(new PlayerDto[]{new PlayerDto("Cid", 7L)});
        sqliteOpenHelper.saveCardGame(cardGameDto);

        CardGameDto[] found = sqliteOpenHelper.findOldCardGames();
        assertEquals(1, found.length);
        assertEquals(cardGameDto.getId(), found[0].getId());
        assertEquals(1, found[0].getPlayerArray().length);
        assertEquals("Cid", found[0].getPlayerArray()[0].getName());
        assertEquals(Long.valueOf(7), found[0].getPlayerArray()[0].getPoints());
    }

    @Test
    public void deleteCardGameRemovesThatGameAndRefusesAGameWithNoId() {
        CardGameDto first = save(new PlayerDto("Ann", 1L));
        CardGameDto second = save(new PlayerDto("Bob", 2L));

        // Deleting the first game must leave the second one untouched.
        sqliteOpenHelper.deleteCardGame(first);
        CardGameDto[] found = sqliteOpenHelper.findOldCardGames();
        assertEquals(1, found.length);
        assertEquals(second.getId(), found[0].getId());

        RuntimeException error = assertThrows(RuntimeException.class,
                () -> sqliteOpenHelper.deleteCardGame(new CardGameDto()));
        // The message is on the cause, so the null-id error reaches the caller wrapped in another
        // exception.
        assertEquals("id attribute belonging to cardGameDto object is null", error.getCause().getMessage());
        // The refused delete removed nothing.
        assertEquals(1, sqliteOpenHelper.findOldCardGames().length);
    }

    @Test
    public void deleteAllGamesLeavesNone() {
        save(new PlayerDto("Ann", 1L));
        save(new PlayerDto("Bob", 2L));

        // Both games go in one call.
        sqliteOpenHelper.deleteAllGames();
        assertEquals(0, sqliteOpenHelper.findOldCardGames().length);
    }
}
