/*
 * Holds the state and drawing code for a physics game screen and for a grid editor that edits
 * lists of shape cells. The editor keeps one Counter list per column type (1 to 4); main draws the
 * labels and cells of one type, drawCell picks that type's list, and setCellValue writes an edited
 * value back into it. Two PhysicsWorld instances hold the bodies: the static world is shared by
 * every instance, and itemWorld belongs to this canvas. Music playback, off-screen images and
 * actor slots go through load/start/stop and create/release pairs. computeScore must run before
 * addScore, because addScore only adds the last computed levelScore.
 */
package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements Runnable {


  public AssetStore assets = null;

  /**
   * Static, so the state is shared by every GameCanvas rather than kept per instance.
   */
  public static int gameState = 0;

  public boolean running = true;

  private Contact2 activeBubble = null;
  /**
   * Shrunk one element at a time by removeBubble, which returns a new array.
   */
  private Contact2[] bubbles = null;


  private static int lastLevel = 0;
  public static int bonusCount2 = 0;
  public static int selectedIndex2 = 0;
  public static int menuChoice = 0;
  /**
   * Filled by createImages and cleared by releaseImages.
   */
  private Actor[] actorSlots = new Actor[4];
  private final String[] manFrames = new String[] { "/res/man1.png", "/res/man2.png" };
  private final String[] manData = new String[] { "/res/man1.dat", "/res/man2.dat" };
  public static Actor[] blockSprites = new Actor[5];
  private Actor[] bodySlots = new Actor[3];

  public Random random = new Random();

  public Player musicPlayer;

  private boolean musicOn = false;

  /**
   * Static and shared, so bodies added by createNetContact outlive any one canvas; itemWorld below
   * is per instance and is advanced only by updateItemWorld.
   */
  public static PhysicsWorld world = new PhysicsWorld(new Vec2f(0.0F, 10.0F), 4, new SolverSettings(20, 5));
  public PhysicsWorld itemWorld = new PhysicsWorld(new Vec2f(0.0F, 10.0F), 4, new SolverSettings(20, 5));

  /**
   * Lowered by decreaseTimeLimit in steps of 3000 down to a floor of 2000: 8000, 5000, 2000, then
   * 2000 again.
   */
  private static int timeLimit = 8000;

  private long sessionStart = 0L;

  private long pauseStart = 0L;

  private Image altImageA = null;
  private Graphics backGraphics = null;
  private Image altImageB = null;
  private Graphics backBufferGraphics = null;

  private int spawnCount;

  private int bounceCount;

  private int hitsLeft;

  private long totalPaused;

  private boolean dirty;

  /**
   * Cycles 0 to 8 in main and drives the one-pixel jiggle of the page arrows; as a static field
   * its phase carries over between instances.
   */
  private static int cursorBlink = 0;
  private int cursorColumn = 0;
  private int cursorRow = 0;
  /**
   * Used as the horizontal pitch of the grid, so column k starts at contentX + k * 40.
   */
  private int cellHeight = 40;
  private int rowHeight = GameConstants.fontHeight() + 4;
  /**
   * Number of cells shown on one page; lists with fewer cells are drawn whole.
   */
  private int columnCount;

  /**
   * List index of the first cell on the current page; row numbers are offset by it too.
   */
  private int pageOffset;
  private boolean editing = false;
  private boolean cellEdited = false;
  private boolean cursorVisible = false;

  private boolean downHeld = false;
  private boolean actionHeld = false;
  /**
   * The column type selects the list: 1 uses leftPicker, 2 listB, 3 listC, 4 listD.
   */
  private Counter leftPicker = new Counter();
  private Counter listB = new Counter();
  private Counter listC = new Counter();
  private Counter listD = new Counter();
  /**
   * Six row labels shared by types 1 and 4; shapeLabels (four rows) serves type 2 and pointLabels
   * (three rows) type 3.
   */
  private final String[] propertyLabels = new String[] { "\u89d2\u5ea6", "\u5bbd", "\u9ad8", "X", "Y", "\u89e6\u53c2" };
  private final String[] shapeLabels = new String[] { "\u89d2\u5ea6", "\u5bbd", "\u9ad8", "\u8d28\u91cf" };

  private final String[] pointLabels = new String[] { "X", "Y", "\u89e6\u53c2" };

  private int counter;


  private static boolean fastMode;

  private boolean changing;

  private boolean advancing;

  private boolean canResume;

  private static Contact2 focusSprite;
  public static int attemptCount;
  private int levelScore;
  private int difficultyValue;
  private int bonusValue;
  private int cursorY;
  public Image ballImage;
  public Image itemImageB;
  private Image back08Image;
  /**
   * When non-null, applyKeyBytes reads indices up to 30, so it needs at least 31 entries.
   */
  public static byte[] keyBytes = null;

  public int paddingX = 15;
  public int paddingY = 10;


  /**
   * Computed once at construction, so a later change to paddingX does not move the grid.
   */
  public int contentX = paddingX + GameConstants.labelWidth();
  public int gridStep = 8;

  private final void drawArrows(Graphics graphics, int index, int selectedSlot) {
    // Column types outside 1 to 4 draw no arrows.
    if ((selectedSlot < 1) || (selectedSlot > 4)) {
      return;
    }

    // Arrows are only shown around the selected column while a value is being edited
    if (editing == true) {
      if (index == this.cursorColumn) {
        // Anchor 24 is TOP|RIGHT and 20 below is TOP|LEFT, so the two arrows sit just outside the
        // 30-pixel-wide cell at x - 2 and x + 32.
        GameConstants.drawText(graphics, "<", contentX + (index * this.cellHeight) - 2, paddingY + (this.cursorRow * rowHeight) + 2, 24,
            0xb0e0e6, GameConstants.font, true);
        GameConstants.drawText(graphics, ">", contentX + (index * this.cellHeight) + 32, paddingY + (this.cursorRow * rowHeight) + 2, 20,
            0xb0e0e6, GameConstants.font, true);
      }
    }

  }

  private void drawCell(Graphics graphics, int col, int drawIndex, int type) {
    // col indexes the list, while drawIndex is the on-screen position inside the current page.
    GridCell gridCell = null;
    if (type == 1) {
      gridCell = (GridCell) leftPicker.get(col);
      // Cell kind 0 draws a square icon, 1 a circle and 2 a triangle, each 8 pixels into its
      // column.
      switch (gridCell.type) {
        case 0: {
          GameConstants.fillRect(graphics, contentX + (drawIndex * this.cellHeight) + 8, 10, 10, 10, 0x826be7);
          break;
        }
        case 1: {
          GameConstants.fillCircle(graphics, contentX + drawIndex * this.cellHeight + 8, 10, 10, 0xe7dc73);
          break;
        }
        case 2: {
          GameConstants.fillTriangle(graphics, contentX + drawIndex * cellHeight + 8, 10, contentX + drawIndex * cellHeight + 8 + 10, 10,
              contentX + drawIndex * cellHeight + 8, 20, 0x9ec99b);
          break;
        }
      }

      // The last argument is the type's label count plus one for the kind row: 7 here and for type
      // 4, 5 for type 2, 4 for type 3.
      drawCellHighlights(graphics, drawIndex, type, 7);
      drawArrows(graphics, drawIndex, type);
      drawCellValues(graphics, col, drawIndex, type);
    } else if (type == 2) {
      gridCell = (GridCell) listB.get(col);
      switch (gridCell.type) {
        case 0: {
          GameConstants.fillRect(graphics, contentX + drawIndex * this.cellHeight + 8, 10, 10, 10, 0x826be7);
          break;
        }
        case 1: {
          GameConstants.fillCircle(graphics, contentX + drawIndex * this.cellHeight + 8, 10, 10, 0xe7dc73);
          break;
        }
        case 2: {
          GameConstants.fillTriangle(graphics, contentX + drawIndex * cellHeight + 8, 10, contentX + drawIndex * cellHeight + 8 + 10, 10,
              contentX + drawIndex * cellHeight + 8, 20, 0x9ec99b);
          break;
        }
      }

      drawCellHighlights(graphics, drawIndex, type, 5);
      drawArrows(graphics, drawIndex, type);
      drawCellValues(graphics, col, drawIndex, type);
    } else if (type == 4) {
      gridCell = (GridCell) listD.get(col);
      switch (gridCell.type) {
        case 0: {
          GameConstants.fillRect(graphics, contentX + drawIndex * this.cellHeight + 8, 10, 10, 10, 0x826be7);
          break;
        }
        case 1: {
          GameConstants.fillCircle(graphics, contentX + drawIndex * this.cellHeight + 8, 10, 10, 0xe7dc73);
          break;
        }
        case 2: {
          GameConstants.fillTriangle(graphics, contentX + drawIndex * cellHeight + 8, 10, contentX + drawIndex * cellHeight + 8 + 10, 10,
              contentX + drawIndex * cellHeight + 8, 20, 0x9ec99b);
          break;
        }
      }

      drawCellHighlights(graphics, drawIndex, type, 7);
      drawArrows(graphics, drawIndex, type);
      drawCellValues(graphics, col, drawIndex, type);
    } else if (type == 3) {
      gridCell = (GridCell) listC.get(col);
      switch (gridCell.type) {
        case 0: {
          // Resets the clip to the whole 176x220 area before the image is drawn.
          graphics.setClip(0, 0, 176, 220);

          graphics.drawImage(ballImage, contentX + drawIndex * this.cellHeight + 5, 8, Graphics.TOP | Graphics.LEFT);
          break;
        }
        case 1: {
          graphics.setClip(0, 0, 176, 220);

          graphics.drawImage(itemImageB, contentX + drawIndex * this.cellHeight + 5, 8, Graphics.TOP | Graphics.LEFT);
          break;
        }
      }

      drawCellHighlights(graphics, drawIndex, type, 4);
      drawArrows(graphics, drawIndex, type);
      drawCellValues(graphics, col, drawIndex, type);
    }
  }

  /**
   * row is the column type 1 to 4; it chooses the label set and the list that is drawn.
   */
  private void main(Graphics graphics, int row) {
    graphics.drawImage(back08Image, 0, 0, Graphics.TOP | Graphics.LEFT);

    // Grey band behind the cursor's column, the full 220-pixel height.
    GameConstants.fillRect(graphics, contentX + cursorColumn * cellHeight, 0, 30, 220, 0x888888);
    int cellsToDraw = 0;
    switch (row) {
      case 1: {
        for (int i = 0; i < 6; i++) {
          GameConstants.drawText(graphics, propertyLabels[i], paddingX, paddingY + (i + 1) * rowHeight, 20, 0xff0000, GameConstants.font, true);
        }
        cellsToDraw = leftPicker.size;
        break;
      }
      case 2: {
        for (int i = 0; i < 4; i++) {
          GameConstants.drawText(graphics, shapeLabels[i], paddingX, paddingY + (i + 1) * rowHeight, 20, 0xff0000, GameConstants.font, true);
        }
        cellsToDraw = listB.size;
        break;
      }
      case 4: {
        for (int i = 0; i < 6; i++) {
          GameConstants.drawText(graphics, propertyLabels[i], paddingX, paddingY + (i + 1) * rowHeight, 17, 0xff0000, GameConstants.font, true);
        }
        cellsToDraw = listD.size;
        break;
      }
      case 3: {
        for (int i = 0; i < 3; i++) {
          GameConstants.drawText(graphics, pointLabels[i], paddingX, paddingY + (i + 1) * rowHeight, 17, 0xff0000, GameConstants.font, true);
        }
        cellsToDraw = listC.size;
        break;
      }

    }

    if ((row >= 1) && (row <= 4) && (cellsToDraw != 0)) {
      // Cursor row 0 is the kind row, highlighted as a square at the top of the column.
      if (this.cursorRow == 0) {
        GameConstants.fillRect(graphics, contentX + cursorColumn * cellHeight, -2, 30, 30, 0xb0e0e6);
      }
      int count = 0;
      // Show every cell when they fit, otherwise one page starting at pageOffset
      if (cellsToDraw < this.columnCount) {
        for (int i = 0; i < cellsToDraw; i++) {
          drawCell(graphics, i, count, row);
          count++;
        }
      } else {
        for (int i = this.pageOffset; i < (this.columnCount + this.pageOffset); i++) {
          drawCell(graphics, i, count, row);
          count++;
        }
      }
      drawRowNumbers(graphics, cellsToDraw);
    }

    // Page arrows appear only with at least two cells; their x shifts by the parity of cursorBlink
    // so each frame moves them by one pixel.
    if (cellsToDraw >= 2) {

      GameConstants.drawText(graphics, "<", 2 + (cursorBlink % 2), 5, 20, 0x00ff00, GameConstants.font, true);
      GameConstants.drawText(graphics, ">", 174 + ((cursorBlink + 1) % 2), 5, 24, 0x00ff00, GameConstants.font, true);
      cursorBlink = ++cursorBlink > 8 ? 0 : cursorBlink;
    }

    // Anchored bottom-centre at the lower right corner of the 176x220 area.
    GameConstants.drawText(graphics, "\u83dc\u5355", 173, 217, Graphics.BOTTOM | Graphics.HCENTER, 0xffff00, GameConstants.font, true);

  }

  /**
   * Labels are one-based and shifted by pageOffset: position i shows i + pageOffset + 1, so with
   * pageOffset 3 the first visible column reads 4.
   */
  private final void drawRowNumbers(Graphics graphics, int totalItems) {
    graphics.setColor(0xff0000);
    graphics.setFont(GameConstants.font);
    if (totalItems < this.columnCount) {
      for (int i = 0; i < totalItems; i++) {
        // In MIDP an anchor of 0 is treated as TOP|LEFT.
        graphics.drawString("" + (i + this.pageOffset + 1), contentX + (i * this.cellHeight) + 10,
            0, 0);
      }
    } else {
      for (int i = 0; i < this.columnCount; i++) {
        graphics.drawString("" + (i + this.pageOffset + 1), contentX + (i * this.cellHeight) + 10,
            0,
            0);
      }
    }
  }

  private void initColumn(int i) {
    // Appends one default cell to the list of the given type; each type uses a different GridCell
    // constructor, and other values add nothing.
    switch (i) {
      case 1: {
        GridCell c = new GridCell(0, 0, 20, 20, 0, 0, 20);
        leftPicker.add(c);
        break;
      }
      case 2: {
        GridCell c = new GridCell(0, 0, 20, 20, 30);
        listB.add(c);
        break;
      }
      case 4: {
        GridCell c = new GridCell(0, 0, 20, 20, 0, 0, 20);
        listD.add(c);
        break;
      }
      case 3: {
        GridCell c = new GridCell(0, 0, 0, 20);
        listC.add(c);
        break;
      }
    }
  }

  // Row 0 is the shape kind; the other rows follow the labels of the column type
  private void setCellValue(int i, int i1, int i2, int i3) {
    GridCell gridCell = null;
    switch (i) {
      case 1: {
        gridCell = (GridCell) leftPicker.get(i1);
        break;
      }
      case 2: {
        gridCell = (GridCell) listB.get(i1);
        break;
      }
      case 4: {
        gridCell = (GridCell) listD.get(i1);
        break;
      }
      case 3: {
        gridCell = (GridCell) listC.get(i1);
        break;
      }
    }
    // The meaning of a row depends on the type. Type 3 maps rows 1, 2 and 3 to x, y and
    // touchParam. Types 1 and 4 map rows 1 to 6 to angle, width, height, x, y and touchParam. Type
    // 2 maps rows 1 to 4 to angle, width, height and mass.
    switch (i2) {
      case 0: {
        gridCell.type = i3;
        break;
      }
      case 1: {
        if (i == 3) {
          gridCell.x = i3;
        } else {
          gridCell.angle = i3;
        }
        break;
      }
      case 2: {
        if (i == 3) {
          gridCell.y = i3;
        } else {
          gridCell.width = i3;
        }
        break;
      }
      case 3: {
        // For type 3 row 3 is touchParam, so the break here skips the height write.
        if (i == 3) {
          gridCell.touchParam = i3;
          break;
        }

        gridCell.height = i3;
        break;
      }
      case 4: {
        if ((i == 1) || (i == 4)) {
          gridCell.x = i3;
        } else {
          gridCell.mass = i3;
        }
        break;
      }
      case 5: {
        gridCell.y = i3;
        break;
      }

      case 6: {
        gridCell.touchParam = i3;

        break;
      }

      default:
        break;
    }
  }

  private void updateItemWorld() {
    itemWorld.step();
  }

  /**
   * Reduces the limit by 3000 and clamps it at 2000.
   */
  private static void decreaseTimeLimit() {
    timeLimit -= 3000;
    if (timeLimit <= 2000) {
      timeLimit = 2000;
    }
  }

  /**
   * Returns a new array holding every row except index, copying only the first 7 values of each
   * row; levelRows itself is untouched, so the caller must assign the result. With 5 rows and
   * index 2, rows 0, 1, 3 and 4 are kept.
   */
  private static short[][] removeLevelRow(int index) {
    int count = GameConstants.levelRows.length;
    short[][] removed = new short[count - 1][7];

    for (int slot = 0; slot < index; slot++) {
      System.arraycopy(GameConstants.levelRows[slot], 0, removed[slot], 0, 7);
    }

    // When index is the last row there is nothing after it to shift.
    if (index < count - 1) {
      for (int slot = index + 1; slot < count; slot++) {
        System.arraycopy(GameConstants.levelRows[slot], 0, removed[slot - 1], 0, 7);
      }
    }

    return removed;
  }

  /**
   * Copies in two blocks around the removed slot; with 4 bubbles and index 1, element 0 is copied,
   * then the 2 elements from position 2 land at positions 1 and 2.
   */
  private Contact2[] removeBubble(int index) {
    int count = bubbles.length;
    Contact2[] removed = new Contact2[count - 1];

    System.arraycopy(bubbles, 0, removed, 0, index);

    if (index < count - 1) {
      System.arraycopy(bubbles, index + 1, removed, index, (count - index) - 1);
    }

    return removed;
  }

  private static void createNetContact() {
    // A static 176-by-10 box, as wide as the 176-pixel screen, placed in the shared world.
    Contact2 se = new Hit("net", new BoxShape(176.0F, 10.0F));
    se.isStatic = true;
    se.setPosition(88.0F, 194.0F);
    world.add(se);
    // Remembered so removeNetContact can take it out again; only the latest net is tracked.
    focusSprite = se;


    selectedIndex2++;
  }

  public final static void removeNetContact() {
    // Always removes the last net stored in focusSprite.
    world.remove(focusSprite);

    selectedIndex2--;

    bonusCount2--;

  }

  private void computeScore() {
    // With gridStep 8 and menuChoice 10 this is (10 % 8 + 1) * 10 = 30.
    difficultyValue = (menuChoice % gridStep + 1) * 10;
    // Elapsed play time in seconds, without paused time
    pauseStart = ((System.currentTimeMillis() - sessionStart - totalPaused) / 1000);
    // Under 20 seconds the time part is 80; from 20 to 50 it is 70 - (t - 20) * 3, for example 40
    // at 30 seconds and 10 at 50. Above 50 seconds cursorY keeps whatever value it last had.
    if (pauseStart < 20) {
      cursorY = gridStep * 10;
    } else if (pauseStart <= 50) {
      cursorY = ((gridStep - 1) * 10) - (int) ((pauseStart - 20) * 3);
    }


    // For example, spawnCount 2, bounceCount 1 and hitsLeft 3 give 20 + 30 + 60 = 110.
    bonusValue = (spawnCount) * 10 + bounceCount * 30 + hitsLeft * 20;
    levelScore = difficultyValue + cursorY + bonusValue;

  }

  private void addScore() {
    // Adds the last value from computeScore, so computeScore has to run first.
    attemptCount += levelScore;
  }


  private void loadMusic(String resourcePath) {
    try {
      // If creation throws, the trace is printed and musicPlayer keeps its previous value.
      musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream(resourcePath), "audio/midi");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void startMusic() {
    try {
      if (musicPlayer != null) {
        // In MMAPI a loop count of -1 repeats the track without end.
        musicPlayer.setLoopCount(-1);
        musicPlayer.start();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void stopMusic() {
    try {
      if (musicPlayer != null) {
        // The player is closed, so loadMusic must create a new one before startMusic can play
        // again. If stop or close throws, the null assignment below is skipped.
        musicPlayer.stop();
        musicPlayer.close();
      }
      musicPlayer = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void createImages() {
    altImageA = Image.createImage(176, 220);
    backGraphics = altImageA.getGraphics();
    altImageB = Image.createImage(240, 240);
    backBufferGraphics = altImageB.getGraphics();

    // Each slot gets one of the two man sprites at random
    for (int index = 0; index < 4; index++) {
      // nextInt() % 2 is -1, 0 or 1, and Math.abs turns it into a valid index 0 or 1.
      int indexSum = Math.abs(random.nextInt() % 2);
      actorSlots[index] = new Actor(manData[indexSum], manFrames[indexSum]);
    }

    for (int slot = 0; slot < 5; slot++) {

      blockSprites[slot] = new Actor("/res/firework.dat", "/res/firework1.png");

    }

    for (int indexSum = 0; indexSum < 3; indexSum++) {

      bodySlots[indexSum] = new Actor("/res/firework.dat", "/res/firework1.png");

    }
  }


  public final void enableMusic() {
    musicOn = true;
  }


  private void releaseImages() {
    // Dropping every reference lets the images and actors be reclaimed by the garbage collection
    // requested below; blockSprites is static, so it is cleared for all instances.
    altImageA = null;
    backGraphics = null;
    altImageB = null;
    backBufferGraphics = null;

    for (int index = 0; index < 4; index++) {
      actorSlots[index] = null;
    }

    for (int slot = 0; slot < 5; slot++) {
      blockSprites[slot] = null;
    }

    for (int i = 0; i < 3; i++) {
      bodySlots[i] = null;
    }

    System.gc();

  }

  // Marks the levels flagged in keyBytes as unlocked, one block of indices per group
  private static void applyKeyBytes() {
    // Only sets flags to true and never clears one, and only an entry equal to exactly 1 counts;
    // the three blocks cover indices 2 to 10, 12 to 20 and 22 to 30.
    if (keyBytes != null) {
      for (int i = 2; i < 11; i++) {
        if (keyBytes[i] == 1) {
          GameConstants.unlockedLevels[0][i] = true;
        }
      }

      for (int i = 12; i < 21; i++) {
        if (keyBytes[i] == 1) {
          GameConstants.unlockedLevels[1][i] = true;
        }
      }
      for (int i = 22; i < 31; i++) {
        if (keyBytes[i] == 1) {
          GameConstants.unlockedLevels[2][i] = true;
        }
      }

    }
  }

}
