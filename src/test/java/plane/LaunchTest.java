/*
 * Launches the MIDlet, records the distinct canvas states up to the menu in order, and checks that
 * a later startApp keeps the same canvas at the menu.
 */
package plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LaunchTest {

	@Test
	public void launchShowsBothSplashesAndTheLogoThenTheMenu() {
		BattleCanvas canvas = Phone.start();
		List<Integer> seen = new ArrayList<>();
		Phone.waitFor(() -> {
			// Only changes are kept, since each 20 ms poll may see the same state.
			if (seen.isEmpty() || seen.get(seen.size() - 1) != canvas.state) {
				seen.add(canvas.state);
			}
			return canvas.state == canvas.stateMenu;
		}, 20000);
		assertEquals(Arrays.asList(-888, -444, 1, 2), seen);

		// The platform calls startApp again on resume; the running canvas stays.
		MIDlet_Main.instance.startApp();
		assertSame(canvas, MIDlet_Main.gameCanvas);
		assertEquals(canvas.stateMenu, canvas.state);
	}
}
