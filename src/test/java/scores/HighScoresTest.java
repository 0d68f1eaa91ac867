/*
 * Tests the top-five table over MicroEmulator's in-memory record stores, started once for the
 * class; each test opens its own store name.
 */
package scores;

import static org.junit.Assert.assertArrayEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import plane.MIDlet_Main;

/** The top five over a record store of MicroEmulator's, in memory. */
public class HighScoresTest {

	@BeforeClass
	public static void startEmulator() throws InterruptedException {
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "plane.MIDlet_Main"});
		// Waits up to 500 × 20 ms = 10 s, without failing.
		for (int i = 0; i < 500 && MIDlet_Main.gameCanvas == null; i++) {
			Thread.sleep(20);
		}
	}

	@Test
	public void aNewStoreIsSeededWithTheDefaults() {
		HighScores table = new HighScores("seeded");
		table.buildLabels();
		assertArrayEquals(new String[] {"老大   100", "老二   80", "老三   60", "老四   40", "小五   20"}, table.labels);
	}

	@Test
	public void higherScoresTakeTheirPlaceTiesStayBehindAndTheTableOutlivesAReopen() {
		HighScores table = new HighScores("kept");
		// The two 70s fall below 80 in the order added, 10 is below the fifth place's 20, and 500
		// leads; a reopen reads the stored table.
		table.addScore("a", 70);
		table.addScore("b", 70);
		table.addScore("c", 10);
		table.addScore("d", 500);

		HighScores reopened = new HighScores("kept");
		assertArrayEquals(new String[] {"d", "老大", "老二", "a", "b"}, reopened.names);
		assertArrayEquals(new int[] {500, 100, 80, 70, 70}, reopened.scores);
	}
}
