/*
 * Starts MainMenuActivity from the package's launch intent, which also checks that the manifest's
 * launcher entry points to it, then clicks each menu button. Activities the menu starts are not
 * run: Robolectric records their intents, and the tests read them back through
 * shadowOf(activity).getNextStartedActivity(). The About test works on the dialog Robolectric last
 * saw shown.
 */
package com.rensara.cardgamecounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher does, through the intent that the manifest gives, and clicks
 * the menu's buttons. Running this class starts the app in its host.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	private MainMenuActivity activity;

	@Before
	public void setUp() {
		// getLaunchIntentForPackage gives null when the package has no launcher activity, and the
		// next line then fails with a NullPointerException.
		Intent launchIntent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.rensara.cardgamecounter");
		assertEquals(MainMenuActivity.class.getName(), launchIntent.getComponent().getClassName());
		// setup() runs create, start and resume, so the click listeners set in onCreate are in
		// place.
		activity = Robolectric.buildActivity(MainMenuActivity.class, launchIntent).setup().get();
	}

	@Test
	public void theLauncherShowsItsThreeButtons() {
		assertEquals("New game", ((TextView) activity.findViewById(R.id.newGameButton)).getText().toString());
		assertEquals("Old games", ((TextView) activity.findViewById(R.id.oldGamesButton)).getText().toString());
		assertEquals("About", ((TextView) activity.findViewById(R.id.aboutButton)).getText().toString());
		// The ad slot must inflate and stay visible for the layout to load.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad).getVisibility());
	}

	@Test
	public void newGameStartsGameActivityWithNoExtras() {
		activity.findViewById(R.id.newGameButton).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		// Null extras is what makes GameActivity open a new game; any extras without a game are
		// refused.
		assertNull(started.getExtras());
		// The menu stays open under the game it started.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void oldGamesStartsOldGamesActivity() {
		activity.findViewById(R.id.oldGamesButton).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(OldGamesActivity.class.getName(), started.getComponent().getClassName());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aboutShowsTheDialogAndOkClosesIt() {
		activity.findViewById(R.id.aboutButton).performClick();

		// getLatestDialog returns the last dialog shown, which is the About dialog just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.copyright),
				((TextView) dialog.findViewById(R.id.copyrightTextView)).getText().toString());
		dialog.findViewById(R.id.okButton).performClick();
		assertFalse(dialog.isShowing());
	}
}
