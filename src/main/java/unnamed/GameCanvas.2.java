/*
 * Runs one game screen on a 176x220 area: tick advances timers, blink and bob counters, and
 * physics, and paint draws whichever screen the static gameMode selects. In tick, each of four
 * substeps first moves the shared scroll offset, then steps the static world, then calls
 * SoundPlayer.reset. Each world body that is not a Hit is then tested against every body in
 * itemWorld through resolveCollision. A nonzero tag from that test either collects an item or
 * removes world bodies. A world body at y 220 or lower ends the round. Geometry helpers take
 * Point2D objects from SoundPlayer.obtain, build a new one when it returns null, and hand them
 * back through SoundPlayer.release.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Drawn only when gameMode is 15.
     */
    public MenuScreen2 assets = null;
    public static int blinkPhase = 0;
    public long startTime = 0;
    /**
     * Subtracted from the elapsed time in tick's time-limit test, together with totalPaused.
     */
    public long pausedMillis = 0;

    public boolean running = true;
    private boolean paused = false;
    private static int bonusCount = 0;
    public static int bonusCount2 = 0;
    public static int selectedIndex2 = 0;
    public static int lastIndex = 0;
    public static int activeCount;

    public static int levelIndex = 0;
    public static int stage;

    private int cursorIndex;

    /**
     * Five ints per row. tick reads column 3 and writes column 4: 4 when time runs out, 2 on
     * defeat. Only rows whose column 3 is zero are changed, and every row here starts with 4 or
     * -4.
     */
    private int[][] bouncerData = {
            {90, 0, 290, 4, 0},
            {150, 240, 290, -4, 0},
            {40, 0, 290, 4, 0},
            {206, 240, 290, -4, 0}
    };
    /**
     * anyLayerActive reads all five slots, so each must hold an Actor before that call.
     */
    public static Actor[] blockSprites = new Actor[5];
    private Image bgImage;
    /**
     * 26 offsets indexed by bobIndex. After index 25, tick wraps back to 6, so after the first
     * pass only the rise and fall from index 6 onward repeats.
     */
    private int[] bobOffsets = {0, 0, 0, 0, 0, 0, 0, 2, 4, 6, 8, 10, 12, 12, 10, 8, 6, 4, 2, 0, 0, 0, 0, 0, 0, 0};
    private boolean bobbing;
    private int bobIndex;
    private boolean musicOn = false;
    /**
     * Static and shared with other classes, with gravity (0, 10). itemWorld below is a separate
     * instance built with the same arguments and holds the bodies that resolveCollision may
     * remove.
     */
    public static PhysicsWorld world = new PhysicsWorld(new Point2D(0.0F, 10.0F), 4, new Bounds(20, 5));
    public PhysicsWorld itemWorld = new PhysicsWorld(new Point2D(0.0F, 10.0F), 4, new Bounds(20, 5));

    /**
     * Milliseconds that may pass after aimLineHidden is set before tick marks the round busy.
     */
    private static int timeLimit = 8000;
    private boolean defeated = false;
    private boolean busy = false;
    public static boolean aimLineHidden = false;
    private long countdownStart = 0;
    public boolean exitRequested;
    public static byte gameMode = 0;
    public int menuItemIndex;
    private boolean fireCooldown = false;
    private int gcCounter = 0;
    private static byte animState;
    private int optionIndex = 0;
    private int spawnCount;
    private int bounceCount;
    private int hitsLeft;
    private long totalPaused;
    private boolean dirty;
    private static int levelCounter = 0;
    public static byte editorScreen;
    private int columnCount;

    private boolean downHeld = false;
    private boolean actionHeld = false;
    private int actionIndex;
    /**
     * 176 is the screen width used throughout paint.
     */
    private int buttonRowX = 176 - GameConstants.marginWidth() - 1;
    private int counter;

    private static boolean loaded;

    private boolean changing;
    public HudOverlay hudOverlay;
    private boolean arrowsVisible = true;
    public static int cursorX;
    public static int cursorY2;
    private boolean blinkRun;
    public Image arrowImage;
    public Image[] frames = new Image[6];
    private Image backImage;
    private Image cursorImage2;
    private Image leftButton;
    private Image logoImage;
    private Image flagImage;
    private Image difficultyImage;
    private Image difficulty1Image;
    private Image cursorImage;
    private Image difficulty3Image;
    public static Image coverImage;
    private Image dialogOffImage;
    private Image dialogOnImage;

    /**
     * paint increments this in mode 0 and uses its parity to shift the prompt between y 200 and
     * 201 on alternate frames.
     */
    public int blinkTicks = 0;

    public int moveDir = 0;
    /**
     * Clamp range for GameConstants.scrollOffset in stages 2 and 3. minPos1 and maxPos1 below
     * serve stage 1.
     */
    public int minPos2 = -50;
    public int maxPos2 = 50;
    public int minPos1 = -80;
    public int maxPos1 = 80;
    public Image bigLcdImage = null;
    public Image exitImage = null;
    /**
     * When set, paint shows only a black screen with one centered line and skips the bigLcdImage
     * overlay.
     */
    public boolean drawingSuspended = false;

    // Draws a two-line message box for a limited number of frames.
    private void drawMessage(Graphics graphics, String line1, String line2, int mode) {
        // levelCounter is static and counts frames. Mode 1 draws only while changing is set: it
        // draws while the counter is 0 through 18, 19 frames from zero, then clears changing. Mode
        // 2 increments first, so it draws for counts 1 through 18 and clears editorScreen on the
        // next call without drawing.
        switch (mode) {
            case 1:
                if (changing) {
                    int boxX = 0;
                    int boxY = 0;
                    int boxW = 0;
                    int boxH = 0;
                    if (levelCounter <= 18) {
                        // Centers the box on x 88 and makes it wide enough for ten characters plus
                        // 14 pixels a side. With 12-pixel characters, x = 88 - 60 - 14 = 14 and w
                        // = 176 - 28 = 148.
                        int x = 88 - (GameConstants.font.charWidth('\u53d8') * 10 >> 1) - 14;
                        int y = 110 - (GameConstants.font.getHeight() >> 1) - 10;
                        int w = 176 - (x << 1);
                        int h = GameConstants.font.getHeight() * 2 + 20;
                        GameConstants.fillRoundRect(graphics, x, y, w, h, 10, 255);
                        // The inner box is inset 3 pixels on three sides and 1 pixel at the
                        // bottom, leaving an outer rim.
                        x += 3;
                        y += 3;
                        w -= 6;
                        h -= 4;
                        GameConstants.fillRoundRect(graphics, x, y, w, h, 10, 13421772);
                        int textY = 110 - (GameConstants.font.getHeight() >> 1);
                        // Anchor 17 is TOP|HCENTER. The two lines sit one font height apart and
                        // together are centered on y 110.
                        GameConstants.drawText(graphics, line1, 88, textY, 17, 16711680, GameConstants.font, true);
                        GameConstants.drawText(graphics, line2, 88, textY + GameConstants.font.getHeight(), 17, 16711680, GameConstants.font, true);
                    }

                    if (++levelCounter > 18) {
                        changing = false;
                        levelCounter = 0;
                    }
                    return;
                }
                break;
            case 2:
                int boxX = 0;
                int boxY = 0;
                int boxW = 0;
                int boxH = 0;
                // Incrementing before the test gives mode 2 one frame fewer than mode 1.
                if (++levelCounter > 18) {
                    editorScreen = 0;
                    levelCounter = 0;
                    return;
                }
                int x = 88 - (GameConstants.font.charWidth('\u53d8') * 10 >> 1) - 14;
                int y = 110 - (GameConstants.font.getHeight() >> 1) - 10;
                int w = 176 - (x << 1);
                int h = GameConstants.font.getHeight() * 2 + 20;
                GameConstants.fillRoundRect(graphics, x, y, w, h, 10, 255);
                x += 3;
                y += 3;
                w -= 6;
                h -= 4;
                GameConstants.fillRoundRect(graphics, x, y, w, h, 10, 13421772);
                int textY = 110 - (GameConstants.font.getHeight() >> 1);
                GameConstants.drawText(graphics, line1, 88, textY, 17, 16711680, GameConstants.font, true);
                GameConstants.drawText(graphics, line2, 88, textY + GameConstants.font.getHeight(), 17, 16711680, GameConstants.font, true);
                break;
            default:
                break;
        }
    }

    /**
     * Used as the bottom of the playfield, matching the 220-pixel screen height: 219.9 gives false
     * and 220 gives true.
     */
    private static boolean reachedLimit(float value){
        if(value>=220){
            return true;
        }else{
            return false;
        }
    }
    // Moves the scroll offset in the current direction, clamped to the stage's range.
    private void updatePositions() {
        // moveDir -4 raises the offset and -3 lowers it. Any other direction, or a stage other
        // than 1 to 3, leaves it unchanged. tick calls this four times per tick, so the offset
        // moves up to 4 per tick. Example: stage 1 at 78 moving -4 gives 79, 80, 80, 80.
        switch(stage){
            case 1:
                switch (moveDir) {
                    case -4:
                        GameConstants.scrollOffset++;
                        if (GameConstants.scrollOffset >= maxPos1) GameConstants.scrollOffset = maxPos1;
                        break;
                    case -3:
                        GameConstants.scrollOffset--;
                        if (GameConstants.scrollOffset <= minPos1) {
                            GameConstants.scrollOffset = minPos1;
                        }
                    default:
                        break;
                }
                return;
            case 2:
            case 3:
                switch (moveDir) {
                    case -4:
                        GameConstants.scrollOffset++;
                        if (GameConstants.scrollOffset >= maxPos2) GameConstants.scrollOffset = maxPos2;
                        return;
                    case -3:
                        GameConstants.scrollOffset--;
                        if (GameConstants.scrollOffset <= minPos2) GameConstants.scrollOffset = minPos2;
                        break;
                    default:
                        break;
                }
        }

    }
    /**
     * Builds the axis from the given point toward position, normalized. It projects that point
     * onto the axis and clips the shape's points to the band from projection - radius to
     * projection + radius. The only caller passes the circle's position as velocity.
     * resolveCollision reads each span's first entry as the index of an edge's start vertex.
     */
    private static int[][] sweepShape(Point2D[] points, Point2D position, float radius, Point2D velocity) {
        Point2D copy;
        if ((copy = SoundPlayer.obtain(position)) == null) {
            copy = new Point2D(position);
        }

        copy.subtract(velocity);
        copy.normalize();
        Clipper clipper;
        (clipper = new Clipper(copy)).setPoints(true, points);
        float projection = velocity.dot(copy);
        clipper.clip(0, false, -radius + projection);
        clipper.clip(0, false, radius + projection);
        return clipper.getSpans();
    }
    // Tests an item body against a world body; on a hit removes the item and returns its tag.
    private int resolveCollision(Contact2 contact1, Contact2 contact2) {
        // contact1 is always cast to Circle and comes from itemWorld. contact2 is a world body
        // whose shape type picks the test. On any hit the item is removed from itemWorld, its kind
        // 3, 4 or 5 increments spawnCount, bounceCount or hitsLeft, and its tag is returned.
        // Otherwise the result is 0, so a tag of 0 can never signal a hit.
        int result = 0;

        if (contact2.shape instanceof Box) {
            ChainShape chain = (ChainShape) contact2.shape;
            Circle circle = (Circle) contact1.shape;
            Point2D[] points = chain.getVertices(contact2.position, contact2.angle);
            Point2D p1;
            if ((p1 = SoundPlayer.obtain(chain.center)) == null) {
                p1 = new Point2D(chain.center);
            }

            // Moves the shape's center from local to world coordinates before the sweep.
            p1.add(contact2.position);
            int[][] spans = sweepShape(points, p1, circle.radius, contact1.position);

            int hits = 0;
            Point2D p2 = null;
            Point2D p3 = null;

            for (int i = 0; i < spans.length; i++) {
                Point2D start = points[spans[i][0]];
                // The modulo closes the polygon, so the last vertex pairs with vertex 0.
                Point2D end = points[(spans[i][0] + 1) % points.length];
                Segment seg;
                // The strict comparison means a circle that only touches an edge at exactly its
                // radius does not count.
                if ((seg = new Segment(start, end)).distanceSquared(contact1.position) < circle.radius * circle.radius) {
                    if (p2 == null) {
                        if ((p2 = SoundPlayer.obtain((Point2D) null)) == null) {
                            p2 = new Point2D();
                        }
                    } else {
                        p2.x = 0.0F;
                        p2.y = 0.0F;
                    }

                    seg.closestPoint(contact1.position, p2);
                    if (p3 == null) {
                        if ((p3 = SoundPlayer.obtain(contact1.position)) == null) {
                            p3 = new Point2D(contact1.position);
                        }
                    } else {
                        Point2D pos = contact1.position;
                        p3.x = pos.getX();
                        p3.y = pos.getY();
                    }

                    p3.subtract(p2);
                    p3.negate();
                    p3.normalize();
                    hits++;
                }
            }

            SoundPlayer.release(p2);
            SoundPlayer.release(p3);
            // Any number of touched edges counts as one hit and removes the item once.
            if (hits > 0) {
                result = contact1.tag;
                itemWorld.remove(contact1);
                switch (contact1.kind) {
                    case 3:
                        spawnCount++;
                        break;
                    case 4:
                        bounceCount++;
                        break;
                    case 5:
                        hitsLeft++;
                }
            }
        } else if (contact2.shape instanceof Circle) {
            float x1 = contact1.position.getX();
            float y1 = contact1.position.getY();
            float x2 = contact2.position.getX();
            float y2 = contact2.position.getY();
            boolean boundsHit;
            // The cheap bounds test rejects most pairs before the exact circle overlap test.
            if (!(boundsHit = contact1.shape.getBounds().intersects(x1, y1, contact2.shape.getBounds(), x2, y2))) {
                return 0;
            }

            boolean circlesHit;
            if (!(circlesHit = ((Circle) contact1.shape).overlaps(x1, y1, (Circle) contact2.shape, x2, y2))) {
                return 0;
            }

            result = contact1.tag;
            itemWorld.remove(contact1);
            switch (contact1.kind) {
                case 3:
                    spawnCount++;
                    break;
                case 4:
                    bounceCount++;
                    break;
                case 5:
                    hitsLeft++;
            }
        } else if (contact2.shape instanceof BoxShape) {
            float x1 = contact2.position.getX();
            float y1 = contact2.position.getY();
            float x2 = contact1.position.getX();
            float y2 = contact1.position.getY();
            boolean boundsHit;
            if (!(boundsHit = contact2.shape.getBounds().intersects(x1, y1, contact1.shape.getBounds(), x2, y2))) {
                return 0;
            }

            BoxShape box = (BoxShape) contact2.shape;
            Circle circle = (Circle) contact1.shape;
            Point2D[] points = box.getVertices(contact2.position, contact2.angle);
            Segment[] segs;
            (segs = new Segment[4])[0] = new Segment(points[0], points[1]);
            segs[1] = new Segment(points[1], points[2]);
            segs[2] = new Segment(points[2], points[3]);
            segs[3] = new Segment(points[3], points[0]);
            float radiusSq = circle.radius * circle.radius;
            int best = -1;
            // Starts at the largest float, so the first edge within the radius always becomes
            // best. A best of -1 means no edge was close enough.
            float bestDist = 3.4028235E38F;

            for (int i = 0; i < 4; i++) {
                float dist;
                if ((dist = segs[i].distanceSquared(contact1.position)) < radiusSq && bestDist > dist) {
                    bestDist = dist;
                    best = i;
                }
            }

            if (best > -1) {
                Math.sqrt(bestDist);
                float unusedDepth = 0.0F;
                Point2D p1;
                if ((p1 = SoundPlayer.obtain((Point2D) null)) == null) {
                    p1 = new Point2D();
                }

                segs[best].closestPoint(contact1.position, p1);
                Point2D p2;
                (p2 = Geometry.difference(contact1.position, p1)).normalize();
                SoundPlayer.release(p1);
                result = contact1.tag;
                itemWorld.remove(contact1);
                switch (contact1.kind) {
                    case 3:
                        spawnCount++;
                        break;
                    case 4:
                        bounceCount++;
                        break;
                    case 5:
                        hitsLeft++;
                }
            }
        }

        return result;
    }

    /**
     * When defeated or busy is already set, only the exit and garbage-collection steps run. On
     * timeout the tick returns before physics. On defeat the scan of remaining world bodies stops.
     */
    private final void tick() {
        int unusedCount = 0;
        if (!defeated && !busy) {
            // Elapsed time is now - (countdownStart + totalPaused) - pausedMillis. With countdownStart
            // 1000, totalPaused 500 and pausedMillis 0, a time of 9500 gives 8000 and trips the
            // 8000 limit.
            if (aimLineHidden && System.currentTimeMillis() - (countdownStart + totalPaused) - pausedMillis >= (long) timeLimit) {
                busy = true;
                blinkRun = true;
                if (gameMode == 3) {
                    lockBoard();
                    finishRound();
                }

                if (gameMode == 5) {
                    loaded = true;
                }

                for(int i = 0; i < 4; ++i) {
                    if (bouncerData[i][3] == 0) {
                        bouncerData[i][4] = 4;
                    }
                }

                return;
            }

            if (paused) {
                refreshSelection();
            }

            if (bobbing) {
                ++bobIndex;
                if (bobIndex > bobOffsets.length - 1) {
                    bobIndex = 6;
                }
            }

            // running is the direction flag here: blinkLevel climbs to 27, then falls to 0, and so
            // on.
            if (running) {
                ++GameConstants.blinkLevel;
                if (GameConstants.blinkLevel >= 27) {
                    running = false;
                }
            } else {
                --GameConstants.blinkLevel;
                if (GameConstants.blinkLevel <= 0) {
                    running = true;
                }
            }

            // Scrolling is applied before each of the four world steps, and SoundPlayer.reset runs
            // after each one.
            for(int i = 0; i < 4; ++i) {
                updatePositions();
                world.step();
                SoundPlayer.reset();
            }

            ContactList contacts = world.bodies;
            Object unused = null;
            float unusedValue = 0.0F;
            int unusedHits = 0;

            for(int i = 0; i < contacts.size(); ++i) {
                Contact2 c1;
                // Hit bodies are neither tested against items nor checked for reaching the bottom.
                if (!((c1 = contacts.get(i)) instanceof Hit)) {
                    ContactList others = itemWorld.bodies;

                    for(int j = 0; j < others.size(); ++j) {
                        int tag;
                        if ((tag = resolveCollision(others.get(j), c1)) != 0) {
                            Contact2 c2;
                            // tags 11..19 mark items, 21..29 mark world bodies to remove
                            if (tag >= 11 && tag <= 19) {
                                // Every item row whose column 6 equals the tag is collected, and
                                // selectedIndex2 rises once per match.
                                for(int k = 0; k < GameConstants.items.length; ++k) {
                                    if (GameConstants.items[k][6] == tag) {
                                        collectItem(GameConstants.items[k]);
                                        ++selectedIndex2;
                                    }
                                }
                            } else if (tag >= 21 && tag <= 29) {
                                // Only the first activeCount world bodies are scanned. bonusCount2
                                // is recomputed after each removal as activeCount + bonusCount +
                                // lastIndex.
                                for(int k = 0; k < activeCount; ++k) {
                                    if ((c2 = world.bodies.get(k)).tag == tag) {
                                        world.remove(c2);
                                        --activeCount;
                                        --k;
                                        bonusCount2 = activeCount + bonusCount + lastIndex;
                                    }
                                }
                            }
                        }
                    }

                    float y;
                    // A body reaching y 220 ends the round. The break skips the remaining world
                    // bodies for this tick.
                    if (reachedLimit(y = c1.position.getY())) {
                        defeated = true;
                        blinkRun = true;

                        for(int j = 0; j < 4; ++j) {
                            if (bouncerData[j][3] == 0) {
                                bouncerData[j][4] = 2;
                            }
                        }
                        break;
                    }
                }
            }
        }

        // Handled even after defeat or timeout, so an exit request is never blocked by the round
        // state.
        if (exitRequested) {
            resetState();
            exitRequested = false;
        }

        // Requests garbage collection once every 300 ticks and restarts the count.
        if (++gcCounter == 300) {
            System.gc();
            gcCounter = 0;
        }
    }

    /**
     * Game drawing is shifted by screenOffset so the 176x220 area sits inside a larger surface.
     * Anchors follow Graphics: 3 centers, 20 is TOP|LEFT, 24 TOP|RIGHT, 36 BOTTOM|LEFT, 40
     * BOTTOM|RIGHT.
     */
    public final void paint(Graphics graphics) {
        graphics.translate(GameConstants.screenOffset[0], GameConstants.screenOffset[1]);
        if(this.drawingSuspended) {
            GameConstants.fillRect(graphics, 0, 0, 176, 220, 0);
            graphics.setColor(-1);
            graphics.drawString("\u4efb\u610f\u952e\u7ee7\u7eed", 88, 110, 17);
        } else {
            switch(gameMode) {
                case 0:
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 176, 220);
                    graphics.drawImage(this.bgImage, 88, 20, 17);
                    GameConstants.drawOutlinedText(graphics, "\u6309\u4efb\u610f\u952e", 88 - (GameConstants.font.stringWidth("\u6309\u4efb\u610f\u952e") >> 1),
                            200 + ++this.blinkTicks % 2, 36, 16777215, 0, GameConstants.font);
                    break;
                case 1:
                    graphics.drawImage(this.backImage, 88, 110, 3);
                    graphics.drawImage(this.arrowImage, 88, 110, 3);
                    // Entries of layout[0] are read from index 1, so menuItemIndex 0 uses
                    // layout[0][1].
                    if(this.arrowsVisible) {
                        graphics.drawImage(this.frames[this.menuItemIndex], GameConstants.layout[0][this.menuItemIndex + 1][0], GameConstants.layout[0][this.menuItemIndex + 1][1], 20);
                    }

                    graphics.drawImage(this.cursorImage2, 176, GameConstants.layout[0][this.menuItemIndex + 1][1], 24);
                    break;
                case 3:
                    this.paintGameScreen(graphics);
                    break;
                case 5:
                    this.paintPageState(graphics);
                    break;
                case 6:
                    this.paintStateScreen(graphics);
                    break;
                case 11:
                    this.paintMode(graphics);
                    break;
                case 12:
                    // Mode 12 draws the same screen as mode 3 after setting animState to 1.
                    animState = 1;
                    this.paintGameScreen(graphics);
                    break;
                case 13:
                    graphics.drawImage(this.backImage, 88, 110, 3);
                    graphics.drawImage(coverImage, cursorX, cursorY2, 20);
                    break;
                case 15:
                    this.assets.draw(graphics);
                    break;
                case 16:
                    graphics.drawImage(this.backImage, 88, 110, 3);
                    GameConstants.drawText(graphics, "\u5ffd\u7565", 3, 217, 36, 16776960, GameConstants.font, true);
                    break;
                case 17:
                    graphics.drawImage(this.flagImage, 0, 0, 0);
                    this.hudOverlay.draw(graphics);
                    GameConstants.drawText(graphics, "\u8fd4\u56de", 173, 217, 40, 16776960, GameConstants.font, true);
                    break;
                case 18:
                    graphics.drawImage(this.difficultyImage, 88, 110, 3);
                    // A cursorIndex outside 0 to 2 draws the background with no highlight.
                    switch(this.cursorIndex) {
                        case 0:
                            graphics.drawImage(this.difficulty1Image, 86, 83, 3);
                            break;
                        case 1:
                            graphics.drawImage(this.cursorImage, 88, 109, 3);
                            break;
                        case 2:
                            graphics.drawImage(this.difficulty3Image, 88, 137, 3);
                    }

                    graphics.drawImage(this.leftButton, 0, 220, 36);
                    graphics.drawImage(this.logoImage, 176, 220, 40);
                    break;
                case 19:
                    GameConstants.fillRect(graphics, 0, 0, 176, 220, 0);
                    if(this.musicOn) {
                        graphics.drawImage(this.dialogOnImage, 88, 110, 3);
                    } else {
                        graphics.drawImage(this.dialogOffImage, 88, 110, 3);
                    }

                    graphics.drawImage(this.leftButton, 0, 220, 36);
                    graphics.drawImage(this.logoImage, 176, 220, 40);
                    break;
                case 30:
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 176, 220);
                    graphics.setColor(-1);
                    graphics.setFont(GameConstants.font);
                    graphics.drawString("是否退出？", 88, 110, 17);
                    graphics.drawString("是", 0, 220, 36);
                    graphics.drawString("否", 176, 220, 40);
                    break;
                case 31:
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 176, 220);
                    graphics.setColor(-1);
                    // The image is loaded on the first paint in mode 31 and reused afterwards.
                    if(this.exitImage == null) {
                        this.exitImage = GameConstants.loadImage("last");
                    }

                    graphics.drawImage(this.exitImage, 88, 110, 3);
                    graphics.drawString("确定", 0, 220, 36);
                    graphics.drawString("退出", 176, 220, 40);
                    break;
                default:
                    break;
            }

            // After game drawing, the translation is undone and the clip widened to 360x640, so
            // bigLcdImage is drawn last at the surface origin over everything. It must be set
            // before any paint outside the suspended state, because Graphics.drawImage throws
            // NullPointerException on a null image.
            graphics.setClip(0, 0, 176, 220);
            graphics.translate(-GameConstants.screenOffset[0], -GameConstants.screenOffset[1]);
            graphics.setClip(0, 0, 360, 640);
            graphics.drawImage(this.bigLcdImage, 0, 0, 0);
        }
    }

    /**
     * Returns on the first active sprite among the five slots and false only if none are active.
     */
    private static boolean anyLayerActive() {
        for(int i = 0; i < 5; ++i) {
            if (blockSprites[i].active) {
                return true;
            }
        }

        return false;
    }

}
