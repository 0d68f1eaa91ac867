package plane;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MIDlet_Main extends MIDlet{
	public static MIDlet_Main instance=null;
	public static BattleCanvas gameCanvas=null;
	public static NameEntryForm nameEntryForm=null;
	
	public MIDlet_Main(){super();}

	/**
	 * The form is built before the canvas, and the canvas is shown first. When the platform
	 * resumes the app it calls startApp again, and the running form and canvas stay.
	 */
	public void startApp(){
		if (instance == this) {
			return;
		}
		instance = this;
		nameEntryForm = new NameEntryForm();
		gameCanvas = new BattleCanvas();
		Display.getDisplay(this).setCurrent(gameCanvas);
	}

	public void pauseApp(){}

	public void destroyApp(boolean unconditional){}

	/**
	 * instance must already be set by startApp, and it is cleared once the app is destroyed.
	 */
	public static void quit(){
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance=null;
	}
}
