/*
 * Loads level tables from a byte array into static short grids, loads and drops groups of images
 * by screen number, and routes a pending command code to a handler chosen by the current gameMode.
 * Pointer presses set pendingKey to a command code (-6, -7 or 117), and dispatchCommand consumes
 * it and then clears it to 0. Slide transitions are armed by startSlide and advanced by
 * updateSlide, which moves cursorX in steps of 80 and, when the slide ends, writes the stored
 * target into mode, editorScreen or gameMode. The blink animation counts ticks and then hands
 * nextState to startLevel. When the canvas is hidden, drawing is marked suspended and music stops;
 * the next pointer press resumes instead of acting as a button.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import main.GameMidlet;

// One section of the game canvas class: level data loading, image loading and
// release, the state dispatch, and the slide and blink animations.
public final class GameCanvas extends Canvas implements Runnable {

	public MenuScreen2 assets = null;
	public static int aimX = 88;
	public static int bonusCount2 = 0;
	/**
	 * Set when the canvas is hidden; pointerPressed subtracts it from the current time to get
	 * pausedMillis.
	 */
	public long startTime = 0;
	public long pausedMillis = 0;
	private boolean paused = false;
	public static int selectedIndex2 = 0;
	public static int lastIndex = 0;
	public static int frameCount = 0;
	public static int activeCount;
	/**
	 * Index into hatImages that prepareSwap moves forward or back, always wrapping within 0 to 2.
	 */
	private static int themeIndex;
	private Image bgImage;
	private boolean keyPending;
	private int[] colorPalette = {0x9DC6B2, 0x2E9465};
	private boolean musicReady;
	public Player musicPlayer;
	private boolean musicOn = false;
	/**
	 * Pending command code: pointerPressed writes -6, -7 or 117, and dispatchCommand clears it to
	 * 0 after each dispatch, so 0 means no command is waiting.
	 */
	private int pendingKey = 0;
	private boolean defeated = false;
	public static boolean gameActive = false;
	private boolean busy2 = false;
	private boolean dimmed = false;
	public static byte gameMode = 0;
	private boolean moveLeft = false;
	public SaveStore loader;
	private Image altImageA = null;
	private Image altImageB = null;
	private boolean isLaunched;
	private boolean isDown;
	private boolean isPaused;
	private boolean hasItem3;
	private boolean dirty;
	private boolean hasItem1;
	public static byte editorScreen;
	private Counter leftPicker = new Counter();
	private Counter listB = new Counter();
	private Counter listC = new Counter();
	private Counter listD = new Counter();
	public static byte mode;
	private int counter;
	private ByteArrayInputStream byteIn;
	private DataInputStream dataIn;
	private static boolean loaded;
	public currentMenuScreen menuScreen;
	private boolean changing;
	private boolean firstEnter;
	/**
	 * False while a slide is in its outward leg and true while it returns to 0.
	 */
	private boolean isEnding;
	private boolean blinkPending;
	private boolean arrowsVisible = true;
	public static boolean animatePending;
	/**
	 * Used by updateBlink as its tick counter, not as a position.
	 */
	private int ballOffsetX;
	/**
	 * State handed to startLevel when a blink finishes; 15 and 16 only stop the blink run.
	 */
	private int nextState;
	/**
	 * Horizontal slide offset; updateSlide always leaves it at exactly 0 when a slide ends.
	 */
	public static int cursorX;
	public static int cursorY2;
	/**
	 * Target value that updateSlide writes into mode, editorScreen or gameMode once the slide has
	 * finished.
	 */
	public static byte inputMode;
	/**
	 * Slide direction: 1 goes left first and 2 goes right first; any other value leaves
	 * updateSlide doing nothing.
	 */
	public static int transitionType;
	private boolean blinkRun;
	private int drawMode;
	private int drawX;
	private int dragX;
	private int dragY;
	private int bounceTimer;
	private int motionPhase;
	private Image leftImage = null;
	private Image rightImage = null;
	public Image ballImage;
	public Image itemImageB;
	public Image barImage;
	public Image background;
	public Image arrowImage;
	public Image[] frames = new Image[6];
	public Image[] backImages = new Image[6];
	private Image[] leftImages = new Image[2];
	private Image[] menu51Images = new Image[3];
	private Image backImage;
	private Image cursorImage2;
	private Image leftPointerImage;
	private Image menu51Title;
	private Image leftButton;
	private Image logoImage;
	private Image winImage;
	private Image loseImage;
	private Image back08Image;
	private Image[] hatImages = new Image[3];
	private Image cloudImage;
	private Image gaugeLeftImage;
	private Image gaugeRightImage;
	private Image fenceImage;
	private Image confirmButtonImage;
	private Image centerButtonImage;
	private Image keyImage;
	private Image lockImage;
	private Image doorImage;
	private Image flagImage;
	private Image emptySlotImage;
	private Image difficultyImage;
	private Image difficulty1Image;
	private Image cursorImage;
	private Image difficulty3Image;
	public static Image coverImage;
	public static Image backdropImage;
	public Image[] back04Images = new Image[4];
	public Image[] back01Images = new Image[3];
	private Image cornerImage = null;
	private Image edgeImage = null;
	private Image centerImage = null;
	public Image[] skillIcons = new Image[4];
	private Image dialogOffImage;
	private Image dialogOnImage;
	public Image exitImage = null;
	/**
	 * While true, the next pointer press only resumes play and is not hit-tested against the
	 * buttons.
	 */
	public boolean drawingSuspended = false;
	/**
	 * Width and height of the three button areas along the bottom edge that pointerPressed
	 * hit-tests.
	 */
	public int buttonWidth = GameUtil.softKeyWidth();
	public int baseY = GameUtil.softKeyHeight();

	// Reads the level tables; each starts with a count of shorts stored as rows of 7.
	// The third and fourth tables are read only when enough bytes remain.
	private void prepareStoryChapter(byte[] data)

	{

		byteIn = new ByteArrayInputStream(data);
		this.dataIn = new DataInputStream(this.byteIn);
		int thirdCount = 0;

		try {
			// Byte count taken before any read, so the later checks can work out whether the
			// optional third and fourth tables are present.
			int available = this.dataIn.available();
			int firstCount = this.dataIn.readInt();
			// The count is in shorts and integer division drops the remainder: for example, a
			// count of 21 gives 3 rows of 7.
			int firstRows = firstCount / 7;
			GameUtil.firstLevelData = new short[firstRows][7];

			for (int row = 0; row < firstRows; ++row) {
				for (int col = 0; col < 7; ++col) {
					GameUtil.firstLevelData[row][col] = this.dataIn.readShort();
				}
			}

			int secondCount = this.dataIn.readInt();
			int secondRows = secondCount / 7;
			GameUtil.secondLevelData = new short[secondRows][7];

			for (int row = 0; row < secondRows; ++row) {
				for (int col = 0; col < 7; ++col) {
					GameUtil.secondLevelData[row][col] = this.dataIn.readShort();
				}
			}

			// Each short takes 2 bytes and each count int takes 4. For example, with available
			// 100, a first count of 14 and a second count of 21, 100 - 28 - 42 - 8 = 22 is greater
			// than 0, so the third table is read.
			if ((available - firstCount * 2 - secondCount * 2 - 8) > 0) {
				thirdCount = this.dataIn.readInt();
				int thirdRows = thirdCount / 7;
				GameUtil.thirdLevelData = new short[thirdRows][7];
				for (int row = 0; row < thirdRows; ++row) {
					for (int col = 0; col < 7; ++col) {
						GameUtil.thirdLevelData[row][col] = this.dataIn.readShort();
					}
				}
			}

			// thirdCount starts at 0, so when the third table was skipped this check only
			// subtracts the first two tables and 12 bytes for the count ints.
			if ((available - firstCount * 2 - secondCount * 2 - thirdCount * 2 - 12) > 0) {
				int fourthRows = this.dataIn.readInt() / 7;
				GameUtil.fourthLevelData = new short[fourthRows][7];
				for (int row = 0; row < fourthRows; ++row) {
					for (int col = 0; col < 7; ++col) {
						GameUtil.fourthLevelData[row][col] = this.dataIn.readShort();
					}
				}
			}

			// The streams are closed only after every table has been read; an IOException goes
			// straight to the catch block.
			if (this.dataIn
					!= null)

			{
				this.dataIn.close();
			}

			if (this.byteIn

					!= null)

			{
				this.byteIn.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Marks the game active again and asks for a redraw; music is not restarted here but on the
	 * next pointer press.
	 */
	public final void showNotify() {
		gameActive = true;
		repaint();
	}

	/**
	 * Records when the canvas was hidden and sets drawingSuspended, so that the next tap resumes
	 * play. Music is stopped only when musicOn is set.
	 */
	public final void hideNotify() {
		this.startTime = System.currentTimeMillis();
		gameActive = false;
		this.drawingSuspended = true;
		if (this.musicPlayer != null && musicOn) {
			try {
				this.musicPlayer.stop();
				return;
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Stops the player whether or not musicOn is set; a MediaException is only printed.
	 */
	private void stopMusic() {
		if (this.musicPlayer != null) {
			try {
				this.musicPlayer.stop();
				return;
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does anything only while a command is pending, that is, when pendingKey is nonzero. The
	 * first entry loads the menu images, the dialog images and the music once. Every entry sets
	 * gameMode 13 and starts a left-first slide from x 240 whose target is mode 1.
	 */
	private void openMainMenu() {
		if (this.pendingKey != 0) {
			if (this.firstEnter) {
				loadScreenImages(1);
				this.backImage = GameUtil.loadImage("back");
				this.cursorImage2 = GameUtil.loadImage("cursor");
				this.leftButton = GameUtil.loadImage("yes");
				this.logoImage = GameUtil.loadImage("no");
				this.dialogOffImage = GameUtil.loadImage("menu6-1");
				this.dialogOnImage = GameUtil.loadImage("menu6-2");
				loadMusic("/res/back.mid");
				if (this.musicOn) {
					startMusic();
				}

				// Cleared so that the images and music are loaded only on the first entry.
				this.firstEnter = false;
			}

			this.bgImage = null;
			gameMode = 13;
			animatePending = true;
			transitionType = 1;
			startSlide(arrowImage, 240, GameUtil.layoutPositions[0][0][1], (byte) 1);
		}

	}

	/**
	 * Resuming from suspension takes priority over every button. In mode 31 a tap quits the app;
	 * otherwise the music is restarted by calling stop and then start. When not suspended, three
	 * rectangles spanning y from 220 - baseY to 220 are tested in the order left, right, centre,
	 * and the first hit sets the command code.
	 */
	public final void pointerPressed(int x, int y) {
		if (this.drawingSuspended) {
			this.pausedMillis = System.currentTimeMillis() - this.startTime;
			this.drawingSuspended = false;
			if (gameMode == 31) {
				GameMidlet.quitApp();
				return;
			}

			if (this.musicPlayer != null && musicOn) {
				try {
					this.musicPlayer.stop();
					this.musicPlayer.start();
					return;
				} catch (MediaException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Left area, x from 0 to buttonWidth, gives command -6; in gameMode 15 the game is
			// paused first.
			if (GameUtil.inRect(x, y, 0, 220 - this.baseY, this.buttonWidth, 220)) {
				if (gameMode == 15) {
					pauseGame();
				}

				this.pendingKey = -6;
			} else if (GameUtil.inRect(x, y, 176 - this.buttonWidth, 220 - this.baseY, 176, 220)) {
				this.pendingKey = -7;
			} else if (GameUtil.inRect(x, y, 88 - (this.buttonWidth >> 1), 220 - this.baseY, 88 + (this.buttonWidth >> 1), 220)) {
				this.pendingKey = 117;
			}
		}
	}


	/**
	 * gameMode selects the handler; modes 3 and 12 share updateState2, mode 15 passes the code to
	 * assets, and unlisted modes ignore the command.
	 */
	private void dispatchCommand() {
		switch (gameMode) {
			case 0:
				openMainMenu();
				break;
			case 1:
				handleNavigation();
				break;
			case 3:
				updateState2();
				break;
			case 5:
				handleMainKey();
				break;
			case 6:
				handleThemeKey();
				break;
			case 11:
				handleSubKey();
				break;
			case 12:
				updateState2();
				break;
			case 15:
				assets.handleKey(this.pendingKey);
				break;
			case 16:
				handleHelpKey();
				break;
			case 17:
				handleSelectKey();
				break;
			case 18:
				handleToggleKey();
				break;
			case 19:
				handleState19Key();
				break;
			case 30:
				handleMenuCommand();
				break;
			case 31:
				handleExitCommand();
				break;
			default:
				break;
		}


			// Cleared after every dispatch, so each command is handled at most once even when no
			// handler used it.
			this.pendingKey = 0;

	}

	/**
	 * Command -7 returns to mode 1 and restarts music if it is enabled. Command -6 switches to
	 * mode 31 and shows the exit screen; in mode 31 any tap made while suspended quits the app.
	 */
	private void handleMenuCommand() {
		switch (this.pendingKey) {
			case -7:
				gameMode = 1;
				if (this.musicOn) {
					startMusic();
				}
				break;
			case -6:
				gameMode = 31;
				showExitScreen();
				return;
			default:
				break;
		}
	}

	/**
	 * Both commands drop exitImage, close the loader and quit; -6 also calls link on the midlet
	 * instance before quitting.
	 */
	private void handleExitCommand() {
		switch (this.pendingKey) {
			case -7:
				if (this.exitImage != null) {
					this.exitImage = null;
				}
				this.loader.close();
				GameMidlet.quitApp();
				break;
			case -6:
				if (this.exitImage != null) {
					this.exitImage = null;
				}
				this.loader.close();
				GameMidlet.instance.link();
				GameMidlet.quitApp();
				return;
			default:
				break;
		}
	}

	/**
	 * Screen numbers match those used by releaseScreenImages, which nulls the same fields. Screen
	 * 2 loads nothing. Screens 8, 9 and 10 differ only in the background array and in cornerImage.
	 */
	private void loadScreenImages(int screen) {
		switch (screen) {
			case 1:
				arrowImage = GameUtil.loadImage("menu0");

				for (int i = 0; i < frames.length; ++i) {
					// Frame i is loaded from resource "menu" + (i + 1), so the six frames come
					// from "menu1" to "menu6".
					frames[i] = GameUtil.loadImage("menu" + (i + 1));
				}
				return;
			case 2:
				return;
			case 3:
				backdropImage = GameUtil.loadImage("menu4-0");

				backImages[0]  = GameUtil.loadImage("menu4-1");
				backImages[1]  = GameUtil.loadImage("menu4-2");
				backImages[2]  = GameUtil.loadImage("menu4-3");
				backImages[3] = GameUtil.loadImage("menu4-4");
				backImages[4] = GameUtil.loadImage("menu4-5");


				back08Image = GameUtil.loadImage("back08");
				difficultyImage = GameUtil.loadImage("difficulty");
				difficulty1Image = GameUtil.loadImage("difficulty1");
				cursorImage = GameUtil.loadImage("difficulty2");
				difficulty3Image = GameUtil.loadImage("difficulty3");
				// Screens 3, 8, 9 and 10 all write the same three star fields, so loading one of
				// these screens replaces the star images of another.
				ballImage = GameUtil.loadImage("star1");
				itemImageB = GameUtil.loadImage("star2");
				barImage = GameUtil.loadImage("star3");
				return;
			case 4:
				leftPointerImage = GameUtil.loadImage("menu5-0");
				leftImages[0] = GameUtil.loadImage("menu5-1");
				leftImages[1] = GameUtil.loadImage("menu5-2");
				menu51Title = GameUtil.loadImage("menu5-1-0");
				menu51Images[0] = GameUtil.loadImage("menu5-1-1");
				menu51Images[1] = GameUtil.loadImage("menu5-1-2");
				menu51Images[2] = GameUtil.loadImage("menu5-1-3");
				return;
			case 5:
				difficultyImage = GameUtil.loadImage("difficulty");
				difficulty1Image = GameUtil.loadImage("difficulty1");
				cursorImage = GameUtil.loadImage("difficulty2");
				difficulty3Image = GameUtil.loadImage("difficulty3");
				return;
			case 6:
				// The three hat images come from "theme1" to "theme3" and are indexed by
				// themeIndex in prepareSwap.
				for (int i = 0; i < 3; ++i) {
					hatImages[i] = GameUtil.loadImage("theme" + (i + 1));
				}

				cloudImage = GameUtil.loadImage("task_done1");
				gaugeRightImage = GameUtil.loadImage("task_done2");
				gaugeLeftImage = GameUtil.loadImage("task_undone1");
				fenceImage = GameUtil.loadImage("task_undone2");
				confirmButtonImage = GameUtil.loadImage("down");
				centerButtonImage = GameUtil.loadImage("up");
				keyImage = GameUtil.loadImage("left");
				lockImage = GameUtil.loadImage("right");
				doorImage = GameUtil.loadImage("select");
				emptySlotImage = GameUtil.loadImage("lock");
				return;
			case 7:
				flagImage = GameUtil.loadImage("help");
				return;
			case 8:
				for (int i = 0; i < back01Images.length; ++i) {
					back01Images[i] = GameUtil.loadImage("back01-f0" + (i + 1));
				}

				winImage = GameUtil.loadImage("win");
				loseImage = GameUtil.loadImage("lose");
				ballImage = GameUtil.loadImage("star1");
				itemImageB = GameUtil.loadImage("star2");
				barImage = GameUtil.loadImage("star3");
				this.cornerImage = GameUtil.loadImage("back06");
				this.edgeImage = GameUtil.loadImage("god");
				this.centerImage = GameUtil.loadImage("skill");

				for (int i = 0; i < 4; ++i) {
					this.skillIcons[i] = GameUtil.loadImage("skill0" + (i + 1));
				}
				return;
			case 9:
				for (int i = 0; i < back01Images.length; ++i) {
					back01Images[i] = GameUtil.loadImage("back01-f0" + (i + 1));
				}

				winImage = GameUtil.loadImage("win");
				loseImage = GameUtil.loadImage("lose");
				ballImage = GameUtil.loadImage("star1");
				itemImageB = GameUtil.loadImage("star2");
				barImage = GameUtil.loadImage("star3");
				this.cornerImage = GameUtil.loadImage("map_3_up");
				this.edgeImage = GameUtil.loadImage("god");
				this.centerImage = GameUtil.loadImage("skill");

				for (int i = 0; i < 4; ++i) {
					this.skillIcons[i] = GameUtil.loadImage("skill0" + (i + 1));
				}
				return;
			case 10:
				for (int i = 0; i < back04Images.length; ++i) {
					back04Images[i] = GameUtil.loadImage("back04-0" + (i + 1));
				}

				winImage = GameUtil.loadImage("win");
				loseImage = GameUtil.loadImage("lose");
				ballImage = GameUtil.loadImage("star1");
				itemImageB = GameUtil.loadImage("star2");
				barImage = GameUtil.loadImage("star3");
				this.cornerImage = GameUtil.loadImage("map_2_up");
				this.edgeImage = GameUtil.loadImage("god");
				this.centerImage = GameUtil.loadImage("skill");

				for (int i = 0; i < 4; ++i) {
					this.skillIcons[i] = GameUtil.loadImage("skill0" + (i + 1));
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Nulls the fields for the given screen so the images can be collected; screen 2 and unknown
	 * numbers only reach the gc call. Screens 8 to 10 also drop background, which loadScreenImages
	 * does not set.
	 */
	private void releaseScreenImages(int screen) {
		switch (screen) {
			case 1:
				arrowImage = null;

				for (int i = 0; i < this.frames.length; ++i) {
					this.frames[i] = null;
				}
				break;
			case 3:
				backdropImage = null;
				this.backImages[0] = null;
				this.backImages[1] = null;
				this.backImages[2] = null;
				this.backImages[3] = null;
				this.backImages[4] = null;
				this.backImages[5] = null;
				this.back08Image = null;
				this.difficultyImage = null;
				this.difficulty1Image = null;
				this.cursorImage = null;
				this.difficulty3Image = null;
				this.ballImage = null;
				this.itemImageB = null;
				this.barImage = null;
				break;
			case 4:
				this.leftPointerImage = null;

				this.leftImages[0] = null;
				this.leftImages[1] = null;
				this.menu51Title = null;
				this.menu51Images[0] = null;
				this.menu51Images[1] = null;
				this.menu51Images[2] = null;

				break;
			case 5:
				this.difficultyImage = null;
				this.difficulty1Image = null;
				this.cursorImage = null;
				this.difficulty3Image = null;

				break;
			case 6:
				for (int i = 0; i < 3; ++i) {
					this.hatImages[i] = null;
				}

				this.cloudImage = null;
				this.gaugeLeftImage = null;
				this.gaugeRightImage = null;
				this.fenceImage = null;
				this.confirmButtonImage = null;
				this.centerButtonImage = null;
				this.keyImage = null;
				this.lockImage = null;
				this.doorImage = null;
				this.emptySlotImage = null;
				break;
			case 7:
				this.flagImage = null;
				break;
			case 8:
				for (int i = 0; i < this.back01Images.length; ++i) {
					this.back01Images[i] = null;
				}

				this.winImage = null;
				this.loseImage = null;
				this.ballImage = null;
				this.itemImageB = null;
				this.barImage = null;
				this.background = null;
				this.cornerImage = null;
				this.edgeImage = null;
				this.centerImage = null;

				for (int i = 0; i < 4; ++i) {
					this.skillIcons[i] = null;
				}
				break;
			case 9:
				for (int i = 0; i < this.back01Images.length; ++i) {
					this.back01Images[i] = null;
				}

				this.winImage = null;
				this.loseImage = null;

				this.ballImage = null;
				this.itemImageB = null;
				this.barImage = null;
				this.background = null;
				this.cornerImage = null;
				this.edgeImage = null;
				this.centerImage = null;

				for (int i = 0; i < 4; ++i) {
					this.skillIcons[i] = null;
				}
				break;
			case 10:
				for (int i = 0; i < this.back04Images.length; ++i) {
					this.back04Images[i] = null;
				}

				this.winImage = null;
				this.loseImage = null;
				this.ballImage = null;
				this.itemImageB = null;
				this.barImage = null;
				this.background = null;
				this.cornerImage = null;
				this.edgeImage = null;
				this.centerImage = null;

				for (int i = 0; i < 4; ++i) {
					this.skillIcons[i] = null;
				}
				break;
			default:
				break;
		}

		// Asks for a collection once the references are dropped; this runs for every screen
		// number.
		System.gc();
	}

	/**
	 * Kind 1 drops menuScreen, kind 3 resets the four counters, and kind 4 nulls the static level
	 * tables, so prepareStoryChapter must run again before those tables are read.
	 */
	public final void releaseData(int kind) {
		switch (kind) {
			case 1:
				this.menuScreen = null;
				return;
			case 3:
				this.leftPicker.reset();
				this.listB.reset();
				this.listC.reset();
				this.listD.reset();
				return;
			case 4:
				GameUtil.firstLevelData = (short[][]) null;
				GameUtil.secondLevelData = (short[][]) null;
				GameUtil.thirdLevelData = (short[][]) null;
				GameUtil.fourthLevelData = (short[][]) null;
				break;
			default:
				break;
		}

	}

	/**
	 * Only records the slide; updateSlide does the motion on later calls. The y value is stored 30
	 * higher: y 100 gives cursorY2 70.
	 */
	public static final void startSlide(Image image, int x, int y, byte nextMode) {
		coverImage = image;
		cursorX = x;
		cursorY2 = y - 30;
		inputMode = nextMode;
	}

	/**
	 * Each call moves cursorX 80. For type 1 starting at 240, the outward leg goes 160, 80, 0,
	 * -80, which sets isEnding, and the next call reaches 0 and ends the slide, five calls in all.
	 * The final value is clamped to 0.
	 */
	private void updateSlide() {
		switch (transitionType) {
			case 1:
				if (!this.isEnding) {
					cursorX -= 80;
					if (cursorX <= -80) {
						this.isEnding = true;
						return;
					}
				} else {
					cursorX += 80;
					if (cursorX >= 0) {
						cursorX = 0;
						this.isEnding = false;
						animatePending = false;
						// The finished slide sets a sub-mode while the game is in mode 6 or 5, and
						// switches gameMode itself in every other mode.
						if (gameMode == 6) {
							mode = inputMode;
						} else if (gameMode == 5) {
							editorScreen = inputMode;
						} else {
							gameMode = inputMode;
						}
					}
				}
				break;
			// Mirror of type 1: starting at 0, the offset goes to 80, which sets isEnding, and the
			// next call returns it to 0.
			case 2:
				if (!this.isEnding) {
					cursorX += 80;
					if (cursorX >= 80) {
						this.isEnding = true;
						return;
					}
				} else {
					cursorX -= 80;
					if (cursorX <= 0) {
						cursorX = 0;
						this.isEnding = false;
						animatePending = false;
						if (gameMode == 6) {
							mode = inputMode;
						} else if (gameMode == 5) {
							editorScreen = inputMode;
						} else {
							gameMode = inputMode;
						}
					}
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Ticks 1 and 2 hide the arrows, 3 and 4 show them, and 5 and 6 hide them again. Tick 7
	 * matches no branch, so the arrows stay hidden. Tick 8 shows them, resets the counter and ends
	 * the blink.
	 */
	private void updateBlink() {
		++this.ballOffsetX;
		if (this.ballOffsetX <= 2) {
			this.arrowsVisible = false;
		} else if (this.ballOffsetX > 2 && this.ballOffsetX <= 4) {
			this.arrowsVisible = true;
		} else if (this.ballOffsetX > 4 && this.ballOffsetX <= 6) {
			this.arrowsVisible = false;
		} else if (this.ballOffsetX >= 8) {
			this.arrowsVisible = true;
			this.ballOffsetX = 0;
			this.blinkPending = false;
			// States 15 and 16 end the blink run without calling startLevel.
			if (this.nextState == 15 || this.nextState == 16) {
				this.blinkRun = false;
				return;
			}

			startLevel(this.nextState);
		}

	}

	/**
	 * Selections 1 to 14 map to menu action selection - 1, and 17 and 18 map to actions 14 and 15.
	 * Selection 19 switches to mode 30 and stops music. Other values, including 15 and 16, do
	 * nothing here.
	 */
	private void startLevel(int selection) {
		switch (selection) {
			case 1:
				handleMenuAction(0);
				return;
			case 2:
				handleMenuAction(1);
				return;
			case 3:
				handleMenuAction(2);
				return;
			case 4:
				handleMenuAction(3);
				return;
			case 5:
				handleMenuAction(4);
				return;
			case 6:
				handleMenuAction(5);
				return;
			case 7:
				handleMenuAction(6);
				return;
			case 8:
				handleMenuAction(7);
				return;
			case 9:
				handleMenuAction(8);
				return;
			case 10:
				handleMenuAction(9);
				return;
			case 11:
				handleMenuAction(10);
				return;
			case 12:
				handleMenuAction(11);
				return;
			case 13:
				handleMenuAction(12);
				return;
			case 14:
				handleMenuAction(13);
				return;
			case 17:
				handleMenuAction(14);
				return;
			case 18:
				handleMenuAction(15);
				return;
			case 19:
				gameMode = 30;
				stopMusic();
				break;
			default:
				break;
		}

	}

	// Picks the outgoing and incoming images for a swap and stores its parameters.
	private void prepareSwap(int drawX, int dragX, int dragY, int bounceTimer) {
		switch (this.drawMode) {
			case 1:
				this.leftImage = this.hatImages[themeIndex];
				switch (this.motionPhase) {
					case 1:
						// Pre-increment then wrap: themeIndex 2 becomes 3, fails the <= 2 test and
						// becomes 0, so leftImage is hat 2 and rightImage is hat 0.
						themeIndex = ++themeIndex <= 2 ? themeIndex : 0;
						this.rightImage = this.hatImages[themeIndex];
						break;
					case 2:
						// Backward step: themeIndex 0 becomes -1 and wraps to 2. Any motionPhase
						// other than 1 or 2 leaves rightImage and themeIndex unchanged.
						themeIndex = --themeIndex >= 0 ? themeIndex : 2;
						this.rightImage = this.hatImages[themeIndex];
						break;
					default:
						break;
				}
				break;
			case 2:
				// Modes 2 and 3 only swap the order of the two alternate images according to the
				// direction.
				switch (this.motionPhase) {
					case 1:
						this.leftImage = this.altImageB;
						this.rightImage = this.altImageA;
						break;
					case 2:
						this.leftImage = this.altImageA;
						this.rightImage = this.altImageB;
						break;
					default:
						break;
				}
				break;
			case 3:
				switch (this.motionPhase) {
					case 1:
						this.leftImage = this.altImageB;
						this.rightImage = this.altImageA;
						break;
					case 2:
						this.leftImage = this.altImageA;
						this.rightImage = this.altImageB;
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		// The parameters share their names with the fields, so "this." is needed here; these four
		// values are stored whatever drawMode is.
		this.drawX = drawX;
		this.dragX = dragX;
		this.dragY = dragY;
		this.bounceTimer = bounceTimer;
	}

}
