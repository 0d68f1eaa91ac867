/*
 * Starts to the menu and confirms entry 4, reached by UP wrapping, which must clear the MIDlet
 * instance.
 */
package plane;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class QuitTest {

	@Test
	public void quitConfirmedDestroysTheMidlet() {
		BattleCanvas canvas = Phone.startToMenu();
		Phone.press(canvas, Phone.UP, Phone.FIRE, Phone.FIRE);
		assertNull(MIDlet_Main.instance);
	}
}
