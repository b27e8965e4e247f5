/*
 * Drives the in-game menu with the emulator's keys. From play (state 7), the left softkey opens
 * the title menu in its game-menu state, where fire resumes, one row down opens options (10), the
 * third row opens screen 16, and a further choice with the left softkey ends the game at the main
 * menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The in-game menu: resume, options, back to the main menu. */
public class GameMenuTest {
    @Test
    public void theInGameMenuResumesOpensOptionsAndLeavesTheGame() {
        JewelCanvas canvas = Game.toTitle("Ann");
        Game.newGame(0);
        TitleMenu menu = (TitleMenu) Game.get(canvas, "titleMenu");
        Game.key(Game.LEFT_SOFT);
        assertEquals(5, JewelCanvas.screenState);
        assertEquals(TitleMenu.STATE_GAME_MENU, TitleMenu.state);
        // The game menu draws the very Image object the canvas holds at images[5].
        assertSame(((Image[]) Game.get(canvas, "images"))[5], menu.gameMenuImage);
        Game.key(Game.FIRE);
        assertEquals(7, JewelCanvas.screenState);

        // Opening the menu and closing it with the right softkey also leaves play running in state
        // 7.
        Game.keys(Game.LEFT_SOFT, Game.RIGHT_SOFT);
        assertEquals(7, JewelCanvas.screenState);

        Game.keys(Game.LEFT_SOFT, Game.DOWN, Game.FIRE);
        assertEquals(10, JewelCanvas.screenState);
        Game.key(Game.RIGHT_SOFT);
        assertEquals(5, JewelCanvas.screenState);
        assertEquals(TitleMenu.STATE_GAME_MENU, TitleMenu.state);

        // Leaving screen 16 with the right softkey keeps inGame set, so the menu shown is still
        // the game menu.
        Game.keys(Game.DOWN, Game.DOWN, Game.FIRE);
        assertEquals(16, JewelCanvas.screenState);
        Game.key(Game.RIGHT_SOFT);
        assertEquals(5, JewelCanvas.screenState);
        assertTrue(menu.inGame);
        // Here the left softkey ends the game: the menu falls back to its main state and inGame is
        // cleared on the canvas's own titleMenu.
        Game.keys(Game.DOWN, Game.DOWN, Game.FIRE, Game.LEFT_SOFT);
        assertEquals(5, JewelCanvas.screenState);
        assertEquals(TitleMenu.STATE_MAIN, TitleMenu.state);
        assertFalse(((TitleMenu) Game.get(canvas, "titleMenu")).inGame);
    }
}
