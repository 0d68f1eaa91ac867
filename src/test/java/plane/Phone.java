package plane;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless mode, in this JVM, and presses the phone's keys
 * on its canvas with the codes the emulator sends.
 */
final class Phone {
	static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	static BattleCanvas start() {
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "plane.MIDlet_Main"});
		waitFor(() -> MIDlet_Main.gameCanvas != null, 10000);
		return MIDlet_Main.gameCanvas;
	}

	/** Starts the MIDlet and waits until its game thread has shown the menu. */
	static BattleCanvas startToMenu() {
		BattleCanvas canvas = start();
		waitFor(() -> canvas.state == canvas.stateMenu, 20000);
		return canvas;
	}

	static void press(BattleCanvas canvas, int... keys) {
		for (int key : keys) {
			canvas.keyPressed(key);
			canvas.keyReleased(key);
		}
	}

	static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after " + millis + " ms");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Calls a private method of the canvas by name. */
	static Object call(Object target, String name, Object... args) throws Exception {
		for (Method m : target.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	static Object get(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}
}
