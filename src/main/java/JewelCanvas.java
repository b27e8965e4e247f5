import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas for a 176x208 screen: one thread repaints every frame, and paint() both draws the
 * current screenState and advances that screen's timers and game logic.
 */
public final class JewelCanvas extends Canvas implements CommandListener, Runnable {
  public static int screenState = 1;
  private final JewelFeverMIDlet midlet;
  private final Display display;
  private long lastTickMillis;
  private volatile Thread gameThread = null;
  private long frameDelta;
  private boolean paused = false;
  public Image backgroundImage;
  public Image titleImage;
  public Image jewelImage;
  private Image bufferImage = null;
  private Font font;
  private Font boldFont;
  private Font highlightFont;
  private Random random;
  private long messageTimer = 0L;
  private long notifyTimer = 0L;
  private long infoTimer = 0L;
  private long blinkTimer = 0L;
  private boolean blinkOn = true;
  private TitleMenu titleMenu;
  private ResultPanel resultPanel;
  private GameForm gameForm;
  private boolean pauseKeyHeld = false;
  private boolean specialDone;
  private boolean columnStuck;
  private Bounds playArea = new Bounds(6, 2, 108, 188);
  private Jewel[][] board;
  private Jewel[] fallingColumn;
  private Jewel[] nextColumn;
  private Jewel pendingJewel;
  private int columnX;
  private int score;
  private int level;
  private long moveCounter;
  private int moveDelay;
  private int levelDelay;
  private int jewelCount;
  private int shakeX = 0;
  private int shakeY = 0;
  public int optionsImageIndex = 6;
  public boolean dropReady = false;
  public boolean resultShown = false;
  public SplashScreen splash = null;
  public boolean waitingKey = false;
  public boolean visible = false;
  public Image lastImage = null;
  public static boolean resultPaused = false;
  private Image[] images;
  private int counter;
  public SaveStore saveStore;
  public static byte[] saveBytes = null;

  public JewelCanvas(JewelFeverMIDlet midlet, Display display) {
    this.images = null;
    this.counter = 0;
    this.saveStore = new SaveStore();
    this.setFullScreenMode(true);
    this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    this.loadSaveData();
    this.boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    this.highlightFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    this.midlet = midlet;
    this.display = display;
    this.splash = new SplashScreen(this, -6, -7, 176, 208, 1);
    this.frameDelta = 0L;
    this.random = new Random();
  }

  private void initBoard() {
    this.board = new Jewel[11][6];
    this.fallingColumn = new Jewel[3];
    this.nextColumn = new Jewel[3];

    for (int row = 0; row < 11; ++row) {
      for (int col = 0; col < 6; ++col) {
        this.board[row][col] = null;
      }
    }

    for (int i = 0; i < 3; ++i) {
      this.fallingColumn[i] = null;
    }

    this.nextColumn[0] = new Jewel(this, this.jewelImage);
    this.nextColumn[0].setPosition(this.shakeX + 131, this.shakeY + 86);
    this.nextColumn[1] = new Jewel(this, this.jewelImage);
    this.nextColumn[1].setPosition(this.shakeX + 131, this.shakeY + 86 + 17);
    this.nextColumn[2] = new Jewel(this, this.jewelImage);
    this.nextColumn[2].setPosition(this.shakeX + 131, this.shakeY + 86 + 34);

    // avoid a preview column of three equal jewels
    while (this.nextColumn[0].getType() == this.nextColumn[1].getType() && this.nextColumn[1].getType() == this.nextColumn[2].getType()) {
      this.nextColumn[0].setType(this.nextRandom(this.nextColumn[0].typeCount - 1));
    }

    this.nextColumn[0].inPlay = true;
    this.nextColumn[1].inPlay = true;
    this.nextColumn[2].inPlay = true;
  }

  private void initGame() {
    this.counter = 0;
    this.createBuffer(176, 208);
    this.shakeX = 0;
    this.shakeY = 0;
    this.playArea.left += this.shakeX;
    this.playArea.top += this.shakeY;
    this.playArea.right += this.shakeX;
    this.playArea.bottom += this.shakeY;
    this.gameForm = new GameForm(this.display, this);
    this.resultPanel = new ResultPanel(this.gameForm, 176, 208, this.font);
  }

  private void createBuffer(int width, int height) {
    this.bufferImage = Image.createImage(width, height);
    Graphics graphics = this.bufferImage.getGraphics();
    graphics.setColor(0);
    graphics.fillRect(0, 0, width, height);
  }

  public final synchronized void start() {
    this.initGame();
    this.gameThread = new Thread(this);
    this.lastTickMillis = System.currentTimeMillis();
    this.gameThread.start();
  }

  /**
   * Game loop: repaints about every 20 ms while this thread is still gameThread and the midlet has
   * not asked to exit; on leaving the loop it drops the images and quits the midlet.
   */
  public final void run() {
    long minFrameMillis = 20L;
    Thread thread = Thread.currentThread();
    screenState = 1;
    this.visible = true;
    this.waitingKey = false;

    try {
      while (thread == this.gameThread && thread != null
          && !this.midlet.m_bNeedExit) {
        long now = System.currentTimeMillis();
        frameDelta = now - lastTickMillis;

        // Same-millisecond ticks are skipped so frameDelta is never zero for the timers driven
        // from paint().
        if (frameDelta == 0L) {
          continue;
        }

        lastTickMillis = now;

        if (visible && !waitingKey) {
          repaint(0, 0, 176, 208);
          serviceRepaints();

          if (++this.counter > 100000) {
            this.counter = 0;
          }
        }

        // A fast frame waits out the rest of the 20 ms budget, e.g. frameDelta 8 waits 12 ms.
        if (frameDelta < minFrameMillis) {
          synchronized (this) {
            this.wait(minFrameMillis - frameDelta);
            continue;
          }
        }

        if (thread != null) {
          Thread.yield();
        }
      }

      this.releaseImages();
      if (this.midlet != null) {
        this.midlet.quit();
      }
    } catch (InterruptedException interrupted) {
    }
  }

  private static void fillBackground(Graphics screenBuffer, int color) {
    screenBuffer.setColor(color);
    screenBuffer.fillRect(0, 0, 176, 208);
  }

  /**
   * Rendering doubles as state handling: screens 6, 8, 9 and the board add frameDelta to their
   * timers here and switch screenState once a timer passes its limit.
   */
  public final void paint(Graphics screenBuffer) {
    if (waitingKey) {
      fillBackground(screenBuffer, 0);
      screenBuffer.setColor(-1);
      screenBuffer.setFont(this.font);
      screenBuffer.drawString("\u4efb\u610f\u952e\u7ee7\u7eed", 88, 104, Graphics.TOP | Graphics.HCENTER);
    } else {
      switch (screenState) {
        default:
          break;
        case 1:
          this.splash.draw(screenBuffer);
          break;
        case 4:
          this.drawBlinkPrompt(screenBuffer);
          break;
        case 5:
          screenBuffer.setColor(0);
          screenBuffer.fillRect(0, 0, 176, 208);
          if (this.titleImage == null) {
            this.titleImage = JewelFeverMIDlet.loadImage("title");
          }
          if (!titleMenu.inGame && this.titleImage != null) {
            screenBuffer.drawImage(this.titleImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
          }
          titleMenu.draw(screenBuffer);
          if (titleMenu.inGame) {
            screenBuffer.drawImage(this.images[2], 0, 208, Graphics.BOTTOM | Graphics.LEFT);
            screenBuffer.drawImage(this.images[1], 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
          }

          if (TitleMenu.state == TitleMenu.STATE_DIFFICULTY) {
            screenBuffer.drawImage(this.images[2], 0, 208, Graphics.BOTTOM | Graphics.LEFT);
            screenBuffer.drawImage(this.images[1], 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
          }
          break;
        case 6:
          fillBackground(screenBuffer, 0);
          this.drawOutlinedText(screenBuffer, Strings.getText(Strings.TXT_LEVEL) + " " + this.level, this.boldFont);
          // The level banner stays up for just over 3000 ms, then play resumes in state 7.
          this.messageTimer += this.frameDelta;
          if (this.messageTimer > 3000L) {
            this.messageTimer = 0L;
            this.resumeGame();
          }
          break;
        case 7:
          TitleMenu.state = TitleMenu.STATE_MAIN;
          this.drawBoard(screenBuffer);
          if (!this.paused) {
            screenBuffer.drawImage(this.images[9], 0, 208, Graphics.BOTTOM | Graphics.LEFT);
            screenBuffer.drawImage(this.images[10], 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
          }
          break;
        case 8:
          this.drawBoard(screenBuffer);
          if (!this.paused) {
            this.drawOutlinedText(screenBuffer, Strings.getText(Strings.TXT_GAME_OVER), this.highlightFont);
            this.infoTimer += this.frameDelta;
            if (this.infoTimer > 3000L) {
              this.resultShown = true;
              this.infoTimer = 0L;
              // findPlayerIndex() of -1 means the score earned no ranking slot, so the result screen is
              // skipped and the title is shown.
              if (this.resultPanel.findPlayerIndex() != -1) {
                screenState = 12;
              } else {
                titleMenu.inGame = false;
                this.showTitle(0);
              }
            }
          }
          break;
        case 9:
          this.drawBoard(screenBuffer);
          if (!this.paused) {
            // Level 50 is the last level; past it the help screen follows instead of a new level.
            if (this.level == 50) {
              this.drawOutlinedText(screenBuffer, Strings.getText(Strings.TXT_YOU_WIN), this.highlightFont);
            } else {
              this.drawOutlinedText(screenBuffer, Strings.getText(Strings.TXT_LEVEL_WIN), this.highlightFont);
            }
            this.notifyTimer += this.frameDelta;
            if (this.notifyTimer > 3000L) {
              this.notifyTimer = 0L;
              if (this.level == 50) {
                this.showHelp();
              } else {
                // Each new level moves 20 ms faster than the last, e.g. 800 becomes 780 on the
                // Normal setting.
                this.moveDelay = this.levelDelay - 20;
                this.levelDelay = this.moveDelay;
                this.startLevel(this.level + 1);
              }
            }
          }
          break;
        case 10:
          this.drawOptionsScreen(screenBuffer);
          break;
        case 11:
          this.drawHelpScreen(screenBuffer);
          break;
        case 12:
          fillBackground(screenBuffer, 0);
          this.resultPanel.draw(screenBuffer);
          screenBuffer.drawImage(this.images[2], 0, 208, Graphics.BOTTOM | Graphics.LEFT);
          screenBuffer.drawImage(this.images[1], 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
          break;
        case 13:
          fillBackground(screenBuffer, 0);
          screenBuffer.setColor(-1);
          screenBuffer.setFont(this.font);
          screenBuffer.drawString("\u662f\u5426\u9000\u51fa\uff1f", 88, 104, Graphics.TOP | Graphics.HCENTER);
          screenBuffer.drawString("\u662f", 0, 208, Graphics.BOTTOM | Graphics.LEFT);
          screenBuffer.drawString("\u5426", 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
          break;
        case 14:
          fillBackground(screenBuffer, 0);
          screenBuffer.drawImage(this.lastImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
          screenBuffer.setColor(-1);
          screenBuffer.drawString("\u786e\u5b9a", 0, 208, Graphics.BOTTOM | Graphics.LEFT);
          screenBuffer.drawString("\u9000\u51fa", 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
          break;
        case 16:
          fillBackground(screenBuffer, 0);
          screenBuffer.setColor(-1);
          screenBuffer.setFont(this.font);
          screenBuffer.drawString("\u8fd4\u5230\u4e3b\u83dc\u5355\uff1f", 88, 104, Graphics.TOP | Graphics.HCENTER);
          screenBuffer.drawImage(this.images[2], 0, 208, Graphics.BOTTOM | Graphics.LEFT);
          screenBuffer.drawImage(this.images[1], 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
      }
    }

  }

  private static int getScreenState() {
    return screenState;
  }

  public final void showStartPrompt() {
    this.blinkTimer = 0L;
    this.blinkOn = true;
    screenState = 4;
  }

  private void drawBlinkPrompt(Graphics screenBuffer) {
    fillBackground(screenBuffer, 0);
    if (this.blinkOn) {
      screenBuffer.setFont(this.font);
      screenBuffer.setColor(-1);
      screenBuffer.drawString(Strings.getText(Strings.MSG_START), 88, 208 - this.font.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
    }

    this.blinkTimer += this.frameDelta;
    if (this.blinkTimer > 500L) {
      this.blinkOn = !this.blinkOn;
      this.blinkTimer = 0L;
    }

  }

  /**
   * Shares blinkTimer and blinkOn with drawBlinkPrompt, toggling every 500 ms.
   */
  private void drawBlinkMessage(Graphics screenBuffer, String text, Font textFont) {
    if (this.blinkOn) {
      this.drawOutlinedText(screenBuffer, text, textFont);
    }

    this.blinkTimer += this.frameDelta;
    if (this.blinkTimer > 500L) {
      this.blinkOn = !this.blinkOn;
      this.blinkTimer = 0L;
    }

  }

  /**
   * Text is centred on the screen and drawn twice, dark then orange shifted by one pixel, to give
   * a shadow.
   */
  private static void drawOutlinedText(Graphics screenBuffer, String text, Font textFont) {
    int x = (176 - textFont.stringWidth(text)) / 2;
    int y = (208 - textFont.getHeight()) / 2;
    screenBuffer.setFont(textFont);
    screenBuffer.setColor(64, 32, 0);
    screenBuffer.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    screenBuffer.setColor(255, 128, 0);
    screenBuffer.drawString(text, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
  }

  private void drawHelpScreen(Graphics screenBuffer) {
    fillBackground(screenBuffer, 0);
    screenBuffer.drawImage(this.images[8], 88, 104, Graphics.HCENTER | Graphics.VCENTER);
    screenBuffer.setColor(-1);
    screenBuffer.drawString("\u8fd4\u56de", 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
  }

  private void drawOptionsScreen(Graphics screenBuffer) {
    fillBackground(screenBuffer, 0);
    screenBuffer.drawImage(this.images[this.optionsImageIndex], 88, 104, Graphics.HCENTER | Graphics.VCENTER);
    screenBuffer.drawImage(this.images[3], 0, 208, Graphics.BOTTOM | Graphics.LEFT);
    screenBuffer.drawImage(this.images[1], 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
  }

  /**
   * Level 1 resets score, moveCounter and the speed from the difficulty; later levels keep score
   * and the reduced levelDelay.
   */
  private void startLevel(int level) {
    this.loadBackground();
    if (this.jewelImage == null) {
      this.jewelImage = JewelFeverMIDlet.loadImage("jewels");
    }

    this.initBoard();
    this.level = level;
    this.paused = false;
    if (this.level == 1) {
      this.moveCounter = 0L;
      switch (titleMenu.difficultyIndex) {
        case 0:
          this.moveDelay = 1500;
          break;
        case 1:
          this.moveDelay = 800;
          break;
        case 2:
          this.moveDelay = 400;
          break;
        default:
          break;
      }

      this.levelDelay = this.moveDelay;
      this.score = 0;
    }

    this.messageTimer = 0L;
    this.resultShown = false;

    for (int row = 0; row < 11; ++row) {
      for (int col = 0; col < 6; ++col) {
        this.board[row][col] = null;
      }
    }

    for (int i = 0; i < 3; ++i) {
      this.fallingColumn[i] = null;
    }

    // typeCount - 1 leaves out the last type, which only the special column in spawnColumn can
    // give, so ordinary columns never hold it.
    this.nextColumn[0].setType(this.nextRandom(this.nextColumn[0].typeCount - 1));
    this.nextColumn[1].setType(this.nextRandom(this.nextColumn[1].typeCount - 1));
    this.nextColumn[2].setType(this.nextRandom(this.nextColumn[2].typeCount - 1));

    // Rerolls the top jewel until the three preview jewels are not all the same type.
    while (this.nextColumn[0].getType() == this.nextColumn[1].getType() && this.nextColumn[1].getType() == this.nextColumn[2].getType()) {
      this.nextColumn[0].setType(this.nextRandom(this.nextColumn[0].typeCount - 1));
    }

    this.specialDone = false;
    this.jewelCount = 0;
    this.columnStuck = false;
    this.pendingJewel = null;
    // 51 pixels is three 17-pixel cells, so new columns enter at column 3 of 0 to 5.
    this.columnX = this.playArea.left + 51;
    this.spawnColumn();
    screenState = 6;
  }

  private void resumeGame() {
    this.loadBackground();
    screenState = 7;
  }

  /**
   * Returns a value in 0..max-1; max must be positive or the modulo throws.
   * Math.abs(Integer.MIN_VALUE) stays negative, so that single value gives a negative result.
   */
  public final int nextRandom(int max) {
    return Math.abs(random.nextInt()) % max;
  }

  public final void loadBackground() {
    if (this.backgroundImage == null) {
      this.backgroundImage = JewelFeverMIDlet.loadImage("bkg");
    }
  }

  private void showGameOver() {
    this.loadBackground();
    this.resultPanel.submitScore(this.score);
    this.resultPanel.saveScores();
    this.infoTimer = 0L;
    this.lastTickMillis = System.currentTimeMillis();
    screenState = 8;
  }

  private void showHelp() {
    screenState = 11;
  }

  private void showLevelComplete() {
    this.resultPanel.submitScore(this.score);
    this.resultPanel.saveScores();
    this.notifyTimer = 0L;
    this.lastTickMillis = System.currentTimeMillis();
    screenState = 9;
  }

  /**
   * Besides drawing, this drops cleared jewels (one point each), marks jewels hit by a magic
   * jewel, collapses columns, and steps the falling column once moveDelay has passed.
   */
  private synchronized void drawBoard(Graphics screenBuffer) {
    fillBackground(screenBuffer, 0);
    if (this.backgroundImage == null) {
      this.backgroundImage = JewelFeverMIDlet.loadImage("bkg");
    }

    screenBuffer.drawImage(this.backgroundImage, this.shakeX, this.shakeY, Graphics.TOP | Graphics.LEFT);
    if (this.nextColumn[0] != null && this.nextColumn[1] != null && this.nextColumn[2] != null) {
      this.nextColumn[0].draw(screenBuffer);
      this.nextColumn[1].draw(screenBuffer);
      this.nextColumn[2].draw(screenBuffer);
    }

    if (this.fallingColumn[0] != null && this.fallingColumn[1] != null && this.fallingColumn[2] != null) {
      this.fallingColumn[0].draw(screenBuffer);
      this.fallingColumn[1].draw(screenBuffer);
      this.fallingColumn[2].draw(screenBuffer);
    }

    boolean anyMatched = false;
    boolean anyCleared = false;
    int restingCount = 0;

    for (int row = 0; row < 11; ++row) {
      for (int col = 0; col < 6; ++col) {
        if (this.board[row][col] != null) {
          // Every jewel removed adds one point to the score.
          if (this.board[row][col].isFinished()) {
            ++this.score;
            this.board[row][col] = null;
            anyCleared = true;
            this.dropReady = false;
          } else {
            if (this.board[row][col].matched) {
              anyMatched = true;
            } else {
              ++restingCount;
              // a landed magic jewel clears every jewel of the type it landed on
              if (this.pendingJewel != null && (this.board[row][col].isMagic() || this.board[row][col].getType() == this.pendingJewel.getType())) {
                this.board[row][col].matched = true;
                anyMatched = true;
              }
            }

            this.board[row][col].update(this.frameDelta);
            this.board[row][col].draw(screenBuffer);
          }
        }
      }
    }

    // jewelCount counts only resting, unmatched jewels; spawnColumn reads it to decide when to
    // offer a magic column.
    this.jewelCount = restingCount;
    // pendingJewel holds only for the one pass above, so each magic landing marks the board once.
    this.pendingJewel = null;
    if (getScreenState() == 7 && !this.paused) {
      // Gravity only runs after clears; while any jewel is still matched, falling stops so the
      // clear animation can finish.
      if (anyCleared) {
        this.collapseColumns();
      } else if (!anyMatched) {
        this.moveCounter += this.frameDelta;
        if (this.moveCounter > this.moveDelay) {
          // A level ends once the score reaches 30 points per level, e.g. 90 at level 3.
          if (this.score >= this.level * 30) {
            this.showLevelComplete();
          }

          // A stuck column was already put into the board; the next column is spawned only now, one
          // step later.
          if (this.columnStuck) {
            this.spawnColumn();
            this.columnStuck = false;
          }

          this.dropReady = true;
          this.dropColumn();
          this.moveCounter = 0L;
        }
      }
    }

    // Level uses 2 digits, score 5 digits from the digit strip images[0], each 6x9 pixels.
    drawNumber(screenBuffer, this.images[0], this.shakeX + 132, this.shakeY + 41, 6, 9, 2, this.level, 1);
    drawNumber(screenBuffer, this.images[0], this.shakeX + 123, this.shakeY + 176, 6, 9, 5, this.score, 0);
    if (this.paused) {
      drawBlinkMessage(screenBuffer, Strings.getText(Strings.MSG_PAUSED), this.boldFont);
    }
  }

  public final void showTitle(int option) {
    this.waitingKey = false;
    if (!titleMenu.inGame && this.titleImage == null) {
      this.titleImage = JewelFeverMIDlet.loadImage("title");
    }

    titleMenu.resetCursor();
    screenState = 5;
    this.backgroundImage = null;
  }

  public final void handleMenuAction(int action) {
    if (titleMenu.inGame) {
      switch (action) {
        case 0:
          this.loadBackground();
          screenState = 7;
          break;
        case 1:
          screenState = 10;
          break;
        case 2:
          screenState = 16;
          break;
        default:
          break;
      }
    } else {
      switch (action) {
        case 0:
          this.startLevel(1);
          this.titleImage = null;
          break;
        case 1:
          JewelFeverMIDlet.midlet.link();
          break;
        case 2:
          titleMenu.inGame = false;
          screenState = 12;
          break;
        case 3:
          titleMenu.inGame = false;
          screenState = 10;
          break;
        case 4:
          titleMenu.inGame = false;
          screenState = 11;
          break;
        case 5:
          titleMenu.inGame = false;
          screenState = 13;
        default:
          break;
      }
    }
  }

  public final void commandAction(Command command, Displayable displayable) {
  }

  /**
   * Keys come as softkey codes (-7, -6), direction codes (-1 to -5) or their keypad digits 2, 4,
   * 5, 6, 8.
   */
  private void handleGameKey(int key) {
    switch (key) {
      case -7:
        // The right softkey toggles pause once per press; pauseKeyHeld stays set until it is
        // released.
        if (!this.pauseKeyHeld) {
          this.pauseKeyHeld = true;
          this.paused = !this.paused;
          if (this.paused) {
            this.blinkTimer = 0L;
            this.blinkOn = true;
          }
          break;
        }

        this.pauseKeyHeld = false;
        break;
      case -6:
        titleMenu.openGameMenu();
        screenState = 5;
        TitleMenu.state = TitleMenu.STATE_GAME_MENU;
        this.backgroundImage = null;
        break;
      case -5:
      case KEY_NUM5:
        this.rotateColumn();
        break;
      case -4:
      case KEY_NUM6:
        this.moveRight();
        break;
      case -3:
      case KEY_NUM4:
        this.moveLeft();
        break;
      case -2:
      case KEY_NUM8:
        // A manual drop is allowed only after the timed step has set dropReady; clears reset it.
        if (this.dropReady) {
          this.dropColumn();
          return;
        }
        break;
      case -1:
      case KEY_NUM2:
        this.rotateColumn();
    }

  }

  public final void keyPressed(int key) {
    if (this.waitingKey) {
      if (resultPaused) {
        screenState = 5;
        resultPaused = false;
      }

      this.waitingKey = false;
    } else {
      switch (screenState) {
        case 1:
          if (this.counter < 10) {
            this.counter = 12;
          }
          break;
        case 5:
          titleMenu.handleKey(this, key);
          break;
        case 7:
          this.handleGameKey(key);
          break;
        case 10:
          if (titleMenu.inGame) {
            if (key == -6) {
              // Toggles optionsImageIndex between images 6 and 7.
              this.optionsImageIndex = ++this.optionsImageIndex > 7 ? 6 : 7;
            } else if (key == -7) {
              this.optionsImageIndex = 6;
              this.loadBackground();
              TitleMenu.state = TitleMenu.STATE_GAME_MENU;
              screenState = 5;
            }
          } else if (key == -6) {
            this.optionsImageIndex = ++this.optionsImageIndex > 7 ? 6 : 7;
          } else if (key == -7) {
            this.optionsImageIndex = 6;
            this.showTitle(0);
          }
          break;
        case 11:
          if (titleMenu.inGame) {
            this.loadBackground();
            screenState = 7;
          } else if (key == -7) {
            this.showTitle(0);
          }
          break;
        case 12:
          if (titleMenu.inGame) {
            if (this.resultShown) {
              this.resultShown = false;
              titleMenu.inGame = false;
              this.showTitle(0);
            } else {
              this.loadBackground();
              screenState = 7;
            }
          } else if (key == -7 || key == -6) {
            titleMenu.inGame = false;
            this.showTitle(0);
          }
          break;
        case 13:
          switch (key) {
            case -7:
              if (titleMenu.inGame) {
                this.loadBackground();
                screenState = 5;
              } else {
                this.showTitle(0);
              }
              break;
            case -6:
              if (this.lastImage == null) {
                try {
                  this.lastImage = Image.createImage("/last.png");
                } catch (IOException ioException) {
                  ioException.printStackTrace();
                }
              }

              screenState = 14;
          }
          break;
        case 14:
          switch (key) {
            case -7:
              this.midlet.m_bNeedExit = true;
              JewelFeverMIDlet.midlet.quit();
              break;
            case -6:
              this.midlet.m_bNeedExit = true;
              JewelFeverMIDlet.midlet.link();
              JewelFeverMIDlet.midlet.quit();
          }
          break;
        case 16:
          switch (key) {
            case -7:
              titleMenu.openGameMenu();
              screenState = 5;
              titleMenu.index = 0;
              break;
            case -6:
              titleMenu.inGame = false;
              if (this.titleImage == null) {
                this.titleImage = JewelFeverMIDlet.loadImage("title");
              }

              titleMenu = new TitleMenu(this.images[4], this.images[5]);
              this.showTitle(0);
              TitleMenu.state = TitleMenu.STATE_MAIN;
              titleMenu.difficultyIndex = 0;
              titleMenu.index = 0;
              titleMenu.scrollOffset = 0;
          }
      }

    }
  }

  public final void keyReleased(int key) {
    if (key == -7) {
      this.pauseKeyHeld = false;
    }

    switch (screenState) {
      case 4:
        this.loadImages();
        titleMenu = new TitleMenu(this.images[4], this.images[5]);
        this.display.setCurrent(this.gameForm);
    }

  }

  /**
   * Builds the falling column just above the play area from the preview types, then rolls new
   * preview types.
   */
  private void spawnColumn() {
    int cellX = this.columnX;
    Jewel topJewel = new Jewel(this, this.jewelImage);
    Jewel middleJewel = new Jewel(this, this.jewelImage);
    Jewel bottomJewel = new Jewel(this, this.jewelImage);
    topJewel.setPosition(cellX, this.playArea.top - topJewel.offsetY * 3);
    middleJewel.setPosition(cellX, this.playArea.top - middleJewel.offsetY * 2);
    bottomJewel.setPosition(cellX, this.playArea.top - bottomJewel.offsetY);
    topJewel.setType(this.nextColumn[0].getType());
    middleJewel.setType(this.nextColumn[1].getType());
    bottomJewel.setType(this.nextColumn[2].getType());
    // once the board is well filled, offer one column that may hold a magic jewel
    if (this.jewelCount >= 50 && !this.specialDone) {
      this.nextColumn[0].setType(this.nextRandom(this.nextColumn[0].typeCount));
      if (this.nextColumn[0].isMagic()) {
        this.nextColumn[1].setType(this.nextRandom(this.nextColumn[1].typeCount - 1));
      } else {
        this.nextColumn[1].setType(this.nextRandom(this.nextColumn[1].typeCount));
      }

      if (this.nextColumn[0].isMagic() || this.nextColumn[1].isMagic()) {
        this.nextColumn[2].setType(this.nextRandom(this.nextColumn[2].typeCount - 1));
      } else {
        this.nextColumn[2].setType(this.nextColumn[2].typeCount - 1);
      }

      this.specialDone = true;
    } else {
      this.nextColumn[0].setType(this.nextRandom(this.nextColumn[0].typeCount - 1));
      this.nextColumn[1].setType(this.nextRandom(this.nextColumn[1].typeCount - 1));
      this.nextColumn[2].setType(this.nextRandom(this.nextColumn[2].typeCount - 1));

      while (this.nextColumn[0].getType() == this.nextColumn[1].getType() && this.nextColumn[1].getType() == this.nextColumn[2].getType()) {
        this.nextColumn[0].setType(this.nextRandom(this.nextColumn[0].typeCount - 1));
      }
    }

    this.fallingColumn[0] = topJewel;
    this.fallingColumn[1] = middleJewel;
    this.fallingColumn[2] = bottomJewel;
  }

  /**
   * Moves the column down one 17-pixel cell; if the floor or a jewel is directly below, the column
   * is written into the board, checked for matches and marked stuck.
   */
  private void dropColumn() {
    if (this.paused) {
      return;
    }
    if (this.fallingColumn[0] != null && this.fallingColumn[1] != null && this.fallingColumn[2] != null) {
      int nextY = this.fallingColumn[2].y + this.fallingColumn[2].getHeight();
      if (nextY >= this.playArea.bottom) {
        this.setJewel(this.fallingColumn[2].x, this.fallingColumn[2].y, this.fallingColumn[2]);
        this.setJewel(this.fallingColumn[1].x, this.fallingColumn[1].y, this.fallingColumn[1]);
        this.setJewel(this.fallingColumn[0].x, this.fallingColumn[0].y, this.fallingColumn[0]);
        this.checkMatches(this.fallingColumn[0]);
        this.checkMatches(this.fallingColumn[1]);
        this.checkMatches(this.fallingColumn[2]);
        this.columnStuck = true;
        return;
      }

      // inPlay is false while a jewel is still above the play area; such a jewel is not written
      // into the board when the column lands.
      if (this.fallingColumn[2].inPlay) {
        if (this.jewelAt(this.fallingColumn[2].x, nextY) != null) {
          this.setJewel(this.fallingColumn[2].x, this.fallingColumn[2].y, this.fallingColumn[2]);
          boolean partlyOutside = false;
          if (this.fallingColumn[1].inPlay) {
            this.setJewel(this.fallingColumn[1].x, this.fallingColumn[1].y, this.fallingColumn[1]);
          } else {
            partlyOutside = true;
          }

          if (this.fallingColumn[0].inPlay) {
            this.setJewel(this.fallingColumn[0].x, this.fallingColumn[0].y, this.fallingColumn[0]);
          } else {
            partlyOutside = true;
          }

          boolean topMatched = this.checkMatches(this.fallingColumn[0]);
          boolean middleMatched = this.checkMatches(this.fallingColumn[1]);
          boolean bottomMatched = this.checkMatches(this.fallingColumn[2]);
          // the column stuck at the top without clearing anything: game over
          if ((partlyOutside || this.rowFromY(this.fallingColumn[0].y) == 0) && !topMatched && !middleMatched && !bottomMatched) {
            this.showGameOver();
            return;
          }

          if (this.rowFromY(this.fallingColumn[0].y) != 0 || topMatched || middleMatched || bottomMatched) {
            this.columnStuck = true;
            return;
          }
        }
      } else if (this.jewelAt(this.fallingColumn[2].x, nextY) == null && !this.fallingColumn[2].inPlay) {
        this.fallingColumn[2].inPlay = true;
      }

      this.fallingColumn[2].setPosition(this.fallingColumn[2].x, nextY);
      // Each upper jewel moves only if the one below it moved; they stop if they would reach the
      // floor.
      int middleY = this.fallingColumn[1].y + this.fallingColumn[1].getHeight();
      if (middleY >= this.playArea.bottom) {
        return;
      }

      if (middleY >= this.playArea.top && !this.fallingColumn[1].inPlay) {
        this.fallingColumn[1].inPlay = true;
      }

      this.fallingColumn[1].setPosition(this.fallingColumn[1].x, middleY);
      int topY = this.fallingColumn[0].y + this.fallingColumn[0].getHeight();
      if (topY >= this.playArea.bottom) {
        return;
      }

      if (topY >= this.playArea.top && !this.fallingColumn[0].inPlay) {
        this.fallingColumn[0].inPlay = true;
      }

      this.fallingColumn[0].setPosition(this.fallingColumn[0].x, topY);
    }
  }

  // Marks every run of three equal jewels around the given jewel; returns whether anything was marked.
  private boolean checkMatches(Jewel jewel) {
    boolean found = false;
    if (jewel == null) {
      return false;
    }
    if (!jewel.inPlay) {
      return false;
    }
    // A magic jewel that lands on another jewel records that jewel's type in pendingJewel;
    // drawBoard then marks all jewels of that type and every magic jewel.
    if (jewel.isMagic()) {
      if (jewel.y + jewel.getHeight() >= this.playArea.bottom) {
        this.pendingJewel = null;
      } else {
        this.pendingJewel = this.jewelAt(jewel.x, jewel.y + jewel.getHeight());
        found = true;
      }
    }

    // Checks windows of two cells on each side of the jewel: rows from its own row to two rows
    // down, horizontals and both diagonals.
    int row = this.rowFromY(jewel.y);
    int colStart = this.columnFromX(jewel.x) - 2;
    if (colStart < 0) {
      colStart = 0;
    }

    int colEnd = this.columnFromX(jewel.x) + 2;
    if (colEnd >= 6) {
      colEnd = 5;
    }

    for (int col = colStart; col <= colEnd - 2; ++col) {
      if (this.board[row][col] != null && this.board[row][col + 1] != null && this.board[row][col + 2] != null && this.board[row][col].getType() == this.board[row][col + 1].getType() && this.board[row][col + 1].getType() == this.board[row][col + 2].getType()) {
        if (!this.board[row][col].matched) {
          this.board[row][col].matched = true;
        }

        if (!this.board[row][col + 1].matched) {
          this.board[row][col + 1].matched = true;
        }

        if (!this.board[row][col + 2].matched) {
          this.board[row][col + 2].matched = true;
        }

        found = true;
      }
    }

    int rowStart = this.rowFromY(jewel.y);
    if (rowStart < 0) {
      rowStart = 0;
    }

    int rowEnd = this.rowFromY(jewel.y) + 2;
    if (rowEnd >= 11) {
      rowEnd = 10;
    }

    int column = this.columnFromX(jewel.x);

    for (int r = rowStart; r <= rowEnd - 2; ++r) {
      if (this.board[r][column] != null && this.board[r + 1][column] != null && this.board[r + 2][column] != null && this.board[r][column].getType() == this.board[r + 1][column].getType() && this.board[r + 1][column].getType() == this.board[r + 2][column].getType()) {
        if (!this.board[r][column].matched) {
          this.board[r][column].matched = true;
        }

        if (!this.board[r + 1][column].matched) {
          this.board[r + 1][column].matched = true;
        }

        if (!this.board[r + 2][column].matched) {
          this.board[r + 2][column].matched = true;
        }

        found = true;
      }
    }

    int diagRowStart = this.rowFromY(jewel.y) - 2;
    if (diagRowStart < 0) {
      diagRowStart = 0;
    }

    int diagRowEnd = this.rowFromY(jewel.y) + 2;
    if (diagRowEnd >= 11) {
      diagRowEnd = 10;
    }

    int diagColStart = this.columnFromX(jewel.x) - 2;
    if (diagColStart < 0) {
      diagColStart = 0;
    }

    int diagColEnd = this.columnFromX(jewel.x) + 2;
    if (diagColEnd >= 6) {
      diagColEnd = 5;
    }

    for (int r = diagRowStart; r <= diagRowEnd - 2; ++r) {
      for (int c = diagColStart; c <= diagColEnd - 2; ++c) {
        if (this.board[r][c] != null && this.board[r + 1][c + 1] != null && this.board[r + 2][c + 2] != null && this.board[r][c].getType() == this.board[r + 1][c + 1].getType() && this.board[r + 1][c + 1].getType() == this.board[r + 2][c + 2].getType()) {
          if (!this.board[r][c].matched) {
            this.board[r][c].matched = true;
          }

          if (!this.board[r + 1][c + 1].matched) {
            this.board[r + 1][c + 1].matched = true;
          }

          if (!this.board[r + 2][c + 2].matched) {
            this.board[r + 2][c + 2].matched = true;
          }

          found = true;
        }
      }
    }

    for (int r = diagRowStart; r <= diagRowEnd - 2; ++r) {
      for (int c = diagColEnd; c >= diagColStart + 2; --c) {
        if (this.board[r][c] != null && this.board[r + 1][c - 1] != null && this.board[r + 2][c - 2] != null && this.board[r][c].getType() == this.board[r + 1][c - 1].getType() && this.board[r + 1][c - 1].getType() == this.board[r + 2][c - 2].getType()) {
          if (!this.board[r][c].matched) {
            this.board[r][c].matched = true;
          }

          if (!this.board[r + 1][c - 1].matched) {
            this.board[r + 1][c - 1].matched = true;
          }

          if (!this.board[r + 2][c - 2].matched) {
            this.board[r + 2][c - 2].matched = true;
          }

          found = true;
        }
      }
    }

    return found;
  }

  // Lets a jewel fall until it rests on the floor or another jewel.
  private Jewel settleJewel(Jewel jewel) {
    int belowY;
    // Moves one cell at a time, clearing the old board cell before each move so the jewel is
    // never in two cells.
    while ((belowY = jewel.y + jewel.getHeight()) < this.playArea.bottom && this.jewelAt(jewel.x, belowY) == null) {
      this.setJewel(jewel.x, jewel.y, null);
      jewel.setPosition(jewel.x, belowY);
    }

    this.setJewel(jewel.x, jewel.y, jewel);
    return jewel;
  }

  private void collapseColumns() {
    // Bottom row first, so each jewel settles onto jewels already settled below it.
    for (int row = 10; row >= 0; --row) {
      for (int col = 0; col < 6; ++col) {
        if (this.board[row][col] != null && !this.board[row][col].matched && this.board[row][col].inPlay) {
          this.checkMatches(this.settleJewel(this.board[row][col]));
        }
      }
    }

  }

  private void moveLeft() {
    int xPos = 0;
    if (!this.paused) {
      if (!this.columnStuck) {
        if (this.fallingColumn[0] != null && this.fallingColumn[1] != null && this.fallingColumn[2] != null) {
          if (this.fallingColumn[2].inPlay) {
            xPos = this.fallingColumn[2].x - this.fallingColumn[2].getWidth();
            if (xPos >= this.playArea.left && xPos < this.playArea.right && this.jewelAt(xPos, this.fallingColumn[2].y) == null) {
              this.fallingColumn[2].setPosition(xPos, this.fallingColumn[2].y);
              this.fallingColumn[1].setPosition(xPos, this.fallingColumn[1].y);
              this.fallingColumn[0].setPosition(xPos, this.fallingColumn[0].y);
            }
          }

        }
      }
    }
  }

  private void moveRight() {
    int xPos = 0;
    if (!this.paused) {
      if (!this.columnStuck) {
        if (this.fallingColumn[0] != null && this.fallingColumn[1] != null && this.fallingColumn[2] != null) {
          if (this.fallingColumn[2].inPlay) {
            xPos = this.fallingColumn[2].x + this.fallingColumn[2].getWidth();
            if (xPos >= this.playArea.left && xPos < this.playArea.right && this.jewelAt(xPos, this.fallingColumn[2].y) == null) {
              this.fallingColumn[2].setPosition(xPos, this.fallingColumn[2].y);
              this.fallingColumn[1].setPosition(xPos, this.fallingColumn[1].y);
              this.fallingColumn[0].setPosition(xPos, this.fallingColumn[0].y);
            }
          }

        }
      }
    }
  }

  private void rotateColumn() {
    if (!this.paused) {
      if (!this.columnStuck) {
        int topType = this.fallingColumn[0].getType();
        this.fallingColumn[0].setType(this.fallingColumn[1].getType());
        this.fallingColumn[1].setType(this.fallingColumn[2].getType());
        this.fallingColumn[2].setType(topType);
      }
    }
  }

  /**
   * Cells are 17 pixels square from playArea's top-left corner; e.g. x 57 with left 6 gives column
   * 3.
   */
  private int columnFromX(int x) {
    return (x - this.playArea.left) / 17;
  }

  private int rowFromY(int y) {
    return (y - this.playArea.top) / 17;
  }

  /**
   * No bounds check: x and y must lie inside playArea or board indexing throws.
   */
  private Jewel jewelAt(int x, int y) {
    int column = this.columnFromX(x);
    int row = this.rowFromY(y);
    return this.board[row][column];
  }

  private void setJewel(int x, int y, Jewel jewel) {
    int column = this.columnFromX(x);
    int row = this.rowFromY(y);
    this.board[row][column] = jewel;
  }

  private void loadImages() {
    this.images = new Image[13];

    // Images 0 to 10 come from files named by their index, 11 stays empty, and 12 is the exit
    // image.
    for (int i = 0; i < this.images.length - 2; ++i) {
      this.images[i] = JewelFeverMIDlet.loadImage("" + i);
    }

    this.images[11] = null;
    this.images[12] = JewelFeverMIDlet.loadImage("exit");
    this.titleImage = JewelFeverMIDlet.loadImage("title");
  }

  // Draws a number with a fixed digit count, clipping each digit out of a strip image.
  private static void drawNumber(Graphics screenBuffer, Image digits, int x, int y, int swidth, int sheight, int len, int num, int offset) {
    // div starts at 10^len, so num % div / (div/10) is its top digit; e.g. len 2, num 7 draws 0
    // then 7, and larger numbers keep only their last len digits.
    int div = 10;
    for (int i = 0; i < len - 1; ++i) {
      div *= 10;
    }

    for (int i = 0; i < len; ++i) {
      screenBuffer.setClip(x + i * swidth + i * offset, y, swidth, sheight);
      // The strip is moved left by digit × swidth so only that digit shows through the clip.
      screenBuffer.drawImage(digits, x + i * swidth - swidth * (num % div / (div / 10)) + i * offset, y, Graphics.TOP | Graphics.LEFT);
      div /= 10;
    }

    screenBuffer.setClip(0, 0, 176, 208);
  }

  private void releaseImages() {
    if (this.images != null) {
      for (int i = 0; i < this.images.length; ++i) {
        this.images[i] = null;
      }

      this.images = null;
    }

  }

  /**
   * Maps keypad digits to the matching navigation codes, e.g. 52 to -3, and anything else to 0.
   */
  public static int normalizeKey(int key) {
    switch (key) {
      case -7:
        return -7;
      case -6:
        return -6;
      case -5:
      case KEY_NUM5:
        return -5;
      case -4:
      case KEY_NUM6:
        return -4;
      case -3:
      case KEY_NUM4:
        return -3;
      case -2:
      case KEY_NUM8:
        return -2;
      case -1:
      case KEY_NUM2:
        return -1;
      default:
        return 0;
    }
  }

  public final void showNotify() {
    this.visible = true;
    this.repaint();
  }

  private void loadSaveData() {
    saveBytes = this.saveStore.readData();
    if (saveBytes == null) {
      saveBytes = new byte[2];
    }

  }

  /**
   * Losing the screen pauses play and shows a press-any-key screen until the next key.
   */
  public final void hideNotify() {
    this.visible = true;
    this.waitingKey = true;
    if (screenState == 7) {
      this.paused = true;
    }

  }
}
