/*
 * Tests the list of saved games: games are written first through SQLiteOpenHelper, then a fresh
 * OldGamesActivity is built, since the list only shows what is stored when the activity is built.
 * It covers a tap, a long press with the context menu's Select and Delete items, and the options
 * menu's delete-all, each confirmation answered through the latest alert dialog. Selected games
 * are checked by running the started GameActivity from the recorded intent, using
 * GameActivityTest's helpers.
 */
package com.rensara.cardgamecounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensara.cardgamecounter.database.CardGameDto;
import com.rensara.cardgamecounter.database.PlayerDto;
import com.rensara.cardgamecounter.database.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class OldGamesActivityTest {

	private static OldGamesActivity oldGames() {
		// visible() attaches the window so the list lays out its rows; getChildAt finds no rows
		// without it.
		return Robolectric.buildActivity(OldGamesActivity.class).setup().visible().get();
	}

	private static CardGameDto save(OldGamesActivity activity, int day, PlayerDto... players) {
		CardGameDto cardGameDto = new CardGameDto();
		// GregorianCalendar months start at 0, so 0 is January; day 5 at 14:30:00 is listed as "05
		// Jan 2020 14:30:00".
		cardGameDto.setCreated(new GregorianCalendar(2020, 0, day, 14, 30, 0).getTime());
		cardGameDto.setPlayerArray(players);
		// The returned object carries the id the tests compare with later.
		return new SQLiteOpenHelper(activity).saveCardGame(cardGameDto);
	}

	private static ListView list(OldGamesActivity activity) {
		return activity.findViewById(R.id.oldGamesListView);
	}

	//long press on a row, then the context menu's item: 0 is Select, 1 is Delete
	private static void longPress(OldGamesActivity activity, int row, int item) {
		// getChildAt counts shown rows, which match list positions here because the few rows fit
		// without scrolling.
		list(activity).getChildAt(row).performLongClick();
		// The context menu appears as an AlertDialog, whose items are clicked by position.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
	}

	private static void answer(int button) {
		// Clicking the button only starts the action; idling the main looper runs any work it
		// posted before the asserts read the database and the list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theListShowsEachGamesCreationTimeOrTheNoGamesText() {
		OldGamesActivity activity = oldGames();
		// With no games saved, the list is empty and the no-games text shows.
		assertEquals(0, list(activity).getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noGamesTextView).getVisibility());

		save(activity, 5, new PlayerDto("Ann", 1L));
		save(activity, 6, new PlayerDto("Bob", 2L));
		// A new activity is built because the first one listed the database before these two
		// saves.
		activity = oldGames();
		assertEquals(2, list(activity).getCount());
		// Rows follow the order the games were saved in: day 5 first, then day 6.
		assertEquals("05 Jan 2020 14:30:00", ((TextView) list(activity).getChildAt(0)).getText().toString());
		assertEquals("06 Jan 2020 14:30:00", ((TextView) list(activity).getChildAt(1)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.noGamesTextView).getVisibility());
	}

	@Test
	public void aTapOpensTheGameWhoseExitSavesItUnderItsId() {
		CardGameDto saved = save(oldGames(), 5, new PlayerDto("Ann", 5L), new PlayerDto("Bob", 3L));
		OldGamesActivity activity = oldGames();
		// A plain tap on row 0 opens that game directly, with no menu.
		shadowOf(list(activity)).performItemClick(0);

		// The list finishes, so leaving the game does not return to it.
		assertTrue(activity.isFinishing());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		// The recorded intent is run as a real GameActivity to see which game it carries.
		GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
		assertEquals("Ann=5,Bob=3", GameActivityTest.rows(game));

		//remove Ann, then exit
		GameActivityTest.row(game, 1).getChildAt(0).performClick();
		GameActivityTest.exit(game);
		CardGameDto[] games = new SQLiteOpenHelper(game).findOldCardGames();
		assertEquals(1, games.length);
		// One game with the same id shows the opened game was updated, not saved as a new one.
		assertEquals(saved.getId(), games[0].getId());
		assertEquals(1, games[0].getPlayerArray().length);
		assertEquals("Bob", games[0].getPlayerArray()[0].getName());
	}

	@Test
	public void longPressThenSelectOpensTheGame() {
		save(oldGames(), 5, new PlayerDto("Ann", 1L));
		CardGameDto second = save(oldGames(), 6, new PlayerDto("Bob", 2L));
		OldGamesActivity activity = oldGames();
		// Row 1 with item 0, Select, opens the day 6 game.
		longPress(activity, 1, 0);

		assertTrue(activity.isFinishing());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		// The game travels in the "cardGameDto" extra, and its id names which one.
		assertEquals(second.getId(), ((CardGameDto) started.getSerializableExtra("cardGameDto")).getId());
	}

	@Test
	public void deleteRemovesTheGameOnYesAndKeepsItOnNo() {
		save(oldGames(), 5, new PlayerDto("Ann", 1L));
		CardGameDto second = save(oldGames(), 6, new PlayerDto("Bob", 2L));
		OldGamesActivity activity = oldGames();

		longPress(activity, 0, 1);
		// No leaves both games stored.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, new SQLiteOpenHelper(activity).findOldCardGames().length);

		longPress(activity, 0, 1);
		// Yes deletes row 0, the day 5 game, so the day 6 game is the one left.
		answer(DialogInterface.BUTTON_POSITIVE);
		CardGameDto[] games = new SQLiteOpenHelper(activity).findOldCardGames();
		assertEquals(1, games.length);
		assertEquals(second.getId(), games[0].getId());
		// The list drops the row without the activity being rebuilt.
		assertEquals(1, list(activity).getCount());
	}

	@Test
	public void deleteAllEmptiesTheListOnYes() {
		save(oldGames(), 5, new PlayerDto("Ann", 1L));
		save(oldGames(), 6, new PlayerDto("Bob", 2L));
		OldGamesActivity activity = oldGames();

		// clickMenuItem returns true only when the activity handled the item.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.delete_all_games));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, new SQLiteOpenHelper(activity).findOldCardGames().length);
		assertEquals(0, list(activity).getCount());
		// Once the list is empty, the no-games text shows again.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noGamesTextView).getVisibility());
	}
}
