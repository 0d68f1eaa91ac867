/*
 * Checks single game rules on a fresh, never-shown BattleCanvas per test, the MIDlet being started
 * once for the class; each test sets fields, calls one step, often privately through Phone.call,
 * and reads the result.
 */
package plane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, on a canvas of its own that is never shown, so no thread runs it. */
public class RulesTest {
	BattleCanvas c;

	@BeforeClass
	public static void launch() {
		Phone.start();
	}

	@Before
	public void newCanvas() {
		c = new BattleCanvas();
	}

	@Test
	public void upgradeCostsFollowEachRowsRateAndLevelsStopAtTheirCaps() {
		// At level 1 every row costs 2000 + 2 × its rate, so row 4 costs 2000 + 1800 = 3800;
		// SOFT_RIGHT closes each confirm before the next row.
		c.state = c.stateShop;
		c.shopPage = 1;
		c.shieldRecoverLevel = c.strikeRecoverLevel = c.flightSpeedLevel = c.hullLevel = c.armorLevel = 1;
		int[] rates = {500, 600, 200, 500, 900};
		for (int row = 0; row < 5; row++) {
			c.menuCursor = row;
			Phone.press(c, Phone.FIRE);
			assertEquals(2000 + 2 * rates[row], c.upgradeCost);
			assertEquals(1, c.menuPhase);
			Phone.press(c, Phone.SOFT_RIGHT);
		}

		// With four rows at level 5 and armor at 2, FIRE opens no confirm.
		c.shieldRecoverLevel = c.strikeRecoverLevel = c.flightSpeedLevel = c.hullLevel = 5;
		c.armorLevel = 2;
		for (int row = 0; row < 5; row++) {
			c.menuCursor = row;
			Phone.press(c, Phone.FIRE);
			assertEquals(0, c.menuPhase);
		}
	}

	@Test
	public void shotsSnapToTheNearestOfFiveAnglesWithTheSignsOfTheirQuadrant() {
		// Aims are target offsets from the origin, steps the velocity at speed 10: (3, -1) snaps
		// to (9, -3), (-5, -5) to (-7, -7).
		int[][] aims = {{10, 1}, {3, -1}, {-5, -5}, {-1, 2}, {1, -10}, {0, 5}, {-5, 0}};
		int[][] steps = {{10, 0}, {9, -3}, {-7, -7}, {-3, 9}, {0, -10}, {0, 10}, {-10, 0}};
		for (int i = 0; i < aims.length; i++) {
			c.spawnBullet(41, 0, 0, aims[i][0], aims[i][1], 10, 6);
			assertArrayEquals("aim " + i, steps[i], new int[] {c.bullets[i][3], c.bullets[i][4]});
		}
	}

	@Test
	public void hitsCostHullLessArmorAndTheLastOneKills() throws Exception {
		c.playerX = 88;
		c.playerY = 100;
		c.weaponMode = 0;
		c.weaponType = 1;
		c.armorReduction = 2;
		c.hullHp = 10;
		c.invincible = true;
		c.spawnBullet(41, 88, 100, 87, 100, 0, 6);
		Phone.call(c, "resolveCollisions");
		assertEquals(10, c.hullHp);

		// Once invincibility ends the hit costs 4 after armor 2, hull 10 to 6, and frees the
		// bullet.
		c.invincible = false;
		Phone.call(c, "resolveCollisions");
		assertEquals(6, c.hullHp);
		assertEquals(-1, c.bullets[0][0]);
		assertFalse((Boolean) Phone.get(c, "dyingPending"));

		// Touching a type-9 enemy costs 13 more, hull 6 to -7, which marks the robot dying and
		// moves it to x -50.
		Phone.call(c, "spawnEnemy", 80, 100, 9, -1);
		Phone.call(c, "resolveCollisions");
		assertEquals(6 - 13, c.hullHp);
		assertTrue((Boolean) Phone.get(c, "dyingPending"));
		assertEquals(-50, c.playerX);
	}

	@Test
	public void killsPayTheirRewardAndReleaseTheirDrops() throws Exception {
		// Three type-3 kills with flags 1 to 3 reuse slot 0 and pay 50 each; together they leave
		// drops 101 and 102 and a scroll speed of 3.
		for (int flag = 1; flag <= 3; flag++) {
			Phone.call(c, "spawnEnemyWithFlag", 100, 50, 3, -1, flag);
			Phone.call(c, "damageEnemy", 0, 1000, 1);
		}
		assertEquals(5000 + 3 * 50, c.money);
		assertEquals(101, c.bullets[0][0]);
		assertEquals(102, c.bullets[1][0]);
		assertEquals(3, c.scrollSpeed);

		// Drop 0 moved onto the robot and a second kind-101 drop there raise fire rate from 1 to 2
		// and free both slots.
		c.fireRateLevel = 1;
		c.bullets[0][1] = c.playerX;
		c.bullets[0][2] = c.playerY;
		c.spawnBullet(101, c.playerX, c.playerY, c.playerX, c.playerY, 0, 0);
		Phone.call(c, "resolveCollisions");
		assertEquals(2, c.fireRateLevel);
		assertEquals(-1, c.bullets[0][0]);
		assertEquals(-1, c.bullets[2][0]);
	}

	@Test
	public void bossNineHoldsTheScheduleAndTheTwoBossesComeInParts() throws Exception {
		// A stage time of 3 × 176 + 44 = 572 brings boss 9, which halts spawning until it dies.
		c.stageTime = 3 * 176 + 176 / 4;
		Phone.call(c, "scheduleStageEvents");
		assertEquals(9, c.enemies[0][0]);
		assertFalse((Boolean) Phone.get(c, "spawnEnabled"));
		Phone.call(c, "damageEnemy", 0, 1000, 1);
		assertTrue((Boolean) Phone.get(c, "spawnEnabled"));

		// Killing part 10 at (100, 150) adds part 11 at (146, 107), and only its death sets the
		// transition; 12 at (100, 50) gives 13 at (93, 121).
		Phone.call(c, "spawnEnemy", 100, 150, 10, -1);
		Phone.call(c, "damageEnemy", 0, 1000, 1);
		assertArrayEquals(new int[] {11, 146, 107}, new int[] {c.enemies[1][0], c.enemies[1][1], c.enemies[1][2]});
		assertFalse(c.stageTransitionPending);
		Phone.call(c, "damageEnemy", 1, 1000, 1);
		assertTrue(c.stageTransitionPending);

		c.stageTransitionPending = false;
		Phone.call(c, "spawnEnemy", 100, 50, 12, -1);
		Phone.call(c, "damageEnemy", 0, 1000, 1);
		assertArrayEquals(new int[] {13, 93, 121}, new int[] {c.enemies[1][0], c.enemies[1][1], c.enemies[1][2]});
		assertFalse(c.stageTransitionPending);
		Phone.call(c, "damageEnemy", 1, 1000, 1);
		assertTrue(c.stageTransitionPending);
	}

	@Test
	public void gaugesRefillIntoAtMostThreeChargesAndASpentFullGaugeRestarts() throws Exception {
		// frameTime 20 fills the last 20 units, turning charges 2 into 3 and emptying the gauge;
		// at 3 charges it stays full, and spending it from full leaves 2 and 0.
		c.beginStageEntry();
		c.entering = false;
		c.frameTime = 20;
		int max = c.shieldMaxByLevel[0];
		c.shieldCharges = 2;
		c.shieldCurrent = max - 20;
		Phone.call(c, "updatePlayerState");
		assertEquals(3, c.shieldCharges);
		assertEquals(0, c.shieldCurrent);

		c.shieldCurrent = max - 20;
		Phone.call(c, "updatePlayerState");
		assertEquals(3, c.shieldCharges);
		assertEquals(max, c.shieldCurrent);

		c.weaponMode = 0;
		c.frameTime = 0;
		c.protectKeyPressed = true;
		Phone.call(c, "updatePlayerState");
		assertEquals(2, c.shieldCharges);
		assertEquals(0, c.shieldCurrent);
	}
}
