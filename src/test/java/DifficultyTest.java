import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** New game opens the difficulty list; the choice sets the step delay of level 1. */
public class DifficultyTest {
    @Test
    public void theChosenDifficultySetsTheStepDelay() {
        JewelCanvas canvas = Game.toTitle("Ann");
        Game.key(Game.FIRE);
        assertEquals(TitleMenu.STATE_DIFFICULTY, TitleMenu.state);
        Game.key(Game.RIGHT_SOFT);
        assertEquals(TitleMenu.STATE_MAIN, TitleMenu.state);
        Game.newGame(2);
        assertEquals(1, Game.get(canvas, "level"));
        assertEquals(400, Game.get(canvas, "moveDelay"));
    }
}
