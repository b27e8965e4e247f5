/*
 * Form that asks for the player's name: pressing OK stores the text in playerName, which
 * ResultPanel reads, and then returns to the canvas title screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class GameForm extends Form implements CommandListener {
    /**
     * Never empty after the constructor or readName, because an empty entry falls back to
     * "Player".
     */
    public String playerName;

    private JewelCanvas canvas;
    private Display display;

    private TextField nameField;

    private Command okCommand;

    public GameForm(Display p_display, JewelCanvas p_canvas) {
        super(Strings.getText(Strings.TXT_HIGH_SCORES));
        display = p_display;
        canvas = p_canvas;
        setCommandListener(this);

        // Default player name
        playerName = "Player";

        // Create and add the input field
        nameField =  new TextField(Strings.getText(Strings.MSG_ENTER_NAME) + ":",
        "", 11, TextField.ANY);
        append(nameField);
        // Starts the field empty; the default name lives only in playerName, and the field accepts
        // at most 11 characters.
        clearField();

        // Add the OK button
        okCommand = new Command(Strings.getText(Strings.ACT_OKAY),
                                Command.OK, 1);
        addCommand(okCommand);
    }

    /** Handles an action associated with this form */
    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            readName();
            // The name is read before the title is shown and the display switched, so anything
            // drawn from playerName sees the new value.
            canvas.showTitle(1);
            display.setCurrent(canvas);
        }
    }

    private void clearField() {
        nameField.setString("");
    }

    private void readName() {
        playerName = nameField.getString();
        if (playerName.length() == 0) playerName = "Player";
    }
}
