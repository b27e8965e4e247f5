/*
 * Runs a physics-based game on a 176x220 full-screen canvas that also serves as its own game-loop
 * thread. The constructor loads the shared images, the record store, key bytes and tables, then
 * starts a thread on this object. startGame resets timing and state through resetState, which
 * clears both physics worlds, loads the current level into the static world with loadLevel and
 * fills itemWorld through loadSprites. loadLevel turns static-table rows into fixed Hit bodies and
 * mover-table rows into Contact2 bodies, dividing every table coordinate by 1.4545455. The draw
 * helpers render each body shape as filled triangles or arcs in the current colour, then outline
 * it in black.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements Runnable {

 public MenuScreen2 assets = null;
 public static int aimX = 88;
 public static int frameCount = 0;
 public long startTime = 0L;
 public long pausedMillis = 0L;
 public boolean running = true;
 private Contact2 activeBubble = null;
 private Contact2[] bubbles = null;
 private boolean paused = false;
 private static int bonusCount = 0;
 public static int bonusCount2 = 0;
 public static int selectedIndex2 = 0;
 public static int lastIndex = 0;
 public static int activeCount;
 public boolean editMode = false;

 /**
  * Indexed by levelIndex in loadLevel, so that value must stay in 0..29; for example levelIndex
  * 13 loads "/dat/14.btb".
  */
 public String[] levelPaths = { "/dat/1.btb", "/dat/2.btb", "/dat/3.btb",
   "/dat/4.btb", "/dat/5.btb", "/dat/6.btb", "/dat/7.btb",
   "/dat/8.btb", "/dat/9.btb", "/dat/10.btb", "/dat/11.btb",
   "/dat/12.btb", "/dat/13.btb", "/dat/14.btb", "/dat/15.btb",
   "/dat/16.btb", "/dat/17.btb", "/dat/18.btb", "/dat/19.btb",
   "/dat/20.btb", "/dat/21.btb", "/dat/22.btb", "/dat/23.btb",
   "/dat/24.btb", "/dat/25.btb", "/dat/26.btb", "/dat/27.btb",
   "/dat/28.btb", "/dat/29.btb", "/dat/30.btb" };

 /**
  * Level index, set in resetState to activeSlot * 10 + cursorCol.
  */
 public static int levelIndex = 0;
 private static int cursorCol;
 private static int activeSlot;
 public static int currentStage;
 private int cursorIndex;

 /**
  * Indexed by activeSlot when resetState picks the background, so activeSlot must stay in 0..2.
  */
 private byte[] gearOrder = { 0x00, 0x01, 0x02 };

 /**
  * Each row holds five ints; resetState jitters column 0, resets column 1 from bouncerOffsets,
  * sets column 3 to +4 on even rows and -4 on odd rows, and zeroes column 4 on every reset.
  */
 private int[][] bouncerData = {
 {90, 0, 290, 4, 0}, {150, 240, 290, -4, 0}, {40, 0, 290, 4, 0},
   {206, 240, 290, -4, 0}, };
 private int[] bouncerOffsets = { 0, 240, 0, 240 };
 private Actor[] actorSlots = new Actor[4];

 private int pressCount;

 private final String[] manFrames = { "/res/man1.png", "/res/man2.png" };
 private final String[] manData = { "/res/man1.dat", "/res/man2.dat"};

 public static Counter textLoader = new Counter();
 public static Actor[] blockSprites = new Actor[5];
 private Actor[] bodySlots = new Actor[3];

 private Image bgImage;
 private boolean animating;

 private int[] aimAngles = new int[4];
 private int[] aimWidths = new int[4];
 private int[] aimHeights = new int[4];

 private int posIndex;
 private int frameIndex;
 private int[] snowX = new int[10];
 private int[] snowY = new int[10];
 private int[] snowSize = new int[10];
 private int[] heights = new int[10];
 private int[] qualities = new int[10];
 private int[] colorPalette = { 10340018, 3052645 };
 public Random random = new Random();

 /**
  * Twenty-six offsets that rise from 0 to 12 in steps of 2 and fall back to 0, with flat runs at
  * either end.
  */
 private int[] bobOffsets = { 0, 0, 0, 0, 0, 0, 0, 2, 4, 6, 8, 10, 12, 12,
   10, 8, 6, 4, 2, 0, 0, 0, 0, 0, 0, 0 };

 private boolean bobbing;
 private int frame;

 public Player musicPlayer;
 private boolean musicOn = false;

 /**
  * Static, so every GameCanvas shares it; resetState overrides the (0, 10) gravity given here with
  * (0, 30).
  */
 public static PhysicsWorld world = new PhysicsWorld(new Point2D(0.0f, 10.0f), 4, new Bounds(20, 5));
 public PhysicsWorld itemWorld = new PhysicsWorld(new Point2D(0.0f, 10.0f), 4, new Bounds(20, 5));

 private int pendingKey = 0;
 private static int timeLimit = 8000;
 private boolean defeated = false;
 private boolean busy = false;
 public static boolean aimLineHidden = false;
 private long countdownStart = 0L;
 private long sessionStart = 0L;
 private long pauseStart = 0L;
 private long elapsedTime = 0L;
 private long frameDurationMillis = 0L;
 public static boolean gameActive = false;
 public static boolean stopRequested = false;
 private boolean showVelocity = false;
 private boolean showPosition = false;
 public boolean exitRequested;

 private Thread gameThread = null;
 public static byte gameMode = 0;
 public int menuItemIndex;
 private boolean fireCooldown = false;
 private int flashTicks = 0;
 private int gcCounter = 0;
 public static boolean demoMode = false;
 public RmsStore loader;
 public static int maxLives = 5;
 private static byte screenStep;
 private int menuCursor;
 private int hudX = 0;
 private int hudY = 0;
 private Image key2Image = null;
 private Graphics key2Buffer = null;
 private Image rightHitImage = null;
 private Graphics rightHitBuffer = null;
 private int spawnCount;
 private int bounceCount;
 private int hitsLeft;
 private int ballsLeft;
 private boolean touchActive;
 private boolean dragActive;
 private long lastEventTime;
 private long lastSoundTime;
 private long totalPaused;
 private boolean paused2;
 private boolean hasItem3;
 private boolean dirty;
 private boolean hasItem1;
 private boolean hasItem0;
 private boolean hasItem2;
 private static StringBuffer cellText;
 private static int leadingZeroFlag = 0;
 private static int leadingZeroColumn = 0;
 public static byte editorScreen;
 private int menuOffset;
 private int scrollOffset = 0;
 private int cursorRow = 0;
 private int optionIndex = 0;
 private int cursorColumn = 0;
 private int listOffset = 0;
 private int cellWidth = 40;
 private int cellHeight = 40;
 private int rowHeight = GameConstants.charHeight() + 4;
 private int columnCount;
 private int pageIndex;
 private boolean confirmShown = false;
 private boolean deleteShown = false;
 private boolean listOpen = false;
 private boolean dragging = false;
 private boolean textEditing = false;
 private boolean dropdownOpen = false;

 private int actionIndex;

 private final String[] actionLabels = { "添加", "删除", "完成"};

 private int buttonRowX = 176 - GameConstants.charWidth() - 1;
 private int bottomY = 220 - GameConstants.lineHeight * 3;
 /**
  * Three buttons stacked one line height apart, ending one lineHeight above y = 220; the first row
  * reuses bottomY, and x sits one character width in from the 176-pixel right edge.
  */
 private int[][] buttonPositions = {
   { buttonRowX, bottomY },
   { buttonRowX, 220 - GameConstants.lineHeight * 2 },
   { buttonRowX, 220 - GameConstants.lineHeight} };

 private Counter leftPicker = new Counter();
 private Counter listB = new Counter();
 private Counter listC = new Counter();
 private Counter listD = new Counter();

 private final String[] propertyLabels = { "角度", "宽", "高","X", "Y", "触参" };
 private final String[] shapeLabels = { "角度", "宽", "高", "质量" };
 private final String[] pointLabels = { "X", "Y", "触参" };

 private static final int[] spriteIds = { 20, 11, 12, 13, 14, 15, 16, 17, 18, 19 };
 private static final int[] frameIds = { 20, 21, 22, 23, 24, 25, 26, 27, 28, 29 };
 private int angleIndex = 0;
 private static final int[] angleSteps = { 0, 45, 90, 180, 225, 270 };
 private static int cursorBlink = 0;
 private static int cursorCol2 = 0;
 public static byte mode;
 public byte subMode;
 private int pointerX;
 private int pointerY;

 public static String[] levelNames;
 public static String[] pointNames;
 public static int[] levelData;
 private static final int[][] entryPositions = {{60, 60}, {60, 90}, {60, 120}, {60, 150}, {60, 180}, {60, 210}, {60, 240}, {60, 270}, {60, 300}};
 private static int rowOffset;
 public static int pageSize = 9;
 public static int entryCount;
 private static int pageStart;
 private static String lastName;
 private static String lastMark;
 public static String locale;
 public static byte[] extraData;
 private RmsStore recordStore;
 private byte[][] mapData;
 private String[] descriptions;
 private int[] tileIndices;
 private ByteArrayInputStream byteIn;
 private DataInputStream dataIn;
 private static boolean loaded;
 public PopupPanel popup;
 private boolean dimmed;
 private boolean fadingIn;
 private boolean fadingOut;
 private int fadeTimer;
 private static Contact2 focusSprite;
 public static int lifeCount = 0;
 public static boolean gameOver = false;
 public static int scoreTotal;
 private int levelScore;
 public static int bestScore;
 private int difficultyValue;
 private int bonusValue;
 private int cursorY;
 private boolean changing;
 private boolean advancing;
 public HudOverlay hudOverlay;
 private boolean firstEnter;
 private boolean canResume;
 private boolean resuming;
 private boolean showHint = true;
 public static boolean vibrationOn;
 private int shakeTicks;
 private int shakeOffset;
 public static int targetX;
 public static int targetY;
 public static byte resultType;
 public static int comboCount;
 private boolean keyLeftDown;
 private boolean keyRightDown;
 private int panelX;
 private int panelY;
 private int panelWidth;
 private int panelHeight;
 private int panelScroll;
 private int panelRows;

 private Image textAreaBg = null;
 private Image hPanel = null;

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
 private Image leftButton;
 private Image leftPointerImage;
 private Image menu51Title;
 private Image logoImage;
 private Image loseImage;
 private Image winImage;
 private Image back08Image;
 private Image[] hatImages = new Image[3];
 private Image cloudImage;
 private Image gaugeLeftImage;
 private Image gaugeRightImage;
 private Image fenceImage;
 private Image confirmButtonImage;
 private Image centerButtonImage;
 private Image keyImage;
 private Image flagImage;
 private Image emptySlotImage;
 private Image difficulty1Image;
 private Image difficulty3Image;
 private Image lockImage;
 private Image doorImage;
 private Image difficultyImage;
 private Image cursorImage;
 public static Image titleImage;
 public static Image shadowImage;
 public Image[] back04Images = new Image[4];
 public Image[] back01Images = new Image[3];
 private Image cornerImage = null;
 private Image edgeImage = null;
 private Image centerImage = null;
 public Image[] skillIcons = new Image[4];
 private Image dialogOffImage;
 private Image dialogOnImage;

 public int hintX = 30;
 public int hintY = 50;
 public int blinkTicks = 0;
 public boolean isVisible = true;
 public byte stepSize = 5;
 public int lastLevelSeen = 0;
 public int moveDir = 0;
 public int posX = 0;
 public int minPos2 = -50;
 public int maxPos2 = 50;
 public int minPos1 = -80;
 public int maxPos1 = 80;
 public Image bigLcdImage = null;
 public Image cover = null;
 public static byte[] keyBytes = null;
 public boolean drawingSuspended = false;
 public int buttonWidth = GameConstants.charWidth();
 public int baseY = GameConstants.charHeight();
 public int paddingX = 15;
 public int paddingY = 10;
 /**
  * Field initializers run in textual order, so paddingX, paddingY and rowHeight are already set
  * when these two are computed.
  */
 public int contentX = paddingX + GameConstants.charWidth();
 public int contentY = paddingY + rowHeight;

 public int gridStep = 8;
 public int gridSize = 80;
 public int barWidth   = gridStep * 10;
 /**
  * With gridStep 8, barWidth is 80 and barX is 176 - 80 - 3 = 93, right-aligning the bar with a
  * 3-pixel margin.
  */
 public int barX       = 176 - barWidth - 3;


 public GameCanvas(byte startMode) {

  setFullScreenMode(true);
  if (this.bigLcdImage == null)
   this.bigLcdImage = GameConstants.loadImage("biglcd");
  assets = new MenuScreen2(this, -6, -7, 176, 220, 0);
  gameMode = startMode;
  // Integer division: (176 - 40) / 40 gives 3, and the 16 leftover pixels are dropped.
  columnCount = (176 - cellWidth) / cellHeight; // columns per row
  pageIndex = 0; // start from page 0
  firstEnter = true;
  loader = new RmsStore("gameRms", 1);

  loadKeyBytes();
  initTables();
  this.bgImage = GameConstants.loadImage("sunrise_mask");
  // Starting the thread comes last, so the loop never sees a half-built canvas with missing images
  // or tables.
  startGameThread();
 }

 private void startGameThread() {

  // Start game thread
  gameThread = new Thread(this);
  // The new thread runs this object's run method, since the canvas is its own Runnable.
  gameThread.start();
  gameActive = true;
  stopRequested = false;
 }

 private void startGame() {
  // The screen images are released and System.gc is asked to reclaim them before sessionStart is
  // read, so load time is left out of the session clock.
  bobbing = true;

  SoundPlayer.reset();
  resetState();
  resetSession();
  releaseScreenImages(1);
  releaseScreenImages(6);
  System.gc();
  sessionStart = System.currentTimeMillis();
 }

 private void resetState() {
  gcCounter = 0;
  lastEventTime = lastSoundTime = totalPaused = 0;
  paused2 = hasItem3 = hasItem1 = hasItem0 = hasItem2 = false;
  startTime = pausedMillis = 0;
  timeLimit = 8000;

  lifeCount = levelScore = spawnCount = bounceCount = hitsLeft = difficultyValue = bonusValue = cursorY = 0;
  aimLineHidden = false;
  // Computed before loadLevel runs, because loadLevel uses it to choose the level file; activeSlot
  // 1 and cursorCol 3 give 13.
  levelIndex = activeSlot * 10 + cursorCol;
  defeated = busy = false;
  bonusCount = 0;
  paused = false;
  // Each world is cleared and its gravity set before bodies are added, so no bodies from the
  // previous round survive into the new level.
  world.clear();
  world.setGravity(0.0f, 30.0f);
  bonusCount2 = selectedIndex2 = lastIndex = activeCount = 0;
  itemWorld.clear();
  itemWorld.setGravity(0.0f, 30.0f);

  loadLevel(world);

  loadSprites();

  for (int index = 0; index < 4; ++index) {
   // The remainder of a negative nextInt is negative, so the jitter lies in -4..4 and builds on
   // the value left from earlier resets rather than on a fixed base.
   bouncerData[index][0] = random.nextInt() % 5
     + bouncerData[index][0];
   bouncerData[index][4] = 0;
   bouncerData[index][1] = bouncerOffsets[index];
   bouncerData[index][3] = index % 2 == 0 ? 4 : -4;
  }
  pressCount = 0;

  textLoader.reset();

  // Each round starts with six balls, and the background is chosen through gearOrder by the active
  // slot.
  ballsLeft = 6;
  loadBackground(gearOrder[activeSlot]);

  animating = true;
  posIndex = 0;
  frameIndex = 0;
  shakeOffset = 0;
  shakeTicks = 0;
  comboCount = 0;

  frame = 6;
 }

  /**
   * Adds one Hit body per itemTable row to itemWorld: column 0 sets category, column 6 sets type,
   * and columns 1 and 2 give the position. The circle radius of 10 is not scaled, but the position
   * is.
   */
  private void loadSprites() {
   Contact2 sprite;

   for (int index = 0; index < GameConstants.itemTable.length; ++index) {
    sprite = new Hit("", new Circle(10.0f));
    sprite.type = GameConstants.itemTable[index][6];
    sprite.category = GameConstants.itemTable[index][0];
    sprite
      .setPosition(GameConstants.itemTable[index][1] / 1.4545455f,
        GameConstants.itemTable[index][2] / 1.4545455f);
    itemWorld.addBody(sprite);

   }
  }

 /**
  * Updates the hint position, loads the level tables for the current mode, then builds static
  * bodies into targetWorld and mover bodies into the bubbles array, ending with refreshSelection.
  */
 private void loadLevel(PhysicsWorld targetWorld) {

  Contact2 contact;

  // At cursorCol 5 or less, the hint is reset to (30, 50) once and hidden. Past that, it moves
  // once at each multiple of stepSize above 5: cursorCol 10 gives 10 - 5 = 5, and 5 % 5 == 0, so
  // it steps, while 12 does not. lastLevelSeen stops a repeat at the same value.
  if (cursorCol <= stepSize && isVisible) {
    hintX = 30;
     hintY = 50;
   isVisible = false;
  } else if (cursorCol > stepSize && cursorCol - stepSize > 0
    && (cursorCol - stepSize) % stepSize == 0
    && lastLevelSeen != cursorCol) {
      lastLevelSeen = cursorCol;
      // Slot 1 moves the hint 5 pixels right and slot 2 moves it 5 pixels down; any other slot
      // leaves it where it is.
      switch (activeSlot) {
   case 1:
     hintX += 5;
     break;
   case 2:
     hintY += 5;
     break;
   default:
     break;
  }
  }

  // Mode 5 takes the tables from copyTablesToStore, mode 12 keeps whatever tables are already
  // loaded, and every other mode reads the level file chosen by levelIndex.
  if (gameMode == 5)
   copyTablesToStore();
  else if (gameMode != 12)
   AssetLoader.loadLevel(levelPaths[levelIndex]);

  GameConstants.scrollPos = 0;
  GameConstants.scrollStep = 15;
  int staticLength;
  int moverLength;

  running = true;

  // Every body count comes from the table lengths filled in just above, so the tables must be
  // loaded before this point.
  activeCount = GameConstants.staticTable.length;

  int count = activeCount;

  int index;
  int innerIndex;
  int moverCount;

  // One StringBuffer is reused for every body name: an index is appended to the prefix and trimmed
  // off again after each body.
  StringBuffer buffer = new StringBuffer("Static");

  staticLength = buffer.length();
  for (index = 0; index < count; ++index) {

   buffer.append(index);

   // table values are scaled by 1.4545455 to world units; angles are in degrees
   switch (GameConstants.staticTable[index][0]) {

   // Row layout for box and circle rows: column 0 is the kind, 1 and 2 the position, 3 and 4 the
   // size, 5 the angle and 6 the type; a table width of 160 becomes 160 / 1.4545455 = 110 world
   // units.
   case 0:
    contact = new Hit(buffer.toString(), new BoxShape(
      GameConstants.staticTable[index][3] / 1.4545455f,
      GameConstants.staticTable[index][4] / 1.4545455f));
    contact.type = GameConstants.staticTable[index][6];
    contact.setPosition(GameConstants.staticTable[index][1] / 1.4545455f,
      GameConstants.staticTable[index][2] / 1.4545455f);
    contact.angle = GameConstants.staticTable[index][5]
      * 0.017453292f;
    contact.elasticity = 1.5f;
    targetWorld.addBody(contact);
    break;

   case 1:
    contact = new Hit(buffer.toString(), new Circle(
      GameConstants.staticTable[index][3] / 1.4545455f));
    contact.type = GameConstants.staticTable[index][6];
    contact.setPosition(GameConstants.staticTable[index][1] / 1.4545455f,
      GameConstants.staticTable[index][2] / 1.4545455f);
    contact.angle = GameConstants.staticTable[index][5]
      * 0.017453292f;
    contact.elasticity = 1.5f;
    targetWorld.addBody(contact);
    break;

   case 2:
     // For outline rows, columns 3 to 5 are passed to buildRotatedPoints; this body's angle stays
     // 0, and the returned points are then scaled into world units one by one.
     Point2D[] points = buildRotatedPoints(GameConstants.staticTable[index][3],
      GameConstants.staticTable[index][4],
      GameConstants.staticTable[index][5]);

    for (innerIndex = 0; innerIndex < points.length; innerIndex++) {
    points[innerIndex].x /= 1.4545455f;
       points[innerIndex].y /= 1.4545455f;
    }

    contact = new Hit(buffer.toString(), new Box(points));
    contact.type = GameConstants.staticTable[index][6];
    contact.setPosition(GameConstants.staticTable[index][1] / 1.4545455f,
      GameConstants.staticTable[index][2] / 1.4545455f);
    contact.elasticity = 1.5f;
    targetWorld.addBody(contact);
    break;

   // Any other kind value adds no body for that row.
   default:
    break;

   }
   buffer.delete(staticLength, buffer.length());
  }


  moverCount = GameConstants.moverTable.length;
  bubbles = new Contact2[moverCount];
  buffer.delete(0, buffer.length());
  buffer.append("Mover");


  moverLength = buffer.length();
  for (int index4 = 0; index4 < moverCount; index4++) {
      buffer.append(index4);
      // Mover rows use a different layout: columns 1 and 2 give the size, column 3 is the extra
      // constructor argument, and for outlines column 5 is passed to buildRotatedPoints.
      switch (GameConstants.moverTable[index4][0]) {
      case 0:
       bubbles[index4] = new Contact2(buffer.toString(), new BoxShape(
       GameConstants.moverTable[index4][1] / 1.4545455f,
       GameConstants.moverTable[index4][2] / 1.4545455f), GameConstants.moverTable[index4][3]);
       break;
      case 1:
       bubbles[index4] = new Contact2(buffer.toString(), new Circle(
      GameConstants.moverTable[index4][1] / 1.4545455f), GameConstants.moverTable[index4][3]);
       break;
      case 2:
      Point2D[] points2 = buildRotatedPoints(GameConstants.moverTable[index4][1], GameConstants.moverTable[index4][2],GameConstants.moverTable[index4][5]);
      for (int pointIndex = 0; pointIndex < points2.length; pointIndex++) {
       points2[pointIndex].x /= 1.4545455f;
       points2[pointIndex].y /= 1.4545455f;
      }
       bubbles[index4] = new Contact2(buffer.toString(), new Box(points2), GameConstants.moverTable[index4][3]);
       break;

     default:
      break;
    }
  // Every mover starts at (88, 60) with a downward velocity of 105, whatever its table row says.
  bubbles[index4].setVelocity(new Point2D(0.0f, 105.0f));
  bubbles[index4].setPosition(88.0f, 60.0f);
  buffer.delete(moverLength, buffer.length());
 }
 refreshSelection();
  }

 /**
  * The colour is set before the shape helper runs, because the helpers fill with the current
  * colour and then switch to black for outlines. Hit bodies are white (0xFFFFFF), and the checks
  * are separate ifs, so a shape of any other type draws nothing.
  */
 private void drawSprite(Graphics graphics, Contact2 contact) {

  if (contact instanceof Hit)
   graphics.setColor(16777215);

  else
   graphics.setColor(15305984);


  if (contact.shape instanceof BoxShape)
   drawQuad(graphics, contact, (BoxShape) contact.shape);



  if (contact.shape instanceof Circle)
   drawCircle(graphics, contact, (Circle) contact.shape);



  if (contact.shape instanceof ChainShape)
   drawPolyline(graphics, contact, (ChainShape) contact.shape);

 }

 private static void drawPolyline(Graphics graphics, Contact2 contact,
   ChainShape chain) {
  // Vertices come back already moved to the body position and rotated by its angle.
  Point2D[] points = chain.getVertices(contact.position, contact.angle);
  Point2D point1 = null;
  Point2D point2 = null;


  int lastPoint = points.length - 1;
  int index;
  int previous;
  // fill as a triangle fan from the first vertex
  for (index = 1; index < lastPoint; index++) {

   GameConstants.fillTriangle(graphics, points[0], points[index],
     points[index + 1]);
  }
  graphics.setColor(0);

  previous = lastPoint;
  // previous starts at the last vertex, so the first line drawn closes the outline from the last
  // point back to the first.
  for (int index2 = 0; index2 < points.length; ++index2) {

   GameConstants.drawLine(graphics, points[index2], points[previous]);
   previous = index2;
  }
 }

 /**
  * The four corners are filled as two triangles, 0-1-2 and 0-2-3, so they must come back in order
  * around the perimeter.
  */
 private static void drawQuad(Graphics graphics, Contact2 contact,
   BoxShape box) {
  Point2D[] corners = box.getVertices(contact.position,
    contact.angle);

  Point2D point1 = corners[0];
  Point2D point2 = corners[1];
  Point2D point3 = corners[2];
  Point2D point4 = corners[3];

  GameConstants.fillTriangle(graphics, point1, point2, point3);
  GameConstants.fillTriangle(graphics, point1, point3, point4);

  graphics.setColor(0);
  GameConstants.drawLine(graphics, point1, point2);
  GameConstants.drawLine(graphics, point2, point3);
  GameConstants.drawLine(graphics, point3, point4);
  GameConstants.drawLine(graphics, point4, point1);
 }

 private static void drawCircle(Graphics graphics, Contact2 contact, Circle circle) {
  // Adding 0.5 before the cast rounds a positive coordinate to the nearest pixel instead of
  // truncating it.
  int centerX = (int) (contact.position.getX() + 0.5f);
  int centerY = (int) (contact.position.getY() + 0.5f);



  float radius = circle.radius;
  float angle = contact.angle;

      int diameter = (int) (radius * 2.0f);

      // Endpoint of the radius line that shows rotation; at angle 0 with radius 10 it points 10
      // pixels right of the centre.
      int rotatedX = (int) (Math.cos(angle) * radius);
      int rotatedY = (int) (Math.sin(angle) * radius);
      int borderWidth;
      // Below radius 3, the 2-pixel inset would leave almost nothing, so the disc is filled and
      // then outlined instead of inset.
      if (radius < 3.0f) {

          graphics.fillArc((int)(centerX - radius),
                  (int)(centerY - radius), diameter, diameter, 0, 360);


          graphics.setColor(0);

          graphics.drawArc((int)(centerX - radius),
                  (int)(centerY - radius), diameter, diameter, 0, 360);

          graphics.drawLine(centerX, centerY, centerX + rotatedX,
                  centerY + rotatedY);


      } else {

          // black outer disc, then the fill colour inset by 2 pixels
          int fillColor = graphics.getColor();
          graphics.setColor(0);
          graphics.fillArc((int)(centerX - radius),
                  (int)(centerY - radius), diameter, diameter, 0, 360);


          graphics.setColor(fillColor);

          // For radius 10 the black disc is 20 pixels wide at centre - 10, and the inner fill is
          // 16 pixels wide at centre - 8, leaving a 2-pixel black rim.
          float innerRadius = radius - 2.0f;

          borderWidth = diameter - 4;
          graphics.fillArc((int)(centerX - innerRadius),
                  (int)(centerY - innerRadius), borderWidth,
                  borderWidth, 0, 360);


          graphics.setColor(0);


          graphics.drawLine(centerX, centerY, centerX + rotatedX,
                  centerY + rotatedY);



      }
  }

 /**
  * Debug overlay for one body, drawn only when its flag is on.
  */
 private void drawMarker(Graphics graphics, Contact marker) {
  int markerX = (int) marker.position.getX();
  int markerY = (int) marker.position.getY();

  if (showPosition) {
   graphics.setColor(255);
   // Blue (0x0000FF) dot 6 pixels across, centred on the body position.
   graphics.fillArc(markerX - 3, markerY - 3, 6, 6, 0, 360);
  }

  if (showVelocity) {
   // The velocity is scaled by 10 for visibility: a velocity of (2, -1.5) draws a grey line to 20
   // pixels right and 15 pixels up.
   int offsetX = (int) (marker.velocity.getX() * 10.0f);
   int offsetY = (int) (marker.velocity.getY() * 10.0f);
   graphics.setColor(13421772);
   graphics.drawLine(markerX, markerY, markerX + offsetX, markerY + offsetY);
  }
 }

}
