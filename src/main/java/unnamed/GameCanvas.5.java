/*
 * Handles key input for the game's main canvas by routing the current key code through a nested
 * switch, first on the screen state animState and then on the key. On the level-selection screen,
 * keys move a scrolling cursor over the active group's levels, start a level, or begin a slide or
 * camera transition. During play, keys fire bubbles into the shared static Launcher world, step a
 * preview index, toggle dimming or open a camera transition. The pause menu checks item unlocks
 * against itemsCollected. The level-clear screen writes progress into saveData and then either
 * advances to the next level or returns to selection. Most state is static, so every screen change
 * pairs releaseScreenImages for the set being left with loadScreenImages for the set being
 * entered.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * 游戏主画布
 */
public final class GameCanvas extends Canvas implements Runnable {

    // ===================== 成员变量 =====================
    public GameApp app = null;

    // 朝向标志：true 时横向推力为正
    public boolean running = true;

    /**
     * Detached from world both when a launch starts and when the scene is rebuilt from the preview
     * index.
     */
    public Bubble player = null;
    /**
     * Bubbles for the current shot sequence. bonusCount counts how many are used, and when it
     * reaches bubbles.length the aim line is hidden and countdownStart is recorded.
     */
    private Bubble[] bubbles = null;
    /**
     * Set after a regular shot when bubbles are still left to fire.
     */
    private boolean paused2 = false;

    /**
     * Number of bubbles already fired from bubbles. A fire press shoots only while bonusCount + 1
     * <= bubbles.length, and the value is also the lowest index fadeTimer may take.
     */
    private static int bonusCount = 0;
    /**
     * Index into world.group of the bubble that receives the wind push when stage is 3.
     */
    public static int bonusCount2 = 0;
    public static int selectedIndex2 = 0;
    public static int lastIndex = 0;
    public boolean editMode = false;

    /**
     * Also indexes levelCleared and saveData. The selection keys clamp it to
     * 0..levelCount(activeSlot)-1.
     */
    private static int cursorCol;      // 当前关卡序号
    private static int activeSlot;     // 当前关卡组 0,1,2
    /**
     * Only stage 3 applies the horizontal wind push when a shot is fired.
     */
    public static int stage;

    /**
     * During play with gameMode other than 5, this picks which extra action key -7 performs along
     * with requesting exit.
     */
    private int cursorIndex;
    /**
     * Counts accepted fire presses, capped at 4.
     */
    private int pressCount;
    private boolean animating;
    private int resetCount;

    private int[] colors = {10340018, 3052645};
    /**
     * Single static world shared by every canvas instance. Bubbles are attached to and detached
     * from it, and its group holds the bubbles that a shot clears and pushes.
     */
    public static Launcher world = new Launcher(new Vec2(0.0F, 10.0F), 4, new Bounds(20, 5));

    // 当前处理的按键码
    private int pendingKey = 0;
    /**
     * While true, the fire key and key 117 do nothing during play.
     */
    private boolean paused = false;
    /**
     * Selects which of the two key tables the play state uses.
     */
    private boolean defeated = false;
    /**
     * Set when the last bubble is fired or a launch starts. Key 117 starts pause timing only while
     * it is set.
     */
    public static boolean aimLineHidden = false;
    /**
     * Time in milliseconds when the aim phase ended, set together with aimLineHidden.
     */
    private long countdownStart = 0L;

    /**
     * Key 106 flips this and overlayDimmed together, so their relation never changes after start.
     */
    private boolean dimmed = false;
    private boolean overlayDimmed = false;

    /**
     * Set by every branch of key -7 during play.
     */
    public boolean exitRequested;
    /**
     * The selection screen sets 3 or 13, and play-state keys branch on 3, 5 and 12, turning 12
     * into 11.
     */
    public static byte gameMode = 0;

    /**
     * The fire key runs its shot logic only while this is false, and each such press sets it,
     * including presses that had no bubble left to fire.
     */
    private boolean fireCooldown = false;

    // 界面状态：0 关卡选择、1 游戏进行、2 暂停菜单、5 过关结算、6 视角动画过渡
    private static byte animState;
    /**
     * Reset only when level 0 of group 0 is started.
     */
    private int menuMarker;
    /**
     * Vertical shift of the level list in steps of 24, kept between -(count-5)*24 and 0. For
     * example, 8 levels give a floor of -72, reached after three downward presses.
     */
    private int scrollOffset = 0;
    /**
     * Pause-menu selection, which wraps around within 0..3 in both directions.
     */
    private int optionIndex = 0;

    private boolean canUnlock;

    // 暂停计时
    private long pauseStart;
    /**
     * Length of the most recent timed pause, added to totalPaused when the menu closes.
     */
    private long pauseDuration;
    private long totalPaused;
    /**
     * True from the moment key 117 starts a timed pause until key -7 in the pause menu closes it.
     */
    private boolean pauseTiming;

    /**
     * Ownership flags for pause-menu options: hasItem0 for option 0 through hasItem3 for option 3.
     * An owned item sets alreadyOwned instead of canUnlock.
     */
    private boolean hasItem3;
    private boolean alreadyOwned;
    private boolean hasItem1;
    private boolean hasItem0;
    private boolean hasItem2;

    /**
     * Set to 7 each time gameMode 5 is left for the menu slide.
     */
    public static byte editorScreen;
    public byte subMode;
    private int counter;

    /**
     * Set only when the fire key leaves gameMode 5 after defeat. The plain back key leaves it
     * untouched.
     */
    private static boolean pendingReset;
    /**
     * Set by the pause menu when itemsCollected is below the selected option's threshold.
     */
    private boolean blocked;
    /**
     * While true, the left and right keys move fadeTimer, and the fire key either launches or
     * rebuilds the scene.
     */
    private boolean advancing;
    /**
     * Decides whether a fire press while advancing launches the first bubble or rebuilds the
     * scene.
     */
    private boolean canResume;

    /**
     * Preview index passed to levelPathsFor and bubblesFor. It stays between bonusCount and the
     * smaller of bonusCount + 6 and levelPaths.length - 1.
     */
    private int fadeTimer;

    /**
     * Increased each time the level-clear screen is left. The pause menu needs 1, 2, 2 and 3 of
     * them for options 0 to 3.
     */
    public static int itemsCollected;

    /**
     * Always set to true together with transitionType 2, right before a startSlide call.
     */
    public static boolean animatePending;
    public static int transitionType;

    /**
     * Set before every camera move made through setDrawParams.
     */
    private boolean isFailed;
    /**
     * 1 for the selection-screen camera moves, 2 for the move opened by key 117.
     */
    private int drawMode;
    private int motionPhase;      // 位移方向（1=向下、2=向上）

    /**
     * Slid in from x -240 when key -7 is pressed on the selection screen.
     */
    public Image levelScreenImage;
    public static Image menuScreenImage;

    /**
     * Decreased by one when key -7 is pressed during play with cursorIndex 1 (hintX) or 2 (hintY).
     */
    public int hintX = 30;
    public int hintY = 50;

    /**
     * Holds the last horizontal key code, -3 or -4, and is written together with posX.
     */
    public int moveDir = 0;
    public int posX = 0;

    /**
     * Progress bytes. A cleared level of group g is stored at index 2 + 10*g + level, so group 1,
     * level 3 writes index 15. Ten slots per group keep levels 0..9 inside their group's range.
     */
    public static byte[] saveData = null;

    // ===================== 按键处理：按当前界面状态分派 =====================
    private void updateState2() {
        dispatch: switch (animState) {
            case 0:
                // 关卡选择界面
                switch (pendingKey) {
                    case -7:
                        // Loads image set 1 and releases set 6, which is the set loaded on every
                        // return to selection, before sliding the level screen image in from x
                        // -240 to its stored position.
                        loadScreenImages(1);
                        releaseScreenImages(6);
                        gameMode = 13;
                        animatePending = true;
                        transitionType = 2;
                        startSlide(levelScreenImage, -240, LevelData.screenPositions[0][0][1], (byte) 1);
                        break;
                    case -6:
                    case -5:
                    case 103:
                        // The first two levels of group 0 also set gameMode to 3. Other levels
                        // keep the current gameMode and load image set 8, 9 or 10 according to the
                        // group.
                        if (activeSlot == 0 && cursorCol == 0) {
                            loadScreenImages(8);
                            gameMode = 3;
                            animState = 1;
                            startLevel();
                            // Reset only for level 0, not for level 1.
                            menuMarker = 0;
                            break dispatch;
                        }
                        if (activeSlot == 0 && cursorCol == 1) {
                            loadScreenImages(8);
                            gameMode = 3;
                            animState = 1;
                            startLevel();
                            break dispatch;
                        }
                        // Image sets 8, 9 and 10 belong to groups 0, 1 and 2. The same mapping is
                        // used when they are released on the way back, so adding a group means
                        // changing both sides.
                        switch (activeSlot) {
                            case 0:
                                loadScreenImages(8);
                                startLevel();
                                animState = 1;
                                return;
                            case 1:
                                loadScreenImages(9);
                                startLevel();
                                animState = 1;
                                return;
                            case 2:
                                loadScreenImages(10);
                                startLevel();
                                animState = 1;
                                break;
                            default:
                                break;
                        }
                        break dispatch;
                    case -4:
                    case 104:
                        {
                            int count;
                            // 关卡多于 5 个时列表向上滚动
                            if ((count = LevelData.levelCount(activeSlot)) > 5 && scrollOffset > -(count - 5) * 24) {
                                scrollOffset -= 24;
                            }
                            if (count > 0) {
                                // Pre-increments and clamps to count-1; for example, with 6 levels
                                // the cursor stops at 5. An empty group leaves cursorCol
                                // unchanged.
                                cursorCol = ++cursorCol <= count - 1 ? cursorCol : count - 1;
                                break dispatch;
                            }
                            break;
                        }
                    case -3:
                    case 102:
                        {
                            int count;
                            // Scrolls back one row per press, never above 0.
                            if ((count = LevelData.levelCount(activeSlot)) > 5 && scrollOffset < 0) {
                                scrollOffset += 24;
                            }
                            if (count > 0) {
                                // Pre-decrements and clamps at 0, so pressing at the first level
                                // keeps index 0.
                                cursorCol = --cursorCol >= 0 ? cursorCol : 0;
                                break dispatch;
                            }
                            break;
                        }
                    case -2:
                    case 98:
                        // Moves the camera from the first stored camera position to a point 137
                        // units lower. The next case uses the same start with -137.
                        isFailed = true;
                        motionPhase = 1;
                        drawMode = 1;
                        setDrawParams(
                                LevelData.cameraPositions[0][0], LevelData.cameraPositions[0][1], LevelData.cameraPositions[0][0], LevelData.cameraPositions[0][1] + 137
                        );
                        break dispatch;
                    case -1:
                    case 116:
                        isFailed = true;
                        motionPhase = 2;
                        drawMode = 1;
                        setDrawParams(
                                LevelData.cameraPositions[0][0], LevelData.cameraPositions[0][1], LevelData.cameraPositions[0][0], LevelData.cameraPositions[0][1] - 137
                        );
                        break dispatch;
                    default:
                        break;
                }
                return;

            case 1:
                // 游戏进行中
                if (!defeated) {
                    switch (pendingKey) {
                        case -7:
                            // In gameMode 5 the key only requests exit. Otherwise cursorIndex 0
                            // also sets gameMode 3, while 1 and 2 decrease hintX or hintY.
                            if (gameMode != 5) {
                                switch (cursorIndex) {
                                    case 0:
                                        exitRequested = true;
                                        gameMode = 3;
                                        return;
                                    case 1:
                                        exitRequested = true;
                                        hintX--;
                                        return;
                                    case 2:
                                        exitRequested = true;
                                        hintY--;
                                        break;
                                    default:
                                        break;
                                }
                                break dispatch;
                            }
                            exitRequested = true;
                            break dispatch;
                        case -6:
                            // Leaving mode 3 clears the cursor, scroll and reset counter, and
                            // swaps the group's image set for set 6 before returning to selection.
                            if (gameMode == 3) {
                                animating = false;
                                resetCount = 0;
                                cursorCol = 0;
                                scrollOffset = 0;
                                switch (activeSlot) {
                                    case 0:
                                        releaseScreenImages(8);
                                        loadScreenImages(6);
                                        break;
                                    case 1:
                                        releaseScreenImages(9);
                                        loadScreenImages(6);
                                        break;
                                    case 2:
                                        releaseScreenImages(10);
                                        loadScreenImages(6);
                                        break;
                                    default:
                                        break;
                                }
                                animState = 0;
                            } else if (gameMode == 5) {
                                // Mode 5 swaps image set 8 for menu set 3 and slides the menu
                                // image in from x -240, resetting the group to 0.
                                releaseScreenImages(8);
                                loadScreenImages(3);
                                activeSlot = 0;
                                editorScreen = 7;
                                animatePending = true;
                                transitionType = 2;
                                startSlide(menuScreenImage, -240, LevelData.screenPositions[2][0][1], (byte) 0);
                            } else if (gameMode == 12) {
                                gameMode = 11;
                                subMode = 1;
                            }
                            // Runs for every gameMode, including values that match none of the
                            // branches above.
                            persistState();
                            break dispatch;
                        case -5:
                        case 103:
                            if (!paused) {
                                // While advancing, a fire press either launches when canResume is
                                // set, or rebuilds the scene from preview index fadeTimer.
                                if (advancing) {
                                    if (canResume) {
                                        // Counts the launch as a fired bubble and removes player.
                                        // It then attaches and detaches the first bubble in
                                        // sequence, and ends the aim phase the same way the final
                                        // regular shot does.
                                        bonusCount++;
                                        world.detach(player);
                                        Bubble first = bubbles[0];
                                        world.attach(first);
                                        world.detach(first);
                                        advancing = false;
                                        canResume = false;
                                        aimLineHidden = true;
                                        countdownStart = System.currentTimeMillis();
                                        return;
                                    }
                                    // 按所选位置重建场景
                                    LevelData.levelPaths = levelPathsFor(fadeTimer);
                                    // Replaces the level paths first, then the bubble set chosen
                                    // by the same index, before detaching player and refreshing
                                    // the selection.
                                    bubbles = bubblesFor(fadeTimer);
                                    world.detach(player);
                                    refreshSelection();
                                    advancing = false;
                                    break dispatch;
                                }
                                if (!fireCooldown) {
                                    // A shot needs an unused bubble. With 3 bubbles and bonusCount
                                    // 2, the press fires the last one and hides the aim line.
                                    if (bubbles != null && bonusCount + 1 <= bubbles.length) {
                                        if (pressCount < 4) {
                                            pressCount++;
                                        }
                                        BubbleGroup group;
                                        int count = (group = world.group).size();
                                        // Clears the active flag on every group member before any
                                        // push is applied.
                                        for (int i = 0; i < count; i++) { // 清除所有气泡的标记
                                            group.get(i).active = false;
                                        }
                                        if (stage == 3) {
                                            // 按风力等级计算横向推力
                                            int i = 0;
                                            // Levels 13 and 14 give the full push of 65. Below 13
                                            // the push drops by 5 per level of distance from 13,
                                            // and above 14 by 5 per level of distance from 14. For
                                            // example, windLevel 10 gives 65 - 15 = 50, windLevel
                                            // 17 also gives 50, and running false negates the sign
                                            // to -50.
                                            if (LevelData.windLevel != 13 && LevelData.windLevel != 14) {
                                                if (LevelData.windLevel < 13) {
                                                    if (running) {
                                                        i = 65 - (13 - LevelData.windLevel) * 5;
                                                    } else {
                                                        i = (13 - LevelData.windLevel) * 5 - 65;
                                                    }
                                                } else if (LevelData.windLevel > 14) {
                                                    if (running) {
                                                        i = 65 - (LevelData.windLevel - 14) * 5;
                                                    } else {
                                                        i = (LevelData.windLevel - 14) * 5 - 65;
                                                    }
                                                }
                                            } else if (running) {
                                                i = 65;
                                            } else {
                                                i = -65;
                                            }
                                            // Only the bubble at bonusCount2 is pushed, with no
                                            // vertical component.
                                            world.group.get(bonusCount2).push(new Vec2(i, 0.0F));
                                        }
                                        bonusCount++;
                                        // The count is raised before the comparison, so equality
                                        // means this press fired the last bubble.
                                        if (bonusCount == bubbles.length) {
                                            aimLineHidden = true;
                                            countdownStart = System.currentTimeMillis();
                                        } else {
                                            paused2 = true;
                                        }
                                    }
                                    fireCooldown = true;
                                    break dispatch;
                                }
                            }
                            break;
                        case -4:
                        case 104:
                            if (advancing) {
                                int length;
                                // Steps the preview forward, capped by the remaining paths. For
                                // example, with 12 paths and bonusCount 2 the remainder is 10,
                                // above 7, so fadeTimer stops at 8; with 8 paths the cap is 7.
                                int i = (length = LevelData.levelPaths.length) - bonusCount;
                                fadeTimer++;
                                if (i > 7) {
                                    if (fadeTimer > bonusCount + 6) {
                                        fadeTimer = bonusCount + 6;
                                    }
                                } else if (fadeTimer > length - 1) {
                                    fadeTimer = length - 1;
                                }
                            }
                            // The direction is stored whether or not advancing is set.
                            moveDir = -4;
                            posX = -4;
                            break;
                        case -3:
                        case 102:
                            if (advancing) {
                                fadeTimer--;
                                // The lower bound of bonusCount keeps the preview from stepping
                                // back to an already fired bubble.
                                if (fadeTimer < bonusCount) {
                                    fadeTimer = bonusCount;
                                }
                            }
                            moveDir = -3;
                            posX = -3;
                            break dispatch;
                        case 106:
                            dimmed = !dimmed;
                            overlayDimmed = !overlayDimmed;
                            break dispatch;
                        case 117:
                            // Works only in mode 3 and not while paused. It starts pause timing
                            // only if the aim phase ended, then switches to state 6 with a camera
                            // move from (0,0) to (0,-240).
                            if (!paused && gameMode == 3) {
                                if (aimLineHidden) {
                                    pauseStart = System.currentTimeMillis();
                                    pauseTiming = true;
                                }
                                animState = 6;
                                isFailed = true;
                                motionPhase = 2;
                                drawMode = 2;
                                setDrawParams(0, 0, 0, -240);
                                break dispatch;
                            }
                            break;
                        default:
                            break;
                    }
                    return;
                }
                switch (pendingKey) {
                    case -7:
                        if (gameMode == 5) {
                            exitRequested = true;
                            break dispatch;
                        }
                        break;
                    case -6:
                        // After defeat in mode 3, this key and fire do nothing.
                        if (gameMode == 3) {
                            break dispatch;
                        }
                        if (gameMode == 5) {
                            // After defeat, image set 13 is released here, while the non-defeated
                            // path releases set 8.
                            releaseScreenImages(13);
                            loadScreenImages(3);
                            activeSlot = 0;
                            editorScreen = 7;
                            animatePending = true;
                            transitionType = 2;
                            startSlide(menuScreenImage, -240, LevelData.screenPositions[2][0][1], (byte) 0);
                            break dispatch;
                        }
                        if (gameMode == 12) {
                            gameMode = 11;
                            subMode = 1;
                        }
                        break;
                    case -5:
                    case 103:
                        if (gameMode == 3) {
                            break dispatch;
                        }
                        if (gameMode == 5) {
                            // Same as the back key in mode 5, except it also sets pendingReset.
                            releaseScreenImages(13);
                            loadScreenImages(3);
                            activeSlot = 0;
                            pendingReset = true;
                            editorScreen = 7;
                            animatePending = true;
                            transitionType = 2;
                            startSlide(menuScreenImage, -240, LevelData.screenPositions[2][0][1], (byte) 0);
                            break dispatch;
                        }
                        if (gameMode == 12) {
                            gameMode = 11;
                            subMode = 1;
                            break dispatch;
                        }
                        break;
                    default:
                        break;
                }
                return;

            case 2:
                // 暂停菜单：选择道具
                switch (pendingKey) {
                    // Closing the menu adds the time since pauseStart to totalPaused. For example,
                    // a pause started at 10000 ms and closed at 13500 ms adds 3500. Without
                    // pauseTiming no time is added.
                    case -7:
                        animState = 1;
                        optionIndex = 0;
                        if (pauseTiming) {
                            pauseDuration = System.currentTimeMillis() - pauseStart;
                            totalPaused += pauseDuration;
                            pauseTiming = false;
                            break dispatch;
                        }
                        break;
                    case -6:
                    case -5:
                        // Options 0 to 3 need at least 1, 2, 2 and 3 collected items. Each press
                        // sets exactly one of blocked, canUnlock or alreadyOwned, and none of them
                        // is cleared here.
                        switch (optionIndex) {
                            case 0:
                                if (itemsCollected < 1) {
                                    blocked = true;
                                    break;
                                }
                                if (!hasItem0) {
                                    canUnlock = true;
                                    break;
                                }
                                alreadyOwned = true;
                                break;
                            case 1:
                                if (itemsCollected < 2) {
                                    blocked = true;
                                    break;
                                }
                                if (!hasItem1) {
                                    canUnlock = true;
                                    break;
                                }
                                alreadyOwned = true;
                                break;
                            case 2:
                                if (itemsCollected < 2) {
                                    blocked = true;
                                    break;
                                }
                                if (!hasItem2) {
                                    canUnlock = true;
                                    break;
                                }
                                alreadyOwned = true;
                                break;
                            case 3:
                                if (itemsCollected < 3) {
                                    blocked = true;
                                    break;
                                }
                                if (!hasItem3) {
                                    canUnlock = true;
                                    break;
                                }
                                alreadyOwned = true;
                                break dispatch;
                            default:
                                break dispatch;
                        }
                        break;
                    case -4:
                        // Wraps forward, so 3 goes back to 0.
                        optionIndex = ++optionIndex <= 3 ? optionIndex : 0;
                        break;
                    case -3:
                        // Wraps backward, so 0 goes to 3.
                        optionIndex = --optionIndex >= 0 ? optionIndex : 3;
                        break dispatch;
                    default:
                        break;
                }
                return;

            case 5:
                // 过关结算
                switch (pendingKey) {
                    case -7:
                        // Returns to selection without advancing: it swaps the group's image set
                        // for set 6, counts an item, marks the level cleared only in editMode, and
                        // resets cursor and scroll.
                        switch (activeSlot) {
                            case 0:
                                releaseScreenImages(8);
                                loadScreenImages(6);
                                break;
                            case 1:
                                releaseScreenImages(9);
                                loadScreenImages(6);
                                break;
                            case 2:
                                releaseScreenImages(10);
                                loadScreenImages(6);
                                break;
                            default:
                                break;
                        }
                        itemsCollected++;
                        if (editMode) {
                            LevelData.levelCleared[activeSlot][cursorCol] = true;
                        }
                        cursorCol = 0;
                        scrollOffset = 0;
                        animState = 0;
                        break;
                    case -6:
                    case -5:
                        itemsCollected++;
                        if (editMode) {
                            LevelData.levelCleared[activeSlot][cursorCol] = true;
                        }
                        // This path marks the level cleared in every mode before writing its save
                        // byte.
                        LevelData.levelCleared[activeSlot][cursorCol] = true;
                        // 记录过关进度，每组占 10 个位置
                        switch (activeSlot) {
                            case 0:
                                // Group 0 uses indexes 2..11, so level 4 writes index 6.
                                saveData[2 + cursorCol] = 1;
                                break;
                            case 1:
                                saveData[12 + cursorCol] = 1;
                                break;
                            case 2:
                                saveData[22 + cursorCol] = 1;
                                break;
                            default:
                                break;
                        }
                        cursorCol++;
                        // After index 9 the group ends, and control goes back to selection with
                        // cursor and scroll reset. Otherwise resetState prepares the next level
                        // and play resumes.
                        if (cursorCol <= 9) {
                            resetState();
                            animState = 1;
                            return;
                        }
                        cursorCol = 0;
                        scrollOffset = 0;
                        switch (activeSlot) {
                            case 0:
                                releaseScreenImages(8);
                                loadScreenImages(6);
                                break;
                            case 1:
                                releaseScreenImages(9);
                                loadScreenImages(6);
                                break;
                            case 2:
                                releaseScreenImages(10);
                                loadScreenImages(6);
                                break;
                            default:
                                break;
                        }
                        animState = 0;
                        return;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Repeated key events are ignored by this override, so holding a key moves a cursor or the
     * preview only once per press.
     */
    public final void keyRepeated(int n) {
    }
}
