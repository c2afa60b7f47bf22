/*
 * Chooses each falling piece and the byte value it is coloured with. start builds the bag from
 * GameSettings.speedLevel, creates one shared instance per piece type, sorts them into weighted
 * pools by GameSettings.difficulty, and installs a placeholder current piece. After that, advance
 * and prepareNext take pieces from the pools through randomPiece and take values from the bag
 * through nextBagValue. The bag, its cursor bagIndex and the current and next piece references are
 * state shared by all these calls. fillBag is public and rebuilds the bag from the current
 * speedLevel, reshuffling and recolouring the staged next piece when one exists.
 */
package com.rennorio.crazybricks.game;

import com.badlogic.gdx.math.MathUtils;
import com.rennorio.crazybricks.ui.game.PieceController;
import com.rennorio.crazybricks.pieces.ArchPiece;
import com.rennorio.crazybricks.pieces.ArrowPiece;
import com.rennorio.crazybricks.pieces.BarPiece;
import com.rennorio.crazybricks.pieces.BounceBrick;
import com.rennorio.crazybricks.pieces.CurvePiece;
import com.rennorio.crazybricks.pieces.DefaultBrick;
import com.rennorio.crazybricks.pieces.DiagonalPiece;
import com.rennorio.crazybricks.pieces.DominoPiece;
import com.rennorio.crazybricks.pieces.FastBrick;
import com.rennorio.crazybricks.pieces.FlipLPiece;
import com.rennorio.crazybricks.pieces.FullBlockPiece;
import com.rennorio.crazybricks.pieces.GhostBrick;
import com.rennorio.crazybricks.pieces.GlassBrick;
import com.rennorio.crazybricks.pieces.GrowBrick;
import com.rennorio.crazybricks.pieces.HookPiece;
import com.rennorio.crazybricks.pieces.IronBrick;
import com.rennorio.crazybricks.pieces.LaserBrick;
import com.rennorio.crazybricks.pieces.LinePiece;
import com.rennorio.crazybricks.pieces.LongBarPiece;
import com.rennorio.crazybricks.pieces.MagnetBrick;
import com.rennorio.crazybricks.pieces.MovingBrick;
import com.rennorio.crazybricks.pieces.PlusPiece;
import com.rennorio.crazybricks.pieces.RingPiece;
import com.rennorio.crazybricks.pieces.RingSquarePiece;
import com.rennorio.crazybricks.pieces.ShrinkBrick;
import com.rennorio.crazybricks.pieces.SinglePiece;
import com.rennorio.crazybricks.pieces.SkewPiece;
import com.rennorio.crazybricks.pieces.SplitBrick;
import com.rennorio.crazybricks.pieces.SquarePiece;
import com.rennorio.crazybricks.pieces.StickyBrick;
import com.rennorio.crazybricks.pieces.TimerBrick;
import com.rennorio.crazybricks.pieces.TwistPiece;
import com.rennorio.crazybricks.pieces.WarpBrick;
import com.rennorio.crazybricks.pieces.XPiece;
import com.rennorio.crazybricks.pieces.ZigPiece;
import com.rennorio.crazybricks.gameplay.GameSession;
import com.rennorio.crazybricks.settings.GameSettings;

import java.util.ArrayList;
import java.util.Collections;

public class BrickSpawner {

    /**
     * Byte values handed out in order by nextBagValue and passed to the pieces' setColor and
     * setNextColor. Every case of fillBag leaves exactly three entries.
     */
    private ArrayList<Byte> bag = new ArrayList<>();
    /**
     * Weighted pools filled by createPieces. randomPiece picks uniformly inside whichever pool its
     * roll selects. The pools hold shared instances, so consecutive picks can return the very same
     * object.
     */
    private ArrayList<PieceController> commonPieces = new ArrayList<>();
    private ArrayList<PieceController> advancedPieces = new ArrayList<>();
    private ArrayList<PieceController> hardPieces = new ArrayList<>();
    private ArrayList<PieceController> specialPieces = new ArrayList<>();
    private GameSession gameSession;
    /**
     * Each piece field holds the single instance createPieces builds for the current difficulty.
     * Types not used at that difficulty stay null, and pieceForId then returns null for their ids.
     */
    private GlassBrick glassBrick;
    private DominoPiece dominoPiece;
    private LinePiece linePiece;
    private SinglePiece singlePiece;
    private MovingBrick movingBrick;
    private DiagonalPiece diagonalPiece;
    private FullBlockPiece fullBlockPiece;
    private TimerBrick timerBrick;
    private MagnetBrick magnetBrick;
    private GhostBrick ghostBrick;
    private LaserBrick laserBrick;
    private IronBrick ironBrick;
    private TwistPiece twistPiece;
    private BarPiece barPiece;
    /**
     * Cursor at the bag value handed out last; -1 means none has been drawn since the last reset.
     * The field starts at 0, so until something resets it the first draw reads index 1.
     */
    private byte bagIndex;
    /**
     * Piece in play. start sets a bare PieceController here until advance replaces it with a
     * pooled instance.
     */
    private PieceController currentPiece;
    /**
     * Pending piece whose colour is staged through setNextColor. It is null until prepareNext or
     * setNextPiece sets it, and advance and reshuffle both branch on that null.
     */
    private PieceController nextPiece;
    private SquarePiece squarePiece;
    private HookPiece hookPiece;
    private CurvePiece curvePiece;
    private LongBarPiece longBarPiece;
    private SkewPiece skewPiece;
    private ZigPiece zigPiece;
    private ArrowPiece arrowPiece;
    private FlipLPiece flipLPiece;
    private PlusPiece plusPiece;
    private FastBrick fastBrick;
    private SplitBrick splitBrick;
    private GrowBrick growBrick;
    private ArchPiece archPiece;
    private RingSquarePiece ringSquarePiece;
    private RingPiece ringPiece;
    private XPiece xPiece;
    private ShrinkBrick shrinkBrick;
    private WarpBrick warpBrick;
    private StickyBrick stickyBrick;
    private BounceBrick bounceBrick;
    private DefaultBrick defaultBrick;

    public BrickSpawner(GameSession gameSession) {
        this.gameSession = gameSession;
    }

    /**
     * Shuffles the bag, restarts the cursor and stages the first value of the new order on
     * nextPiece, so the cursor ends at 0 and the next draw reads index 1. With no next piece it
     * does nothing at all, which leaves the bag in the order fillBag wrote it and bagIndex where
     * it was.
     */
    private void reshuffle() {
        if (nextPiece != null) {
            Collections.shuffle(bag);
            bagIndex = -1;
            // This draws a value right away, so the staged colour always comes from the freshly
            // shuffled bag and not from the old one.
            nextPiece.setNextColor(nextBagValue());
        }
    }

    /**
     * Builds the pools for GameSettings.difficulty. EASY fills only the 7 common pieces, MEDIUM
     * adds 4 special and 8 advanced pieces, and HARD adds a further 16 hard ones. The lists are
     * appended to and never cleared, so each call adds another set of fresh instances.
     */
    private void createPieces() {

        switch (GameSettings.difficulty) {
            case EASY:
                squarePiece = new SquarePiece(gameSession);
                hookPiece = new HookPiece(gameSession);
                curvePiece = new CurvePiece(gameSession);
                skewPiece = new SkewPiece(gameSession);
                zigPiece = new ZigPiece(gameSession);
                arrowPiece = new ArrowPiece(gameSession);
                longBarPiece = new LongBarPiece(gameSession);
                commonPieces.add(squarePiece);
                commonPieces.add(hookPiece);
                commonPieces.add(curvePiece);
                commonPieces.add(skewPiece);
                commonPieces.add(zigPiece);
                commonPieces.add(arrowPiece);
                commonPieces.add(longBarPiece);
                break;
            case MEDIUM:
                squarePiece = new SquarePiece(gameSession);
                hookPiece = new HookPiece(gameSession);
                curvePiece = new CurvePiece(gameSession);
                longBarPiece = new LongBarPiece(gameSession);
                skewPiece = new SkewPiece(gameSession);
                zigPiece = new ZigPiece(gameSession);
                arrowPiece = new ArrowPiece(gameSession);
                flipLPiece = new FlipLPiece(gameSession);
                plusPiece = new PlusPiece(gameSession);
                fastBrick = new FastBrick(gameSession);
                splitBrick = new SplitBrick(gameSession);
                growBrick = new GrowBrick(gameSession);
                ironBrick = new IronBrick(gameSession);
                // On MEDIUM and HARD this instance is also what pieceForId returns for unmatched
                // ids. On EASY it is never built.
                defaultBrick = new DefaultBrick(gameSession);
                glassBrick = new GlassBrick(gameSession);
                dominoPiece = new DominoPiece(gameSession);
                linePiece = new LinePiece(gameSession);
                singlePiece = new SinglePiece(gameSession);
                movingBrick = new MovingBrick(gameSession);
                commonPieces.add(squarePiece);
                commonPieces.add(hookPiece);
                commonPieces.add(curvePiece);
                commonPieces.add(skewPiece);
                commonPieces.add(zigPiece);
                commonPieces.add(arrowPiece);
                commonPieces.add(longBarPiece);
                specialPieces.add(dominoPiece);
                specialPieces.add(linePiece);
                specialPieces.add(singlePiece);
                specialPieces.add(movingBrick);
                advancedPieces.add(flipLPiece);
                advancedPieces.add(plusPiece);
                advancedPieces.add(fastBrick);
                advancedPieces.add(splitBrick);
                advancedPieces.add(growBrick);
                advancedPieces.add(ironBrick);
                advancedPieces.add(defaultBrick);
                advancedPieces.add(glassBrick);
                break;
            case HARD:
                squarePiece = new SquarePiece(gameSession);
                hookPiece = new HookPiece(gameSession);
                curvePiece = new CurvePiece(gameSession);
                longBarPiece = new LongBarPiece(gameSession);
                skewPiece = new SkewPiece(gameSession);
                zigPiece = new ZigPiece(gameSession);
                arrowPiece = new ArrowPiece(gameSession);
                flipLPiece = new FlipLPiece(gameSession);
                plusPiece = new PlusPiece(gameSession);
                fastBrick = new FastBrick(gameSession);
                splitBrick = new SplitBrick(gameSession);
                growBrick = new GrowBrick(gameSession);
                archPiece = new ArchPiece(gameSession);
                ringSquarePiece = new RingSquarePiece(gameSession);
                ringPiece = new RingPiece(gameSession);
                xPiece = new XPiece(gameSession);
                shrinkBrick = new ShrinkBrick(gameSession);
                warpBrick = new WarpBrick(gameSession);
                stickyBrick = new StickyBrick(gameSession);
                bounceBrick = new BounceBrick(gameSession);
                defaultBrick = new DefaultBrick(gameSession);
                glassBrick = new GlassBrick(gameSession);
                dominoPiece = new DominoPiece(gameSession);
                linePiece = new LinePiece(gameSession);
                singlePiece = new SinglePiece(gameSession);
                movingBrick = new MovingBrick(gameSession);
                diagonalPiece = new DiagonalPiece(gameSession);
                fullBlockPiece = new FullBlockPiece(gameSession);
                timerBrick = new TimerBrick(gameSession);
                ironBrick = new IronBrick(gameSession);
                magnetBrick = new MagnetBrick(gameSession);
                laserBrick = new LaserBrick(gameSession);
                ghostBrick = new GhostBrick(gameSession);
                twistPiece = new TwistPiece(gameSession);
                barPiece = new BarPiece(gameSession);
                commonPieces.add(squarePiece);
                commonPieces.add(hookPiece);
                commonPieces.add(curvePiece);
                commonPieces.add(skewPiece);
                commonPieces.add(zigPiece);
                commonPieces.add(arrowPiece);
                commonPieces.add(longBarPiece);
                specialPieces.add(dominoPiece);
                specialPieces.add(linePiece);
                specialPieces.add(singlePiece);
                specialPieces.add(movingBrick);
                advancedPieces.add(flipLPiece);
                advancedPieces.add(plusPiece);
                advancedPieces.add(fastBrick);
                advancedPieces.add(splitBrick);
                advancedPieces.add(growBrick);
                advancedPieces.add(ironBrick);
                advancedPieces.add(defaultBrick);
                advancedPieces.add(glassBrick);
                hardPieces.add(archPiece);
                hardPieces.add(ringSquarePiece);
                hardPieces.add(ringPiece);
                hardPieces.add(xPiece);
                hardPieces.add(shrinkBrick);
                hardPieces.add(warpBrick);
                hardPieces.add(stickyBrick);
                hardPieces.add(bounceBrick);
                hardPieces.add(diagonalPiece);
                hardPieces.add(fullBlockPiece);
                hardPieces.add(timerBrick);
                hardPieces.add(ghostBrick);
                hardPieces.add(magnetBrick);
                hardPieces.add(laserBrick);
                hardPieces.add(twistPiece);
                hardPieces.add(barPiece);
                break;
        }
    }

    // Rolls 1..100 to choose which piece group the next piece comes from.
    private PieceController randomPiece() {
        int chance;
        switch (GameSettings.difficulty) {
            case EASY:
                // EASY has no roll and picks uniformly over the 7 common pieces.
                // MathUtils.random(n) includes n, so size() - 1 keeps the index in range.
                return commonPieces.get(MathUtils.random(commonPieces.size() - 1));
            case MEDIUM:
                // The inclusive 1..100 roll splits as 10% special (1–10), 10% advanced (11–20) and
                // 80% common (21–100). A roll of 15, for example, yields an advanced piece.
                chance = MathUtils.random(1, 100);
                if (chance >= 1 && chance <= 10) {
                    return specialPieces.get(MathUtils.random(specialPieces.size() - 1));
                } else if (chance > 10 && chance <= 20) {
                    return advancedPieces.get(MathUtils.random(advancedPieces.size() - 1));
                } else {
                    return commonPieces.get(MathUtils.random(commonPieces.size() - 1));
                }
            default:
                // HARD, and any difficulty not matched above, splits the roll as 10% special
                // (1–10), 10% hard (11–20), 10% advanced (21–30) and 70% common (31–100). A roll
                // of 25 yields an advanced piece and a roll of 31 a common one.
                chance = MathUtils.random(1, 100);
                if (chance >= 1 && chance <= 10) {
                    return specialPieces.get(MathUtils.random(specialPieces.size() - 1));
                } else if (chance > 10 && chance <= 20) {
                    return hardPieces.get(MathUtils.random(hardPieces.size() - 1));
                } else if (chance > 20 && chance <= 30) {
                    return advancedPieces.get(MathUtils.random(advancedPieces.size() - 1));
                } else {
                    return commonPieces.get(MathUtils.random(commonPieces.size() - 1));
                }
        }
    }

    /**
     * Maps an id to the shared instance built by createPieces, so the result is the same object
     * randomPiece hands out. Ids 1 to 35 are matched except 29. Id 29, 0, negative ids and ids
     * above 35 return defaultBrick. On EASY only ids 13, 9, 10, 6, 17, 28 and 22 give a piece and
     * all others give null. On MEDIUM the types built only for HARD give null.
     */
    public PieceController pieceForId(final byte pieceId) {

        switch (pieceId) {
            case 13:
                return squarePiece;
            case 9:
                return hookPiece;
            case 10:
                return curvePiece;
            case 6:
                return longBarPiece;
            case 17:
                return skewPiece;
            case 28:
                return zigPiece;
            case 22:
                return arrowPiece;
            case 1:
                return flipLPiece;
            case 15:
                return plusPiece;
            case 24:
                return growBrick;
            case 20:
                return shrinkBrick;
            case 11:
                return splitBrick;
            case 23:
                return fastBrick;
            case 2:
                return movingBrick;
            case 21:
                return stickyBrick;
            case 27:
                return bounceBrick;
            case 12:
                return warpBrick;
            case 4:
                return singlePiece;
            case 8:
                return linePiece;
            case 7:
                return dominoPiece;
            case 16:
                return fullBlockPiece;
            case 19:
                return diagonalPiece;
            case 31:
                return ghostBrick;
            case 18:
                return glassBrick;
            case 30:
                return magnetBrick;
            case 33:
                return ironBrick;
            case 32:
                return laserBrick;
            case 26:
                return xPiece;
            case 25:
                return timerBrick;
            case 5:
                return archPiece;
            case 14:
                return ringSquarePiece;
            case 3:
                return ringPiece;
            case 34:
                return twistPiece;
            case 35:
                return barPiece;
            default:
                return defaultBrick;
        }
    }

    public PieceController getCurrentPiece() {
        return currentPiece;
    }

    public PieceController getNextPiece() {
        return nextPiece;
    }

    /**
     * Steps the cursor forward and returns that entry. Past the end it wraps to 0 without
     * reshuffling, so the bag repeats the same order until fillBag or reshuffle changes it. For
     * example, after a level-0 fill sets the cursor to -1, draws read indices 0, 1, 2, 0 and so
     * on. On an empty bag the get throws IndexOutOfBoundsException.
     */
    public byte nextBagValue() {
        ++bagIndex;
        if (bagIndex >= bag.size()) {
            bagIndex = 0;
        }
        return bag.get(bagIndex);
    }

    /**
     * fillBag runs before anything draws a bag value, so the bag is filled before first use
     * whenever speedLevel is within 0..34.
     */
    public void start() {
        // On a fresh spawner nextPiece is null here, so levels 5..34 leave the bag unshuffled with
        // bagIndex at 0. At level 5 the draws are then 7, 3, 4, 7 and so on.
        fillBag();
        // Must finish before advance or prepareNext, because randomPiece reads the pools filled
        // here.
        createPieces();
        // A placeholder that is not one of the pooled instances. Nothing here gives it a bag
        // value.
        currentPiece = new PieceController();
    }

    /**
     * Picks three bag values by speedLevel. Any value outside 0..34 leaves the bag unchanged,
     * and it stays empty if it was never filled. Cases 0–4 shuffle and reset here directly, even
     * while nextPiece is null. The later cases go through reshuffle, which also gives nextPiece a
     * new colour.
     */
    public void fillBag() {
        switch (GameSettings.speedLevel) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // Clearing before adding keeps each bag at exactly three values. That way a
                // bagIndex of 0..2 left over from an earlier bag stays in range when reshuffle
                // skips its reset.
                bag.clear();
                bag.add((byte) 5);
                bag.add((byte) 6);
                bag.add((byte) 8);
                Collections.shuffle(bag);
                // Set to -1 because nextBagValue increments before reading, so the first draw
                // reads index 0.
                bagIndex = -1;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                bag.clear();
                bag.add((byte) 4);
                bag.add((byte) 7);
                bag.add((byte) 3);
                // When nextPiece is set, the new bag's first value is staged on it here, and the
                // following draw reads index 1.
                reshuffle();
                break;
            case 10:
                bag.clear();
                bag.add((byte) 2);
                bag.add((byte) 1);
                bag.add((byte) 8);
                reshuffle();
                break;
            case 11:
                bag.clear();
                bag.add((byte) 5);
                bag.add((byte) 6);
                bag.add((byte) 3);
                reshuffle();
                break;
            case 12:
                bag.clear();
                bag.add((byte) 4);
                bag.add((byte) 1);
                bag.add((byte) 8);
                reshuffle();
                break;
            case 13:
                bag.clear();
                bag.add((byte) 2);
                bag.add((byte) 7);
                bag.add((byte) 3);
                reshuffle();
                break;
            case 14:
                bag.clear();
                bag.add((byte) 5);
                bag.add((byte) 1);
                bag.add((byte) 8);
                reshuffle();
                break;
            case 15:
                bag.clear();
                bag.add((byte) 4);
                bag.add((byte) 2);
                bag.add((byte) 6);
                reshuffle();
                break;
            case 16:
                bag.clear();
                bag.add((byte) 7);
                bag.add((byte) 1);
                bag.add((byte) 3);
                reshuffle();
                break;
            case 17:
                bag.clear();
                bag.add((byte) 5);
                bag.add((byte) 4);
                bag.add((byte) 8);
                reshuffle();
                break;
            case 18:
                bag.clear();
                bag.add((byte) 2);
                bag.add((byte) 7);
                bag.add((byte) 6);
                reshuffle();
                break;
            case 19:
                bag.clear();
                bag.add((byte) 4);
                bag.add((byte) 8);
                bag.add((byte) 3);
                reshuffle();
                break;
            case 20:
                bag.clear();
                bag.add((byte) 2);
                bag.add((byte) 1);
                bag.add((byte) 6);
                reshuffle();
                break;
            case 21:
                bag.clear();
                bag.add((byte) 5);
                bag.add((byte) 7);
                bag.add((byte) 8);
                reshuffle();
                break;
            case 22:
                bag.clear();
                bag.add((byte) 4);
                bag.add((byte) 1);
                bag.add((byte) 3);
                reshuffle();
                break;
            case 23:
                bag.clear();
                bag.add((byte) 7);
                bag.add((byte) 8);
                bag.add((byte) 6);
                reshuffle();
                break;
            case 24:
                bag.clear();
                bag.add((byte) 5);
                bag.add((byte) 4);
                bag.add((byte) 3);
                reshuffle();
                break;
            case 25:
                bag.clear();
                bag.add((byte) 2);
                bag.add((byte) 1);
                bag.add((byte) 7);
                reshuffle();
                break;
            case 26:
                bag.clear();
                bag.add((byte) 4);
                bag.add((byte) 8);
                bag.add((byte) 6);
                reshuffle();
                break;
            case 27:
                bag.clear();
                bag.add((byte) 5);
                bag.add((byte) 2);
                bag.add((byte) 1);
                reshuffle();
                break;
            case 28:
                bag.clear();
                bag.add((byte) 7);
                bag.add((byte) 6);
                bag.add((byte) 3);
                reshuffle();
                break;
            case 29:
                bag.clear();
                bag.add((byte) 4);
                bag.add((byte) 2);
                bag.add((byte) 8);
                reshuffle();
                break;
            case 30:
                bag.clear();
                bag.add((byte) 5);
                bag.add((byte) 7);
                bag.add((byte) 1);
                reshuffle();
                break;
            case 31:
                bag.clear();
                bag.add((byte) 2);
                bag.add((byte) 8);
                bag.add((byte) 6);
                reshuffle();
                break;
            case 32:
                bag.clear();
                bag.add((byte) 5);
                bag.add((byte) 4);
                bag.add((byte) 7);
                reshuffle();
                break;
            case 33:
                bag.clear();
                bag.add((byte) 2);
                bag.add((byte) 1);
                bag.add((byte) 3);
                reshuffle();
                break;
            case 34:
                bag.clear();
                bag.add((byte) 5);
                bag.add((byte) 4);
                bag.add((byte) 1);
                reshuffle();
                break;
        }
    }

    /**
     * Makes the next piece current. With nothing staged, it picks a pooled piece and colours it
     * straight from the bag. Otherwise nextPiece adopts its staged colour through takeNextColor
     * and its reference moves into currentPiece. nextPiece is not cleared, so both fields point at
     * one object until prepareNext or setNextPiece replaces it.
     */
    public void advance() {
        if (nextPiece == null) {
            currentPiece = randomPiece();
            currentPiece.setColor(nextBagValue());
        } else {
            nextPiece.takeNextColor();
            currentPiece = nextPiece;
        }
    }

    /**
     * Picks a pooled piece and stages one bag value on it through setNextColor, using up one value
     * per call. The pick may be the same instance as currentPiece, in which case the staged value
     * lands on the piece in play.
     */
    public void prepareNext() {
        if (nextPiece == null) {
            nextPiece = new PieceController();
        }
        nextPiece = randomPiece();
        nextPiece.setNextColor(nextBagValue());
    }

    public void setCurrentPiece(final PieceController currentPiece) {
        this.currentPiece = currentPiece;
    }

    /**
     * Passing null makes the next advance pick and colour a fresh piece, and makes reshuffle skip
     * its shuffle.
     */
    public void setNextPiece(final PieceController nextPiece) {
        this.nextPiece = nextPiece;
    }
}
