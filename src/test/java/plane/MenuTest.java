/*
 * One MIDlet serves the class; enterMenu returns to the menu before each test, and each key is
 * pressed then released.
 */
package plane;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The menu and the help of a MIDlet on which no game has been started. */
public class MenuTest {
	static BattleCanvas canvas;

	@BeforeClass
	public static void launch() {
		canvas = Phone.startToMenu();
	}

	@Before
	public void backToMenu() {
		canvas.enterMenu();
	}

	@Test
	public void menuWrapsAroundAndItsConfirmOpensTogglesAndCloses() {
		// UP from entry 0 wraps to entry 4; two DOWNs then pass entry 0 to reach 1.
		Phone.press(canvas, Phone.UP);
		assertEquals(4, canvas.menuCursor);
		Phone.press(canvas, Phone.DOWN, Phone.DOWN);
		assertEquals(1, canvas.menuCursor);

		// FIRE opens entry 1's confirm, RIGHT sets its cursor to 1, and the next FIRE closes it
		// with the cursor back at 0.
		Phone.press(canvas, Phone.FIRE, Phone.RIGHT);
		assertEquals(1, canvas.menuPhase);
		assertEquals(1, canvas.confirmCursor);
		Phone.press(canvas, Phone.FIRE);
		assertEquals(0, canvas.menuPhase);
		assertEquals(0, canvas.confirmCursor);

		Phone.press(canvas, Phone.SOFT_LEFT);
		assertEquals(1, canvas.menuPhase);
		Phone.press(canvas, Phone.SOFT_RIGHT);
		assertEquals(0, canvas.menuPhase);
		assertEquals(canvas.stateMenu, canvas.state);
	}

	@Test
	public void helpTurnsThreePagesAndGoesBackToItsEntry() {
		Phone.press(canvas, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.FIRE);
		assertEquals(canvas.stateHelp, canvas.state);
		assertEquals(0, canvas.menuCursor);
		// DOWN and the digit 8 each turn one page, reaching page 2; UP from there gives page 0.
		Phone.press(canvas, Phone.DOWN, '8');
		assertEquals(2, canvas.menuCursor);
		Phone.press(canvas, Phone.UP);
		assertEquals(0, canvas.menuCursor);

		// Leaving help restores the menu cursor to entry 2, which opened it.
		Phone.press(canvas, Phone.SOFT_RIGHT);
		assertEquals(canvas.stateMenu, canvas.state);
		assertEquals(2, canvas.menuCursor);
	}

	@Test
	public void continueBeforeAnyGameStaysInTheMenu() {
		Phone.press(canvas, Phone.DOWN, Phone.FIRE, Phone.FIRE);
		assertEquals(canvas.stateMenu, canvas.state);
	}
}
