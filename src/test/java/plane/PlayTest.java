/*
 * Plays whole game flows with keys on one running MIDlet shared by the class, each test starting
 * from enterMenu. newGame confirms menu entry 0 into the shop; toBattle crosses the shop into
 * battle and waits out the entry climb. Private canvas fields and methods are reached through
 * Phone's reflection helpers.
 */
package plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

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
		// Two FIREs pass the pod confirm to the upgrade page, where DOWN steps to row 5, the row
		// whose FIRE starts the battle.
		Phone.press(canvas, Phone.FIRE, Phone.FIRE);
		while (canvas.menuCursor != 5) {
			Phone.press(canvas, Phone.DOWN);
		}
		Phone.press(canvas, Phone.FIRE);
		Phone.waitFor(() -> !canvas.entering, 5000);
	}

	static void show(Displayable d) {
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
		// Hiding and reshowing the canvas brings a new player on track 0 with MMAPI's loop count
		// -1, which loops without end.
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
		// While hull remains, each poll adds a kind-41 bullet on the robot.
		Phone.waitFor(() -> {
			if (canvas.hullHp > 0) {
				canvas.spawnBullet(41, canvas.playerX, canvas.playerY, canvas.playerX - 1, canvas.playerY, 0, 1000);
			}
			return canvas.state == canvas.stateEnd;
		}, 5000);
		// Read before saving, since the save leaves money at -1.
		int money = canvas.money;
		Display display = Display.getDisplay(MIDlet_Main.instance);
		Phone.waitFor(() -> display.getCurrent() == MIDlet_Main.nameEntryForm, 2000);

		NameEntryForm form = MIDlet_Main.nameEntryForm;
		// Calling commandAction with the save command acts as choosing it; the new score then
		// heads the table as name, three spaces and money.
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

	static int stage() throws Exception {
		return (Integer) Phone.get(canvas, "stage");
	}

	/** Puts an enemy of this type with 1 hp in the robot's line of fire; pattern -1 keeps it still. */
	static void weakEnemyAhead(int type) throws Exception {
		// spawnEnemy returns the slot it filled, 60 to the right of the robot in its row; column 4
		// of that slot holds hp.
		int slot = (Integer) Phone.call(canvas, "spawnEnemy", canvas.playerX + 60, canvas.playerY, type, -1);
		canvas.enemies[slot][4] = 1;
	}

	@Test
	public void startingAGameResetsItAndOpensTheShopWithTheStageMusic() throws Exception {
		// Non-default values go in first so the asserts show newGame resetting money to 5000, hull
		// level and stage to 0.
		canvas.money = 1;
		canvas.hullLevel = 3;
		Phone.set(canvas, "stage", 1);
		newGame();
		assertEquals(canvas.stateShop, canvas.state);
		assertEquals(0, canvas.shopPage);
		assertEquals(5000, canvas.money);
		assertEquals(0, canvas.hullLevel);
		assertEquals(0, stage());
		assertEquals(0, canvas.musicTrack);
		assertTrue(canvas.musicLoop);
	}

	@Test
	public void podsCycleWithTheCursorAndTheConfirmOpensTheUpgrades() {
		newGame();
		// Pods cycle modulo 4: from pod 0, RIGHT gives 1, then LEFT gives 0 and UP gives 3, that
		// is (0 + 3) % 4.
		int pod = canvas.weaponType;
		Phone.press(canvas, Phone.RIGHT);
		assertEquals((pod + 1) % 4, canvas.weaponType);
		assertEquals(canvas.weaponType, canvas.menuCursor);
		Phone.press(canvas, Phone.LEFT, Phone.UP);
		assertEquals((pod + 3) % 4, canvas.weaponType);
		assertEquals(canvas.weaponType, canvas.menuCursor);

		Phone.press(canvas, Phone.FIRE);
		assertEquals(1, canvas.menuPhase);
		Phone.press(canvas, Phone.FIRE);
		assertEquals(1, canvas.shopPage);
	}

	@Test
	public void upgradesShowTheirCostAndAreBoughtOnlyWithEnoughMoney() {
		newGame();
		// Row 4 raises armor: at level 0 it costs 1000, and buying takes money from 5000 to 4000.
		Phone.press(canvas, Phone.FIRE, Phone.FIRE);
		while (canvas.menuCursor != 4) {
			Phone.press(canvas, Phone.DOWN);
		}
		Phone.press(canvas, Phone.FIRE);
		assertEquals(1000, canvas.upgradeCost);
		Phone.press(canvas, Phone.FIRE);
		assertEquals(4000, canvas.money);
		assertEquals(1, canvas.armorLevel);

		// At level 1 the cost is 3800, 2000 + 2 × 900, above the 3000 set here, so nothing is
		// bought.
		canvas.money = 3000;
		Phone.press(canvas, Phone.FIRE);
		assertEquals(3800, canvas.upgradeCost);
		Phone.press(canvas, Phone.FIRE);
		assertEquals(3000, canvas.money);
		assertEquals(1, canvas.armorLevel);
		Phone.press(canvas, Phone.SOFT_RIGHT);
		assertEquals(0, canvas.menuPhase);

		Phone.press(canvas, Phone.DOWN, Phone.FIRE);
		assertEquals(canvas.stateGame, canvas.state);
	}

	@Test
	public void theRobotClimbsInThenMovesFiresTransformsAndMeetsTheWaves() {
		newGame();
		toBattle();
		assertEquals(150, canvas.hullHp);
		assertTrue(canvas.invincible);
		Phone.waitFor(() -> !canvas.invincible, 3000);

		int x = canvas.playerX;
		// Holding RIGHT without a release moves the robot over frames; a kind-17 bullet then
		// appears.
		canvas.keyPressed(Phone.RIGHT);
		Phone.waitFor(() -> canvas.playerX > x, 1000);
		canvas.keyReleased(Phone.RIGHT);
		Phone.waitFor(() -> hasBullet(17), 1000);

		// Key 1 sets weapon mode 2, which falls back to 1 on its own; keys 5 and 3 each spend a
		// charge, and key 7 steps the pod on.
		Phone.press(canvas, '1');
		assertEquals(2, canvas.weaponMode);
		Phone.waitFor(() -> canvas.weaponMode == 1, 1000);
		Phone.press(canvas, '5');
		Phone.waitFor(() -> canvas.shieldCharges == 2 && hasBullet(100), 1000);
		Phone.press(canvas, '3');
		Phone.waitFor(() -> canvas.strikeCharges == 2, 1000);
		int pod = canvas.weaponType;
		Phone.press(canvas, '7');
		assertEquals((pod + 1) % 4, canvas.weaponType);

		// Any slot holding type 0 shows that waves arrive without help from the test.
		Phone.waitFor(() -> {
			for (int[] enemy : canvas.enemies) {
				if (enemy[0] == 0) {
					return true;
				}
			}
			return false;
		}, 5000);
	}

	static boolean hasBullet(int kind) {
		for (int[] bullet : canvas.bullets) {
			if (bullet[0] == kind) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void clearingBothStagesLoopsBackWithTougherEnemies() throws Exception {
		newGame();
		toBattle();
		int money = canvas.money;
		// Killing type 11 pays 2000 and sets the pending transition, which leads to the shop at
		// stage 1.
		weakEnemyAhead(11);
		Phone.waitFor(() -> canvas.stageTransitionPending, 2000);
		assertEquals(money + 2000, canvas.money);
		Phone.waitFor(() -> canvas.state == canvas.stateShop, 3000);
		assertEquals(1, stage());

		toBattle();
		// Killing type 13 wraps the stage to 0 and counts one loop; a type-0 enemy then spawns
		// with 9 hp and is freed at once.
		weakEnemyAhead(13);
		Phone.waitFor(() -> canvas.state == canvas.stateShop, 5000);
		assertEquals(0, stage());
		assertEquals(1, Phone.get(canvas, "loopCount"));
		int slot = (Integer) Phone.call(canvas, "spawnEnemy", 0, 0, 0, -1);
		assertEquals(9, canvas.enemies[slot][4]);
		canvas.enemies[slot][0] = -1;
	}

	@Test
	public void aPauseAfterTheLastBossStillLeadsToTheNextStage() throws Exception {
		newGame();
		toBattle();
		weakEnemyAhead(11);
		Phone.waitFor(() -> canvas.stageTransitionPending, 2000);
		Phone.press(canvas, Phone.SOFT_LEFT);
		// Stays paused until over 2100 ms of frame time pass after eventStartTime, then continues
		// with menu entry 1, still reaching stage 1.
		Phone.waitFor(() -> canvas.frameTime - canvas.eventStartTime > 2100, 4000);
		Phone.press(canvas, Phone.DOWN, Phone.FIRE, Phone.FIRE);
		Phone.waitFor(() -> canvas.state == canvas.stateShop, 2000);
		assertEquals(1, stage());
	}

	@Test
	public void pauseOpensTheMenuAndContinueGoesBackToBattleWithTheMusic() {
		newGame();
		toBattle();
		Phone.press(canvas, Phone.SOFT_LEFT);
		assertEquals(canvas.stateMenu, canvas.state);
		assertNull(canvas.player);

		Phone.press(canvas, Phone.DOWN, Phone.FIRE, Phone.FIRE);
		assertEquals(canvas.stateGame, canvas.state);
		assertEquals(0, canvas.musicTrack);
		assertTrue(canvas.player != null);
	}
}
