/*
 * Drives GameActivity under Robolectric by clicking and typing in its own views, then reads the
 * result back from the same views or from the database through SQLiteOpenHelper. The helpers find
 * each view by its child index in the sheet, so a change to the row layout must be matched here.
 * rows, row and exit are package-visible because OldGamesActivityTest reuses them on a game it
 * opens. Each test builds its own activity, and the saved-game checks assume it starts with no
 * games stored.
 */
package com.rensara.cardgamecounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.rensara.cardgamecounter.database.CardGameDto;
import com.rensara.cardgamecounter.database.PlayerDto;
import com.rensara.cardgamecounter.database.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the score sheet through its own views. Child 0 of the sheet is the button row (add
 * player, exit); each later child is a player row: remove, name, "-", "+", points.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * The scroll view's first child holds every row, and each helper below goes through it.
	 */
	private static LinearLayout sheet(GameActivity activity) {
		return (LinearLayout) ((ScrollView) activity.findViewById(R.id.gameActivityScrollView)).getChildAt(0);
	}

	/**
	 * The player number is the child index, so 1 is the first player because 0 is the button row.
	 */
	static LinearLayout row(GameActivity activity, int player) {
		return (LinearLayout) sheet(activity).getChildAt(player);
	}

	//name and points of every player row, as "name=points" separated by commas
	static String rows(GameActivity activity) {
		StringBuilder rows = new StringBuilder();
		// Starting at 1 skips the button row, and "i > 1" puts a comma before every row but the
		// first, so two fresh rows give "Player 1=0,Player 2=0".
		for (int i = 1; i < sheet(activity).getChildCount(); i++) {
			rows.append(i > 1 ? "," : "").append(((EditText) row(activity, i).getChildAt(1)).getText())
					.append("=").append(((EditText) row(activity, i).getChildAt(4)).getText());
		}
		return rows.toString();
	}

	/**
	 * Child 1 of the button row is the exit button.
	 */
	static void exit(GameActivity activity) {
		((LinearLayout) sheet(activity).getChildAt(0)).getChildAt(1).performClick();
	}

	private static GameActivity newGame() {
		// setup() runs create, start and resume, and with no intent extras the activity opens a
		// new game.
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private static CardGameDto[] savedGames(GameActivity activity) {
		// A new helper on the activity's context reads what the exit stored; index 0 is the only
		// game when one was saved.
		return new SQLiteOpenHelper(activity).findOldCardGames();
	}

	@Test
	public void aNewGameHasTwoPlayersAtZero() {
		assertEquals("Player 1=0,Player 2=0", rows(newGame()));
	}

	@Test
	public void addAppendsTheNextPlayerAndRemoveTakesOnlyItsRow() {
		// Child 0 of the button row is add, and the added row takes the next number, 3.
		GameActivity activity = newGame();
		((LinearLayout) sheet(activity).getChildAt(0)).getChildAt(0).performClick();
		assertEquals("Player 1=0,Player 2=0,Player 3=0", rows(activity));

		// Child 0 of a player row is remove; the other rows keep their names, so "Player 2" is not
		// renumbered to "Player 1".
		row(activity, 1).getChildAt(0).performClick();
		assertEquals("Player 2=0,Player 3=0", rows(activity));
	}

	@Test
	public void plusAndMinusChangeOnlyTheirRowAndTypingIsLimited() {
		GameActivity activity = newGame();
		// Child 3 is "+" and child 2 is "-": row 1 gets +1, +1, -1 for 1 and row 2 gets -1, so
		// each button acts only on its own row.
		row(activity, 1).getChildAt(3).performClick();
		row(activity, 1).getChildAt(3).performClick();
		row(activity, 1).getChildAt(2).performClick();
		row(activity, 2).getChildAt(2).performClick();
		assertEquals("Player 1=1,Player 2=-1", rows(activity));

		//names keep 9 characters at most, points 6 digits
		((EditText) row(activity, 1).getChildAt(1)).setText("Bartholomew");
		((EditText) row(activity, 1).getChildAt(4)).setText("1234567");
		// Text past the limit is cut rather than refused: "Bartholomew" keeps "Bartholom" and
		// "1234567" keeps "123456".
		assertEquals("Bartholom=123456,Player 2=-1", rows(activity));
	}

	@Test
	public void aClearedPointsFieldCountsAsZero() {
		GameActivity activity = newGame();
		((EditText) row(activity, 1).getChildAt(4)).setText("");
		// With the field emptied, "+" gives 1 and "-" below gives -1, so an empty field is read as
		// 0 before the step.
		row(activity, 1).getChildAt(3).performClick();
		((EditText) row(activity, 2).getChildAt(4)).setText("");
		row(activity, 2).getChildAt(2).performClick();
		assertEquals("Player 1=1,Player 2=-1", rows(activity));

		((EditText) row(activity, 2).getChildAt(4)).setText("");
		// Row 2 is emptied again before the exit, so the stored points must be 0 rather than a
		// parse failure.
		exit(activity);
		assertEquals(Long.valueOf(0), savedGames(activity)[0].getPlayerArray()[1].getPoints());
	}

	@Test
	public void exitSavesTheSheetAndFinishes() {
		GameActivity activity = newGame();
		((EditText) row(activity, 1).getChildAt(1)).setText("Ann");
		((EditText) row(activity, 1).getChildAt(4)).setText("42");
		// Row 2 keeps its default name, which is stored as "Player 2" with -1 points.
		row(activity, 2).getChildAt(2).performClick();
		exit(activity);

		// The exit both stores the game and finishes the activity.
		assertTrue(activity.isFinishing());
		CardGameDto[] saved = savedGames(activity);
		assertEquals(1, saved.length);
		assertEquals("Ann", saved[0].getPlayerArray()[0].getName());
		assertEquals(Long.valueOf(42), saved[0].getPlayerArray()[0].getPoints());
		assertEquals("Player 2", saved[0].getPlayerArray()[1].getName());
		assertEquals(Long.valueOf(-1), saved[0].getPlayerArray()[1].getPoints());
	}

	@Test
	public void rotationKeepsTheRowsTypedPointsAndTheLoadedGamesId() {
		// The closing id check reads cardGameDto.getId(), so it expects saveCardGame to give this
		// same object its id.
		CardGameDto cardGameDto = new CardGameDto();
		cardGameDto.setPlayerArray(new PlayerDto[]{new PlayerDto("Ann", 5L), new PlayerDto("Bob", 3L)});
		// The GameActivity here serves only as the Context; it is never exited, so it adds no game
		// of its own.
		new SQLiteOpenHelper(newGame()).saveCardGame(cardGameDto);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("cardGameDto", cardGameDto);
		// Bob's row is row 2; 17 is typed over the 3 that the extra loaded.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		((EditText) row(controller.get(), 2).getChildAt(4)).setText("17");

		// recreate() rebuilds the activity from its saved instance state, so keeping 17 shows the
		// typed points win over the game still in the intent extra.
		controller.recreate();
		GameActivity activity = controller.get();
		assertEquals("Ann=5,Bob=17", rows(activity));

		//the exit saves under the loaded id: still one game
		exit(activity);
		// One game with the loaded id means the exit updated the stored game instead of adding a
		// second one.
		CardGameDto[] saved = savedGames(activity);
		assertEquals(1, saved.length);
		assertEquals(cardGameDto.getId(), saved[0].getId());
		assertEquals(Long.valueOf(17), saved[0].getPlayerArray()[1].getPoints());
	}

	@Test
	public void extrasWithoutAGameAreRefused() {
		// The intent has extras but no "cardGameDto", unlike a new game, whose extras are null.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("other", 1);
		RuntimeException error = assertThrows(RuntimeException.class,
				() -> Robolectric.buildActivity(GameActivity.class, intent).setup());
		// Only part of the message is checked, so wording around it may change.
		assertTrue(error.getMessage().contains("no cardGameDto extra was attached"));
	}
}
