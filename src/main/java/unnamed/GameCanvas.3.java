/*
 * Paints a 176x220 MIDP game canvas, choosing what to draw from two static state codes.
 * screenState picks the chapter picker, the play field, the skill page, the score tally or a
 * two-image slide, and pageState picks the level editor's pages. The play field is built in the
 * off-screen imgALPHA buffer from bubbles, world2 and world bodies and an aim line, then copied to
 * the screen in one call. Painting also changes state: bubbles move, warningTimer counts, and end
 * or lose flags set pendingSwitch and nextState, so each paint call advances the game by one
 * frame.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

    public MainMidlet midlet = null;

    /**
     * Start point of the aim line, with launcherY; 88 is the centre of the 176-pixel width, and
     * GameConstants.buffDir is added to it when drawing.
     */
    public static int launcherX = 88;

    public static int launcherY = 0;

    public long startTime = 0L;

    public boolean running = true;

    /**
     * Its position is the end point of the aim line. Case 1 reads it whenever lineFlag is false,
     * so it must be set before that screen paints.
     */
    private Contact2 activeBubble = null;

    public static int mode = 0;

    public static int currentLevel;

    public static int elapsed = 0;

    private static int curW;

    private static int chapter;

    /**
     * Maps chapter to the field id given to paintField, so chapter must stay within 0..2.
     */
    private byte[] level = { 0, 1, 2 };

    // per bubble: target x, x, y, step, animation
    private int[][] bubbleXY = { { 90, 0, 290, 4, 0 }, { 150, 240, 290, -4, 0 }, { 40, 0, 290, 4, 0 },
            { 206, 240, 290, -4, 0 } };

    /**
     * Parallel to bubbleXY: bubble[i] draws the row bubbleXY[i].
     */
    private Actor[] bubble = new Actor[4];

    /**
     * Number of bubbleXY rows drawn each frame; at most 4, the length of both arrays.
     */
    private int bubbleCount;

    /**
     * Five actors that play only while isGaming is false; each is dropped by clearing flag once
     * drawFrame returns -1.
     */
    public static Actor[] contact1 = new Actor[5];

    /**
     * Drawn only when addBubbleState is 3; the value returned for contact2[0] decides when the
     * slide transition starts.
     */
    private Actor[] contact2 = new Actor[3];

    /**
     * Static world whose bodies go through drawSprite and whose contact groups go through
     * drawMarker, while world2's bodies are drawn as plain images by kind.
     */
    public static PhysicsWorld world = new PhysicsWorld(new Point2D(0.0F, 10.0F), 4, new Bounds(20, 5));

    public PhysicsWorld world2 = new PhysicsWorld(new Point2D(0.0F, 10.0F), 4, new Bounds(20, 5));

    private boolean isLose = false;

    private boolean isGaming = false;

    public static boolean lineFlag = false;

    /**
     * The value 3 makes case 1 draw contact2 and allows the slide transition.
     */
    public static byte addBubbleState = 0;

    private boolean isBubbleMoves = false;

    /**
     * Codes used by paintGameScreen: 0 chapter picker, 1 play field, 2 skill page, 5 score tally,
     * 6 slide.
     */
    private static byte screenState;

    /**
     * Horizontal shift of the unlock strip inside its 120-pixel clip; the chapter cursor shifts
     * with it.
     */
    private int stripOffset = 0;

    private int skillIndex = 0;

    private Image imgALPHA = null;

    private Graphics graImgALPHA = null;

    private Image imgAlpha1 = null;

    private Graphics graImgAlpha1 = null;

    private int delayCounter;

    private boolean firstSkillUsed;

    private boolean showOnceWarning;

    private boolean secondSkillUsed;

    private boolean thirdSkillUsed;

    private boolean fourthSkillUsed;

    /**
     * Frame counter for the once-per-level warning; as a static it carries across canvases until
     * it resets past 8.
     */
    private static int warningTimer = 0;

    /**
     * Codes used by paintPageState: 0 editor menu, 1..4 field pages with the edit menu, 5
     * validation, 7 background only.
     */
    public static byte pageState;

    private int menuIndex;

    private int itemSpacing = GameConstants.defaultCell() + 4;

    private boolean menuVisible = false;

    private int menuSelection;

    /**
     * The three labels drawn by paintEditMenu, indexed by menuSelection.
     */
    private final String[] menuItems = { "\u6dfb\u52a0", "\u5220\u9664", "\u5b8c\u6210" };

    /**
     * Places the edit menu against the right edge with a 1-pixel margin.
     */
    private int menuX = 176 - GameConstants.menuWidth() - 1;

    /**
     * Starts the menu three font rows above the bottom edge so all three items fit.
     */
    private int menuY = 220 - GameConstants.FONT_HEIGHT * 3;

    /**
     * One x,y pair per menu item, FONT_HEIGHT apart, with the last row ending at the bottom edge;
     * row 0 equals menuX,menuY.
     */
    private int[][] menuItemXY = { { menuX, menuY }, { menuX, 220 - GameConstants.FONT_HEIGHT * 2 },
            { menuX, 220 - GameConstants.FONT_HEIGHT } };

    /**
     * listA and listB are read through value in editor page 5, which checks that the level has
     * been set up before it can be played.
     */
    private Counter listA = new Counter();

    private Counter listB = new Counter();

    private int mapCount;

    private byte[][] mapData;

    private ByteArrayInputStream byteArrayInput;

    public static int totalScore;

    private int levelScore;

    public static int addTanCount;

    private int difficulty;

    private int bonus;

    private int timeCost;

    public HudOverlay hudOverlay;

    /**
     * Set during painting when enter is true, with nextState 15 after isGaming or 16 after isLose.
     */
    private boolean pendingSwitch;

    private boolean highlightOn = true;

    private int nextState;

    private boolean enter;

    private boolean isSmashing;

    /**
     * Case 1 sets transitionType to 3 and transitionStep to 2 just before startSlide.
     */
    private int transitionType;

    /**
     * Draw positions of img1 and img2, read by case 6 and by the isSmashing branch of case 0.
     */
    private int slideX1;

    private int slideY1;

    private int slideX2;

    private int slideY2;

    private int transitionStep;

    private Image img1 = null;

    private Image img2 = null;

    public Image imgBullet;

    public Image imgItem;

    public Image imgLogo;

    public Image[] menuHighlights = new Image[6];

    private Image imgStartBg;

    private Image imgCursor2;

    private Image imgMEdit_add;

    private Image imgMEdit_end;

    private Image[] chapterImages = new Image[3];

    private Image imgCloud;

    private Image imgGauge_l;

    private Image imgGauge_r;

    private Image imgFenceDown;

    private Image imgMEdit2;

    private Image imgMEdit1;

    private Image imgLock1;

    private Image imgLock2;

    private Image imgNo1;

    private Image imgNoDown;

    public static Image menuBg;

    private Image imgTree = null;

    private Image imgHills = null;

    private Image imgTrees2 = null;

    public Image[] item = new Image[4];

    /**
     * Layout of the case 5 tally: resultTop is the first row, and the bars are barWidth wide and
     * right-aligned 3 pixels from the edge.
     */
    public int resultTop = 80;

    public int barWidth = barSegments * 10;

    public int barX = 176 - barWidth - 3;

    /**
     * Draws the screen selected by screenState. Cases 0, 1, 2 and 5 return early; case 6 and
     * unknown codes fall out of the switch.
     */
    private void paintGameScreen(Graphics graphics) {
        switch (screenState) {
        case 0:
            // Anchor 3 centres the background; 36 and 40 pin the two softkey images to the
            // bottom-left and bottom-right corners.
            graphics.drawImage(imgStartBg, 88, 110, 3);
            graphics.drawImage(imgMEdit_add, 0, 220, 36);
            graphics.drawImage(imgMEdit_end, 176, 220, 40);
            // While sliding, both images are clipped to a 150x170 box around slot 0 so they do not
            // spill over the rest of the picker.
            if (this.isSmashing) {
                graphics.setClip(GameConstants.slotPositions[0][0] - 26, GameConstants.slotPositions[0][1] - 5 - 30, 150, 170);
                graphics.drawImage(this.img1, this.slideX1 - 26, this.slideY1 - 30, 20);
                graphics.drawImage(this.img2, this.slideX2 - 26, this.slideY2 - 30, 20);
                graphics.setClip(0, 0, 176, 220);
            } else {
                graphics.drawImage(this.chapterImages[chapter], GameConstants.slotPositions[0][0] - 26, GameConstants.slotPositions[0][1] - 30, 20);
                int stripX = GameConstants.slotPositions[1][0] + 3;
                int stripY = GameConstants.slotPositions[1][1] - 30;
                int clipX = 0;
                int clipY = 0;
                int clipW = 0;
                // imgGauge_l and imgFenceDown sit 120 pixels apart inside a 120x26 clip at x 28,
                // so stripOffset scrolls one out while the other scrolls in.
                graphics.setClip(28, stripY, 120, 26);
                graphics.drawImage(imgGauge_l, stripX + stripOffset, stripY, 20);
                graphics.drawImage(imgFenceDown, stripX + 120 + stripOffset, stripY, 20);
                graphics.setClip(0, 0, 176, 220);
                int unlocked;
                // Over 5 unlocked, a second scrolling pair is laid on the strip. For 1..5 the
                // cloud is clipped to unlocked*24 pixels, e.g. 3 shows 72 pixels, and cells 3 and
                // 4 get imgNoDown. At 0, cells 1..4 get imgNoDown and cell 0 stays open.
                if ((unlocked = GameConstants.slotCount(chapter)) > 0) {
                    if (unlocked > 5) {
                        graphics.setClip(28, stripY, 120, 26);
                        graphics.drawImage(imgCloud, stripX + stripOffset, stripY, 20);
                        graphics.drawImage(imgGauge_r, stripX + 120 + stripOffset, stripY, 20);
                        graphics.setClip(0, 0, 176, 220);
                    } else {
                        graphics.setClip(stripX, stripY, unlocked * 24, 26);
                        graphics.drawImage(imgCloud, stripX, stripY, 20);
                        graphics.setClip(0, 0, 176, 220);
                        for (int i = unlocked; i < 5; i++)
                            graphics.drawImage(imgNoDown, stripX + i * 24, stripY, 20);
                    }
                } else {
                    for (int i = 1; i < 5; i++)
                        graphics.drawImage(imgNoDown, stripX + i * 24, stripY, 20);
                }
                graphics.setClip(0, 0, 176, 220);
                // Cursor on cell curW, at 24 pixels per cell, moved 3 pixels up and left so it
                // frames the cell, and scrolled by stripOffset.
                graphics.drawImage(imgNo1, curW * 24 + stripOffset + stripX - 3, stripY - 3, 20);
            }
            graphics.drawImage(imgMEdit1, 88, GameConstants.slotPositions[2][1] - 25, 17);
            graphics.drawImage(imgMEdit2, 88, 218, 33);
            graphics.drawImage(imgLock1, 3, 190, 36);
            graphics.drawImage(imgLock2, 173, 190, 40);
            return;

        // Everything in this case is drawn into graImgALPHA first and reaches the screen only
        // through the final drawImage.
        case 1: {
            paintField(this.graImgALPHA, this.level[chapter]);
            if (!this.isGaming) {
                for (int i = 0; i < 5; i++) {
                    int frame;
                    if (contact1[i].flag
                            && (frame = contact1[i].drawFrame(this.graImgALPHA, 0, contact1[i].x, contact1[i].y, false, false)) == -1)
                        contact1[i].flag = false;
                }
            }
            if (this.bubbleCount > 0)
                for (int i = 0; i < this.bubbleCount; i++) {
                    // Even rows slide right and stop once x reaches the target. Row 0 moves 0, 4,
                    // 8... and stops at 92 after 23 frames, when animation switches to 1. These
                    // rows pass true as the first drawFrame flag, and odd rows pass false.
                    if (i % 2 == 0) {
                        if (this.bubbleXY[i][3] != 0) {
                            this.bubbleXY[i][1] = this.bubbleXY[i][1] + this.bubbleXY[i][3];
                            if (this.bubbleXY[i][1] >= this.bubbleXY[i][0]) {
                                this.bubbleXY[i][3] = 0;
                                this.bubbleXY[i][4] = 1;
                            }
                            this.bubble[i].drawFrame(this.graImgALPHA, this.bubbleXY[i][4], this.bubbleXY[i][1], this.bubbleXY[i][2], true, false);
                        } else if (this.isLose) {
                            this.bubbleXY[i][4] = 2;
                            this.bubble[i].drawFrame(this.graImgALPHA, this.bubbleXY[i][4], this.bubbleXY[i][1], this.bubbleXY[i][2], true, false);
                        } else {
                            if (isBubbleTouched())
                                this.bubbleXY[i][4] = 3;
                            if (this.bubble[i].drawFrame(this.graImgALPHA, this.bubbleXY[i][4], this.bubbleXY[i][1], this.bubbleXY[i][2], true, false) == -1
                                    && this.bubbleXY[i][4] != 2)
                                this.bubbleXY[i][4] = 1;
                        }
                    } else if (this.bubbleXY[i][3] != 0) {
                        this.bubbleXY[i][1] = this.bubbleXY[i][1] + this.bubbleXY[i][3];
                        if (this.bubbleXY[i][1] <= this.bubbleXY[i][0]) {
                            this.bubbleXY[i][3] = 0;
                            this.bubbleXY[i][4] = 1;
                        }
                        this.bubble[i].drawFrame(this.graImgALPHA, this.bubbleXY[i][4], this.bubbleXY[i][1], this.bubbleXY[i][2], false, false);
                    } else if (this.isLose) {
                        this.bubbleXY[i][4] = 2;
                        this.bubble[i].drawFrame(this.graImgALPHA, this.bubbleXY[i][4], this.bubbleXY[i][1], this.bubbleXY[i][2], false, false);
                    } else {
                        if (isBubbleTouched())
                            this.bubbleXY[i][4] = 3;
                        if (this.bubble[i].drawFrame(this.graImgALPHA, this.bubbleXY[i][4], this.bubbleXY[i][1], this.bubbleXY[i][2], false, false) == -1
                                && this.bubbleXY[i][4] != 2)
                            this.bubbleXY[i][4] = 1;
                    }
                }
            paintBoard(this.graImgALPHA);
            // Three lines one pixel apart give the aim line a 3-pixel width, from the launcher
            // point to activeBubble.
            if (!lineFlag) {
                this.graImgALPHA.setColor(11591910);
                this.graImgALPHA.drawLine(launcherX + GameConstants.buffDir, launcherY, (int) this.activeBubble.position.x(), (int) this.activeBubble.position.y());
                this.graImgALPHA.drawLine(launcherX + GameConstants.buffDir + 1, launcherY, (int) this.activeBubble.position.x() + 1, (int) this.activeBubble.position.y());
                this.graImgALPHA.drawLine(launcherX + GameConstants.buffDir - 1, launcherY, (int) this.activeBubble.position.x() - 1, (int) this.activeBubble.position.y());
            }
            ContactList bodies;
            // Only kinds 3, 4 and 5 have an image, drawn centred (anchor 3) at the body position;
            // other kinds are not drawn.
            int bodyCount = (bodies = this.world2.contacts).size();
            for (int i = 0; i < bodyCount; i++) {
                Contact2 body;
                switch ((body = bodies.get(i)).kind) {
                case 3:
                    this.graImgALPHA.drawImage(this.imgBullet, (int) body.position.x(), (int) body.position.y(), 3);
                    break;
                case 4:
                    this.graImgALPHA.drawImage(this.imgItem, (int) body.position.x(), (int) body.position.y(), 3);
                    break;
                case 5:
                    this.graImgALPHA.drawImage(this.imgLogo, (int) body.position.x(), (int) body.position.y(), 3);
                    break;
                default:
                    break;
                }
            }
            ContactList worldBodies = world.contacts;
            for (int i = 0; i < worldBodies.size(); i++) {
                Contact2 body = worldBodies.get(i);
                drawSprite(this.graImgALPHA, body);
            }
            ContactGroupList contactGroupList = world.contactGroups();
            for (int i = 0; i < contactGroupList.size(); i++) {
                ContactGroup contactGroup;
                // Only the first count entries of each group's contacts array are drawn.
                Contact[] contacts = (contactGroup = contactGroupList.get(i)).contacts;
                int count = contactGroup.count;
                for (int j = 0; j < count; j++) {
                    drawMarker(this.graImgALPHA, contacts[j]);
                }
            }
            // Softkey and hint labels anchored bottom-right, bottom-left and bottom-centre.
            GameConstants.drawText(this.graImgALPHA, "\u91cd\u7f6e", 173, 217, 40, 16776960, GameConstants.font, true);
            GameConstants.drawText(this.graImgALPHA, "\u8fd4\u56de", 3, 217, 36, 16776960, GameConstants.font, true);
            GameConstants.drawText(this.graImgALPHA, "*\u952e\u6280\u80fd", 88, 217, 33, 16776960, GameConstants.font, true);
            // After an end, enter asks for state 15. Without enter, the slide starts once
            // contact2[0] has finished (-1) and bubble 0 is idle in animation 1. imgTree goes into
            // graImgAlpha1, and screenState switches to 6, so this runs once.
            if (this.isGaming) {
                if (this.enter) {
                    this.pendingSwitch = true;
                    this.nextState = 15;
                }
                paintEndDialog(this.graImgALPHA);
                int frame = 0;
                if (addBubbleState == 3) {
                    frame = this.contact2[0].drawFrame(this.graImgALPHA, 0, 88, 110, false, false);
                    this.contact2[1].drawFrame(this.graImgALPHA, 0, 50, 40, false, false);
                    this.contact2[2].drawFrame(this.graImgALPHA, 0, 180, 80, false, false);
                }
                if (addBubbleState == 3 && !this.enter && frame == -1 && this.bubbleXY[0][4] == 1) {
                    this.graImgAlpha1.drawImage(this.imgTree, 0, 0, 20);
                    screenState = 6;
                    this.isSmashing = true;
                    this.transitionStep = 2;
                    this.transitionType = 3;
                    startSlide(0, 0, 0, -240);
                }
            } else if (this.isLose) {
                if (this.enter) {
                    this.pendingSwitch = true;
                    this.nextState = 16;
                }
                paintEndDialog(this.graImgALPHA);
            }
            graphics.drawImage(this.imgALPHA, 0, 0, 20);
            return;
        }
        // Skill page: the scene is built in graImgAlpha1, and a new HudOverlay replaces hudOverlay
        // on every paint, showing the image of skillIndex.
        case 2: {
            int textX = 0;
            int textY = 0;
            this.graImgAlpha1.drawImage(this.imgTree, 0, 0, 20);
            this.graImgAlpha1.drawImage(this.imgHills, 10, 3, 20);
            this.graImgAlpha1.drawImage(this.imgTrees2, -3, 65, 20);
            this.hudOverlay = new HudOverlay(GameConstants.font, 16777215, 15, 100, 146, GameConstants.defaultCell() * 5);
            this.hudOverlay.setImage(GameConstants.shinengImages[this.skillIndex]);
            this.hudOverlay.draw(this.graImgAlpha1);
            this.graImgAlpha1.drawImage(this.item[this.skillIndex], GameConstants.shinengxy[this.skillIndex][0] - 25,
                    GameConstants.shinengxy[this.skillIndex][1], 20);
            GameConstants.drawText(this.graImgAlpha1, "\u6280\u80fd\u70b9\uff1a" + addTanCount, 171, 10, 24, 16777215, GameConstants.font, true);
            graphics.drawImage(this.imgAlpha1, 0, 0, 20);
            graphics.drawImage(this.imgALPHA, 0, 240, 20);
            drawMessage(graphics, "\u6280\u80fd\u70b9", "\u4e0d\u591f\u7528\u5566", 1);
            // The warning is shown only while showOnceWarning is set and at least one skill flag
            // is true.
            if (!this.firstSkillUsed && !this.secondSkillUsed && !this.thirdSkillUsed && !this.fourthSkillUsed
                    || !this.showOnceWarning) {
                break;
            }
            int warnX = 0;
            int warnY = 0;
            int warnW = 0;
            int warnH = 0;
            // a skill may be used only once per level: show the warning for a few frames
            if (warningTimer <= 8) {
                // The box is sized for ten characters plus 14 pixels of padding, centred on x 88.
                // With 12-pixel characters, boxX = 88-60-14 = 14 and boxW = 176-28 = 148. The
                // inner box is 3 pixels in, 6 narrower and 4 shorter.
                int boxX = 88 - (GameConstants.font.charWidth('\u53d8') * 10 >> 1) - 14;
                int boxY = 110 - (GameConstants.font.getHeight() >> 1) - 10;
                int boxW = 176 - (boxX << 1);
                int boxH = GameConstants.font.getHeight() + 20;
                GameConstants.fillRoundBox(graphics, boxX, boxY, boxW, boxH, 10, 255);
                boxX += 3;
                boxY += 3;
                boxW -= 6;
                boxH -= 4;
                GameConstants.fillRoundBox(graphics, boxX, boxY, boxW, boxH, 10, 13421772);
                GameConstants.drawText(graphics, "\u4e00\u5173\u53ea\u80fd\u4f7f\u7528\u4e00\u6b21", 88,
                        110 - (GameConstants.font.getHeight() >> 1), 17, 16711680, GameConstants.font, true);
            }
            // Counts 0..8 over nine drawn frames; at 9 the warning ends and the counter returns to
            // 0.
            warningTimer++;
            if (warningTimer > 8) {
                this.showOnceWarning = false;
                warningTimer = 0;
            }
            return;
        }
        // Score tally: five rows FONT_HEIGHT apart from resultTop. Each bar outlines barWidth and
        // fills difficulty, timeCost or bonus pixels from barX.
        case 5:
            this.graImgAlpha1.drawImage(this.imgTree, 0, 0, 20);
            this.graImgAlpha1.drawImage(this.imgHills, 88, -5, 17);
            GameConstants.drawLabel(this.graImgAlpha1, "\u5173\u5361\u96be\u5ea6\uff1a", 10, this.resultTop, 20, 16776960, 16711680, GameConstants.font);
            GameConstants.drawBar(this.graImgAlpha1, this.barX, this.resultTop, this.barWidth, 10, 16711680);
            GameConstants.drawRect(this.graImgAlpha1, this.barX, this.resultTop, this.difficulty, 10, 16711680);
            GameConstants.drawLabel(this.graImgAlpha1, "\u8017\u8d39\u65f6\u95f4\uff1a", 10, this.resultTop + GameConstants.FONT_HEIGHT, 20, 16776960, 16711680, GameConstants.font);
            GameConstants.drawBar(this.graImgAlpha1, this.barX, this.resultTop + GameConstants.FONT_HEIGHT, this.barWidth, 10, 16711680);
            GameConstants.drawRect(this.graImgAlpha1, this.barX, this.resultTop + GameConstants.FONT_HEIGHT, this.timeCost, 10, 16711680);
            GameConstants.drawLabel(this.graImgAlpha1, "\u795e\u660e\u5956\u52b1\uff1a", 10, this.resultTop + GameConstants.FONT_HEIGHT * 2, 20, 16776960, 16711680, GameConstants.font);
            GameConstants.drawBar(this.graImgAlpha1, this.barX, this.resultTop + GameConstants.FONT_HEIGHT * 2, this.barWidth, 10, 16711680);
            GameConstants.drawRect(this.graImgAlpha1, this.barX, this.resultTop + GameConstants.FONT_HEIGHT * 2, this.bonus, 10, 16711680);
            GameConstants.drawLabel(this.graImgAlpha1, "\u672c\u5173\u603b\u79ef\u5206\uff1a", 10, this.resultTop + GameConstants.FONT_HEIGHT * 3, 20, 16776960, 16711680, GameConstants.font);
            GameConstants.drawLabel(this.graImgAlpha1, "" + this.levelScore, 140, this.resultTop + GameConstants.FONT_HEIGHT * 3, 20, 16776960, 16711680, GameConstants.font);
            GameConstants.drawLabel(this.graImgAlpha1, "\u6e38\u620f\u603b\u79ef\u5206\uff1a", 10, this.resultTop + GameConstants.FONT_HEIGHT * 4, 20, 16776960, 16711680, GameConstants.font);
            GameConstants.drawLabel(this.graImgAlpha1, "" + totalScore, 140, this.resultTop + GameConstants.FONT_HEIGHT * 4, 20, 16776960, 16711680, GameConstants.font);
            graphics.drawImage(this.imgAlpha1, 0, 0, 20);
            graphics.drawImage(this.imgALPHA, 0, 240, 20);
            GameConstants.drawLabel(graphics, "\u8fd4\u56de", 173, 217, 40, 0, 16776960, GameConstants.font);
            GameConstants.drawLabel(graphics, "\u8fdb\u5165", 3, 217, 36, 0, 16776960, GameConstants.font);
            return;
        // Draws both slide images at their current positions; this method does not move them.
        case 6:
            graphics.drawImage(this.img1, this.slideX1, this.slideY1, 20);
            graphics.drawImage(this.img2, this.slideX2, this.slideY2, 20);
            break;
        default:
            break;
        }
    }

    /**
     * Draws the editor page selected by pageState. Page 5 falls through into paintGameScreen only
     * after the checks pass, so screenState decides what it draws.
     */
    private void paintPageState(Graphics graphics) {
        switch (pageState) {
        case 0:
            graphics.drawImage(imgStartBg, 88, 110, 3);
            graphics.drawImage(menuBg, 10, 5, 20);
            // The highlight and the cursor at the right edge (anchor 24) both step 30 pixels per row.
            if (this.highlightOn) {
                graphics.drawImage(this.menuHighlights[this.menuIndex], 10, 5 + this.menuIndex * 30, 20);
            }
            graphics.drawImage(imgCursor2, 176, 5 + this.menuIndex * 30, 24);
            graphics.drawImage(imgMEdit_add, 0, 220, 36);
            graphics.drawImage(imgMEdit_end, 176, 220, 40);
            drawMessage(graphics, "\u8bf7\u5148\u6d4b\u8bd5", "\u81ea\u521b\u5173\u5361\u901a\u5173", 1);
            return;

        // Pages 1..4 draw the field with the same id as the page, then the edit menu over it.
        case 1:
            paintField(graphics, 1);
            paintEditMenu(graphics);
            return;

        case 2:
            paintField(graphics, 2);
            paintEditMenu(graphics);
            return;

        case 3:
            paintField(graphics, 3);
            paintEditMenu(graphics);
            return;

        case 4:
            paintField(graphics, 4);
            paintEditMenu(graphics);
            return;

        case 5: {
            // listA is the base count and listB the block count. Each missing part gets its own
            // message, and fewer than 5 blocks is refused before play can start.
            int baseCount = this.listA.value;
            int blockCount = this.listB.value;
            if (baseCount == 0 && blockCount == 0) {
                drawMessage(graphics, "\u8bf7\u8bbe\u7f6e\u597d", "\u56fe\u817e\u5ea7\u548c\u56fe\u817e\u5757", 2);
                return;
            }
            if (baseCount == 0 && blockCount != 0) {
                drawMessage(graphics, "\u8bf7\u8bbe\u7f6e\u597d", "\u56fe\u817e\u5ea7", 2);
                return;
            }
            if (baseCount != 0 && blockCount == 0) {
                drawMessage(graphics, "\u8bf7\u8bbe\u7f6e\u597d", "\u56fe\u817e\u5757", 2);
                return;
            }
            if (blockCount < 5) {
                drawMessage(graphics, "\u56fe\u817e\u5757\u4e0d\u80fd", "\u5c11\u4e8e5\u4e2a", 2);
                return;
            }
            paintGameScreen(graphics);
            break;
        }
        case 7:
            graphics.drawImage(imgStartBg, 88, 110, 3);
            return;

        default:
            break;
        }
    }

    /**
     * Draws nothing unless menuVisible. A colour-0 rectangle from menuX,menuY to the bottom-right
     * corner backs the items, and the selected item is drawn red (16711680) while the others are
     * yellow (16776960).
     */
    private final void paintEditMenu(Graphics graphics) {
        if (this.menuVisible) {
            GameConstants.drawRect(graphics, this.menuX, this.menuY, 176 - this.menuX, 220 - this.menuY, 0);
            for (int i = 0; i < 3; i++) {
                if (i == this.menuSelection) {
                    GameConstants.drawText(graphics, this.menuItems[i], this.menuItemXY[i][0], this.menuItemXY[i][1],
                            0, 16711680, GameConstants.font, true);
                } else {
                    GameConstants.drawText(graphics, this.menuItems[i], this.menuItemXY[i][0], this.menuItemXY[i][1],
                            0, 16776960, GameConstants.font, true);
                }
            }
        }
    }
}
