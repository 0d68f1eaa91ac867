package plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of a game, played with keys on the running MIDlet; every test starts at the menu. */
public class PlayTest {
	static BattleCanvas canvas;

	@BeforeClass
	public static void launch() {
		canvas = Phone.startToMenu();
	}

	@Before
	public void backToMenu() {
		canvas.enterMenu();
	}

	/** Menu entry 0 confirmed: a new game in the shop. */
	static void newGame() {
		Phone.press(canvas, Phone.FIRE, Phone.FIRE);
	}

	/** From the shop's first page, past the upgrades into battle, until the climb ends. */
	static void toBattle() {
		Phone.press(canvas, Phone.FIRE, Phone.FIRE);
		while (canvas.menuCursor != 5) {
			Phone.press(canvas, Phone.DOWN);
		}
		Phone.press(canvas, Phone.FIRE);
		Phone.waitFor(() -> !canvas.entering, 5000);
	}

	static void show(javax.microedition.lcdui.Displayable d) {
		Display.getDisplay(MIDlet_Main.instance).setCurrent(d);
	}

	@Test
	public void musicTogglesAndTheBattleResumesItsOwnTrackLooping() throws Exception {
		Phone.press(canvas, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.FIRE);
		assertFalse(canvas.musicEnabled);
		Phone.press(canvas, Phone.FIRE, Phone.FIRE);
		assertTrue(canvas.musicEnabled);

		Phone.press(canvas, Phone.UP, Phone.UP, Phone.UP);
		newGame();
		toBattle();
		Object stagePlayer = canvas.player;
		show(MIDlet_Main.nameEntryForm);
		show(canvas);
		Phone.waitFor(() -> canvas.player != stagePlayer && canvas.player != null, 2000);
		assertEquals(0, canvas.musicTrack);
		assertEquals(-1, Phone.get(canvas.player, "iLoopCount"));

		Phone.press(canvas, Phone.SOFT_LEFT);
		assertEquals(canvas.stateMenu, canvas.state);
		assertEquals(-1, canvas.musicTrack);
		assertNull(canvas.player);
	}

	@Test
	public void gameOverAsksForANameAndListsTheTopFive() {
		newGame();
		toBattle();
		Phone.waitFor(() -> {
			if (canvas.hullHp > 0) {
				canvas.spawnBullet(41, canvas.playerX, canvas.playerY, canvas.playerX - 1, canvas.playerY, 0, 1000);
			}
			return canvas.state == canvas.stateEnd;
		}, 5000);
		int money = canvas.money;
		Display display = Display.getDisplay(MIDlet_Main.instance);
		Phone.waitFor(() -> display.getCurrent() == MIDlet_Main.nameEntryForm, 2000);

		NameEntryForm form = MIDlet_Main.nameEntryForm;
		form.nameField.setString("Robo");
		form.commandAction(form.saveCommand, form);
		Phone.waitFor(() -> canvas.isShown(), 2000);
		assertEquals(canvas.stateEnd, canvas.state);
		assertEquals(-1, canvas.money);
		assertEquals("Robo   " + money, canvas.saveStore.labels[0]);
		assertEquals("老大   100", canvas.saveStore.labels[1]);

		Phone.press(canvas, Phone.FIRE);
		assertEquals(canvas.stateMenu, canvas.state);
	}
}
