/*
 * Collects a player's name and, when a command fires, files it as a high score with the game
 * canvas's current money, then shows the canvas again.
 */
package plane;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class NameEntryForm  extends Form implements CommandListener{

    TextField nameField;
    Command saveCommand = new Command("保存", Command.OK, 1);

    public NameEntryForm() {
        super("恭喜进入前五名");
        // The field takes at most six characters of any kind and starts empty.
        nameField = new TextField("尊姓大名", "", 6, TextField.ANY);
        addCommand(saveCommand);
        setCommandListener(this);
        append(nameField);
    }

    /**
     * Any command on this form saves, though only the save command is added; money is read before
     * it is reset to -1, and the field is cleared for the next entry.
     */
    public void commandAction(Command c,Displayable s) {
       MIDlet_Main.gameCanvas.saveStore.addScore(nameField.getString(),MIDlet_Main.gameCanvas.money);
       MIDlet_Main.gameCanvas.saveStore.buildLabels();
       MIDlet_Main.gameCanvas.money=-1;
       nameField.setString("");
			 Display.getDisplay(MIDlet_Main.instance).setCurrent(MIDlet_Main.gameCanvas);
    }
}
