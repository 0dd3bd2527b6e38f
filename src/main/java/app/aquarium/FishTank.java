/*
 * Runs the whole aquarium: it loads frame sets and the stored fish records, spawns a Fish per
 * record, and owns pools of bubbles and ripples that it reuses. start must be called before
 * drawing, adding or retargeting, since it creates the fish list; reload and onFishChanged rebuild
 * that list from storage. The host calls advanceFishFrames, retargetFish, spawnBubbles and
 * spawnRipples on its own schedule and the draw methods on each frame, and these read x, y, alpha
 * and running straight from the animated objects. Positions are chosen inside a round portrait
 * tank of portraitSize pixels or, when landscape is set, in a band between landscapeWidth above
 * and landscapeHeight below.
 */
package app.aquarium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.daldero.loveboxsecret.R;

import app.data.model.FishItem;
import app.util.AppUtils;
import app.util.PremiumManager;
import app.util.RealmStore;
import app.util.SettingsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FishTank {
    Bitmap bubbleBitmap;
    Rect bubbleRect;
    /**
     * Grows only when needed; inactive bubbles are reused before new ones are added.
     */
    List<Bubble> bubbles;
    private Context context;
    List<Fish> fish;
    /**
     * Keyed by fish type 1 to 6, as filled in by loadFishFrames.
     */
    Map<Integer, FrameSet> fishFrames;
    List<FishItem> fishRecords;
    public boolean landscape;
    /**
     * In landscape, landscapeWidth serves as the top y of the swim band and landscapeHeight as its
     * bottom.
     */
    public int landscapeHeight;
    public int landscapeWidth;
    /**
     * Side of the portrait tank in pixels (194 dp). It is also the horizontal extent in landscape.
     */
    public int portraitSize;
    private Random random;
    /**
     * Holds at most five animators; spawnRipples never adds a sixth.
     */
    List<BurstAnimator> ripples;
    /**
     * Guards start so the fish list is built only once.
     */
    boolean started;
    Bitmap waveBitmap;
    Rect waveRect;

    public FishTank(Context context) {
        this.ripples = new ArrayList<>();
        this.bubbles = new ArrayList<>();
        this.random = new Random();
        this.portraitSize = 0;
        this.landscapeHeight = 1;
        this.landscapeWidth = 0;
        this.landscape = false;
        this.started = false;
        this.context = context;
        // Must come before loadFishRecords, which queries this store.
        RealmStore.getInstance().initRealm(context);
        this.portraitSize = (int)AppUtils.dpToPx(194.0F, context);
        this.bubbleBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bubble);
        this.waveBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.wave);
        this.bubbleRect = new Rect(0, 0, this.bubbleBitmap.getWidth(), this.bubbleBitmap.getHeight());
        this.waveRect = new Rect(0, 0, this.waveBitmap.getWidth(), this.waveBitmap.getHeight());
        this.loadFishFrames(context);
        // Only fills fishRecords; no Fish exists until start calls spawnFish.
        this.loadFishRecords(context, false);
    }

    /**
     * Euclidean distance truncated to int. It is the divisor of the 300 px speed scale, where 0
     * gives Infinity and the min then holds scale at 1.
     */
    private int distance(int x1, int y1, int x2, int y2) {
        return (int)Math.sqrt(Math.pow((double)(x1 - x2), 2.0D) + Math.pow((double)(y1 - y2), 2.0D));
    }

    private void spawnFish() {
        for (FishItem record : this.fishRecords) {
            // A record type with no entry in fishFrames gives null here, so record types are
            // expected to be 1 to 6.
            FrameSet frameSet = this.fishFrames.get(record.getFishType());
            // Points are used as the fish width in pixels, and the height keeps the frame's aspect
            // ratio.
            int fishWidth = record.getPoints();
            int fishHeight = frameSet.getScaledHeight(fishWidth);
            int halfTank = this.portraitSize / 2;
            int halfHeight = fishHeight / 2;
            int startY;
            if (this.landscape) {
                startY = this.randomBetween(this.landscapeWidth - halfHeight, this.landscapeHeight - fishWidth);
            } else {
                // Portrait example: portraitSize 400 and a 60x30 fish give halfTank 200 and
                // halfHeight 15, so startY is drawn from [185, 340).
                startY = this.randomBetween(halfTank - halfHeight, this.portraitSize - fishWidth);
            }

            // The chosen row limits x to the tank's chord at that height, so the fish starts
            // inside the round tank.
            int[] startRange = this.pointOnEdge(startY, fishWidth);
            int startX = this.randomBetween(startRange[0], startRange[1]);
            int minY;
            int maxY;
            if (this.landscape) {
                minY = this.landscapeWidth - halfHeight;
                maxY = this.landscapeHeight;
            } else {
                minY = halfTank - halfHeight;
                maxY = this.portraitSize;
            }

            int endY = this.randomBetween(minY, maxY - fishWidth);
            int[] endRange = this.pointOnEdge(endY, fishWidth);
            int endX = this.randomBetween(endRange[0], endRange[1]);
            // Landscape trips longer than 300 px get a proportionally smaller speed factor; for
            // example, 600 px gives 0.5.
            float scale = Math.min(1.0F, 300.0F / (float)this.distance(startX, startY, endX, endY));
            int speed;
            if (this.landscape) {
                // Landscape example: scale 0.5 times a roll of 40 gives 20 ms per pixel.
                speed = (int)(scale * this.randomBetween(10, 70));
            } else {
                // Portrait speed is in ms per pixel and grows with width: width 60 and a roll of
                // 50 give 30 ms/px, so bigger fish swim slower.
                speed = this.randomBetween(20, 100) * fishWidth / 100;
            }

            // Continuing the example: 30 ms/px over 200 px gives 6000 ms, a 600 ms rest after each
            // stroke and a frame step every 6 ticks.
            int duration = speed * this.pixelDistance(startX, startY, endX, endY);
            int restDelay = duration / 10;
            int ticksPerFrame = duration / 1000;
            // Trips under 1000 ms would give 0, so frames still step at least once per tick.
            if (ticksPerFrame < 1) {
                ticksPerFrame = 1;
            }

            Fish newFish = new Fish(fishWidth, fishHeight, startX, startY, endX, endY, duration, restDelay, ticksPerFrame, frameSet);
            newFish.startMove();
            this.fish.add(newFish);
        }

    }

    // Horizontal range [left, right] for a row: the padded width in landscape, the chord of the round tank in portrait.
    private int[] pointOnEdge(int y, int size) {
        if (this.landscape) {
            // Landscape ignores y and keeps size pixels of margin on both sides.
            return new int[]{size, this.portraitSize - size};
        }

        int center = this.portraitSize / 2;
        int dy = y - center;
        // The fish must stay size pixels inside the rim, so the usable circle has radius center
        // minus size.
        int radius = center - size;
        // Example: portraitSize 400, size 60 and y 250 give dy 50 and radius 140, and sqrt(19600 -
        // 2500) truncates to 130, so left is 70 and the range is [70, 330]. When |dy| exceeds the
        // radius the root is NaN, which casts to 0 and puts both ends at the center.
        int left = center - (int)Math.sqrt((double)(radius * radius - dy * dy));
        return new int[]{left, this.portraitSize - left};
    }

    // True for fish kinds outside the starter set.
    private boolean isAllowedFish(int fishType, int rank) {
        return ((fishType != 3 || rank != 1) && (fishType != 3 || rank != 2))
                && (fishType != 1 || rank != 1)
                && (fishType != 4 || rank != 1);
    }

    private boolean isRippleSetFull() {
        // Full only once the pool has reached five and every animator is still running; any idle
        // one can be reused.
        if (this.ripples.size() < 5) {
            return false;
        }

        for (BurstAnimator ripple : this.ripples) {
            if (!ripple.running) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same distance as distance(), computed in int arithmetic. The timing code multiplies it by a
     * speed in ms per pixel.
     */
    private int pixelDistance(int x1, int y1, int x2, int y2) {
        return (int)Math.sqrt((double)((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)));
    }

    private void loadFishFrames(Context context) {
        this.fishFrames = new HashMap<>();
        // Each set gets four frames in the order 1, 2, 3, 2 so the stroke plays forward and back,
        // then the same order from the mirrored images. Each middle bitmap is decoded once and
        // added twice.
        FrameSet firstFrames = new FrameSet();
        firstFrames.addFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_1));
        Bitmap middle = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_2);
        firstFrames.addFrame(middle);
        firstFrames.addFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_3));
        firstFrames.addFrame(middle);
        firstFrames.addFlippedFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_h_1));
        middle = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_h_2);
        firstFrames.addFlippedFrame(middle);
        firstFrames.addFlippedFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_h_3));
        firstFrames.addFlippedFrame(middle);
        FrameSet yellowFrames = new FrameSet();
        yellowFrames.addFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_yellow_1));
        middle = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_yellow_2);
        yellowFrames.addFrame(middle);
        yellowFrames.addFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_yellow_3));
        yellowFrames.addFrame(middle);
        yellowFrames.addFlippedFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_yellow_h1));
        middle = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_yellow_h2);
        yellowFrames.addFlippedFrame(middle);
        yellowFrames.addFlippedFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_yellow_h3));
        yellowFrames.addFlippedFrame(middle);
        FrameSet thirdFrames = new FrameSet();
        thirdFrames.addFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_3_1));
        middle = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_3_2);
        thirdFrames.addFrame(middle);
        thirdFrames.addFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_3_3));
        thirdFrames.addFrame(middle);
        thirdFrames.addFlippedFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_3_h_1));
        middle = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_3_h_2);
        thirdFrames.addFlippedFrame(middle);
        thirdFrames.addFlippedFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_3_h_3));
        thirdFrames.addFlippedFrame(middle);
        FrameSet fourthFrames = new FrameSet();
        fourthFrames.addFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_4_1));
        middle = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_4_2);
        fourthFrames.addFrame(middle);
        fourthFrames.addFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_4_3));
        fourthFrames.addFrame(middle);
        fourthFrames.addFlippedFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_4_h_1));
        middle = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_4_h_2);
        fourthFrames.addFlippedFrame(middle);
        fourthFrames.addFlippedFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_4_h_3));
        fourthFrames.addFlippedFrame(middle);
        FrameSet fifthFrames = new FrameSet();
        fifthFrames.addFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_5_1));
        middle = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_5_2);
        fifthFrames.addFrame(middle);
        fifthFrames.addFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_5_3));
        fifthFrames.addFrame(middle);
        fifthFrames.addFlippedFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_5_h_1));
        middle = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_5_h_2);
        fifthFrames.addFlippedFrame(middle);
        fifthFrames.addFlippedFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_5_h_3));
        fifthFrames.addFlippedFrame(middle);
        FrameSet sixthFrames = new FrameSet();
        sixthFrames.addFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_6_1));
        middle = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_6_2);
        sixthFrames.addFrame(middle);
        sixthFrames.addFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_6_3));
        sixthFrames.addFrame(middle);
        sixthFrames.addFlippedFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_6_h_1));
        middle = BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_6_h_2);
        sixthFrames.addFlippedFrame(middle);
        sixthFrames.addFlippedFrame(BitmapFactory.decodeResource(context.getResources(), R.mipmap.fish_6_h_3));
        sixthFrames.addFlippedFrame(middle);
        // These keys match record.getFishType() in spawnFish and addFish.
        this.fishFrames.put(1, firstFrames);
        this.fishFrames.put(2, yellowFrames);
        this.fishFrames.put(3, thirdFrames);
        this.fishFrames.put(4, fourthFrames);
        this.fishFrames.put(5, fifthFrames);
        this.fishFrames.put(6, sixthFrames);
    }

    /**
     * Replaces fishRecords with the active entries for the stored day count, trims them when the
     * user lacks premium, and seeds four starter entries when the list ends up empty.
     */
    private void loadFishRecords(Context context, boolean reload) {
        int dayCount = SettingsStore.getInstance().getDayCount(context);
        if (!reload) {
            this.fishRecords = new ArrayList<>();
        } else {
            this.fishRecords.clear();
        }

        this.fishRecords = RealmStore.getInstance().getActiveEntries(context, dayCount);
        if (!PremiumManager.getInstance().isPremium()) {
            // Without premium only up to four starter fish stay.
            int kept = 0;
            // Walks from the end so that removing by index never shifts an item still to be
            // visited. A record that makes isAllowedFish false is kept while fewer than four are
            // kept, and every other record is removed, so the four kept are the last ones in list
            // order.
            for (int index = this.fishRecords.size() - 1; index >= 0; --index) {
                FishItem record = this.fishRecords.get(index);
                if (kept < 4 && !this.isAllowedFish(record.getFishType(), record.getRank())) {
                    kept++;
                } else {
                    this.fishRecords.remove(index);
                }
            }
        }

        // Seeding runs only while home_ads is below 1. Writing 10 first keeps it from running
        // again unless that value later drops under 1.
        int homeAds = SettingsStore.getPrefInt(context, "home_ads");
        if (this.fishRecords.size() == 0 && homeAds < 1) {
            SettingsStore.putInt(context, "home_ads", 10);
            List<FishItem> starters = new ArrayList<>();
            starters.add(new FishItem(1, 1, 0));
            starters.add(new FishItem(3, 1, 0));
            starters.add(new FishItem(4, 1, 0));
            starters.add(new FishItem(3, 2, 0));
            // Each starter gets its own second: with four starters the stamps run from now - 4 to
            // now - 1, in list order.
            int now = (int)(Calendar.getInstance().getTimeInMillis() / 1000L);

            for (int index = 0; index < starters.size(); ++index) {
                RealmStore.getInstance().insertTimedEntryAt(context, starters.get(index), now - starters.size() + index);
            }

            // Queries again so the seeded entries pass the same day-count filter; the premium trim
            // is not applied to this result.
            this.fishRecords = RealmStore.getInstance().getActiveEntries(context, dayCount);
        }

    }

    /**
     * Adds one fish for a new record, with the same placement and timing as spawnFish. It appends
     * to the list that start creates, so start must have run first.
     */
    public void addFish(FishItem record) {
        FrameSet frameSet = this.fishFrames.get(record.getFishType());
        int fishWidth = record.getPoints();
        int fishHeight = frameSet.getScaledHeight(fishWidth);
        int halfTank = this.portraitSize / 2;
        int halfHeight = fishHeight / 2;
        int startY;
        if (this.landscape) {
            startY = this.randomBetween(this.landscapeWidth - halfHeight, this.landscapeHeight - fishWidth);
        } else {
            startY = this.randomBetween(halfTank - halfHeight, this.portraitSize - fishWidth);
        }

        int[] startRange = this.pointOnEdge(startY, fishWidth);
        int startX = this.randomBetween(startRange[0], startRange[1]);
        int minY;
        int maxY;
        if (this.landscape) {
            minY = this.landscapeWidth - halfHeight;
            maxY = this.landscapeHeight;
        } else {
            minY = halfTank - halfHeight;
            maxY = this.portraitSize;
        }

        int endY = this.randomBetween(minY, maxY - fishWidth);
        int[] endRange = this.pointOnEdge(endY, fishWidth);
        int endX = this.randomBetween(endRange[0], endRange[1]);
        float scale = Math.min(1.0F, 300.0F / (float)this.distance(startX, startY, endX, endY));
        int speed;
        if (this.landscape) {
            speed = (int)(scale * this.randomBetween(10, 70));
        } else {
            speed = this.randomBetween(20, 100) * fishWidth / 100;
        }

        int duration = speed * this.pixelDistance(startX, startY, endX, endY);
        int restDelay = duration / 10;
        int ticksPerFrame = duration / 1000;
        if (ticksPerFrame < 1) {
            ticksPerFrame = 1;
        }

        Fish newFish = new Fish(fishWidth, fishHeight, startX, startY, endX, endY, duration, restDelay, ticksPerFrame, frameSet);
        newFish.startMove();
        this.fish.add(newFish);
    }

    /**
     * Each fish is drawn from its frame set's clip rect (the first frame's size) into a rect at
     * its animated x and y, scaled to width by height; recycled frames are skipped.
     */
    public void drawFish(Canvas canvas, Paint paint) {
        for (Fish item : this.fish) {
            if (!item.currentFrame().isRecycled()) {
                canvas.drawBitmap(item.currentFrame(), item.frameSet.getClipRect(), new Rect(item.x, item.y, item.x + item.width, item.y + item.height), paint);
            }
        }

    }

    public void drawBubbles(Canvas canvas, Paint paint) {
        for (Bubble bubble : this.bubbles) {
            if (bubble.active && !this.bubbleBitmap.isRecycled()) {
                paint.setAlpha(bubble.alpha);
                Rect target = new Rect(bubble.x, bubble.y, bubble.x + bubble.size, bubble.y + bubble.size);
                canvas.drawBitmap(this.bubbleBitmap, this.bubbleRect, target, paint);
            }
        }

        // The paint is shared with the other draws, so full opacity is restored after the
        // per-bubble alpha.
        paint.setAlpha(255);
    }

    public void drawRipples(Canvas canvas, Paint paint) {
        for (BurstAnimator ripple : this.ripples) {
            if (ripple.running && !this.waveBitmap.isRecycled()) {
                // height holds the ripple's vertical center. The wave spans amplitude pixels
                // around it and size pixels across from startX.
                int centerY = ripple.height;
                int amplitude = ripple.amplitude;
                canvas.drawBitmap(this.waveBitmap, this.waveRect, new Rect(ripple.startX, centerY - amplitude / 2, ripple.size + ripple.startX, centerY + amplitude / 2), paint);
            }
        }

    }

    public void spawnBubbles() {
        // chance is 0 to 9. Landscape goes on for 0 to 6 (7 in 10) and portrait for 0 to 3 (4 in
        // 10).
        int chance = this.randomBetween(0, 10);
        if (this.landscape && chance > 6 || !this.landscape && chance > 3) {
            return;
        }

        // randomBetween excludes max, so count is 0 or 1.
        int count = this.randomBetween(0, 2);

        for (int index = 0; index < count; ++index) {
            int size = this.randomBetween(10, this.landscape ? 34 : 20);
            int tankSize = this.portraitSize;
            int half = tankSize / 2;
            int minY;
            int maxY;
            if (this.landscape) {
                minY = this.landscapeHeight / 2;
                maxY = this.landscapeHeight - 26;
            } else {
                // Portrait example at 400: half is 200, so start rows run from 334 up to 374, near
                // the bottom of the tank.
                minY = tankSize - half / 3;
                maxY = tankSize - 26;
            }

            int startY = this.randomBetween(minY, maxY);
            // A margin of 26 px keeps the start inside the tank's chord at that row.
            int[] range = this.pointOnEdge(startY, 26);
            int x = this.randomBetween(range[0], range[1]);
            // At 400, portrait targets fall in [200, 252), near the middle of the tank.
            int targetY = this.landscape ? this.randomBetween(this.landscapeWidth + 26, this.landscapeHeight / 3) : this.randomBetween(half, half + 52);
            // 6 to 17 ms per pixel of rise: 10 ms over 130 px gives 1300 ms.
            int duration = this.randomBetween(6, 18) * Math.abs(targetY - startY);
            boolean reused = false;

            // The first inactive bubble is reused, so the list grows only when every bubble is in
            // flight.
            for (Bubble bubble : this.bubbles) {
                if (!bubble.active) {
                    bubble.reset(size, size, duration, x, startY, targetY);
                    bubble.start();
                    reused = true;
                    break;
                }
            }

            if (!reused) {
                Bubble bubble = new Bubble(size, size, duration, x, startY, targetY);
                this.bubbles.add(bubble);
                bubble.start();
            }
        }

    }

    /**
     * Starts up to two wave bursts of the given width at row y; strong waves are taller and last a
     * shorter time.
     */
    public void spawnRipples(int width, int y, boolean strong) {
        if (this.isRippleSetFull()) {
            return;
        }

        for (int index = 0; index < 2; ++index) {
            // Computed in integer math before being stored as a float: a 200x20 wave bitmap and
            // width 400 give 40.
            float waveHeight = this.waveBitmap.getHeight() * width / this.waveBitmap.getWidth();
            float speedFactor = 1.0F;
            int maxHeight = (int)(waveHeight * (strong ? 1.5F : 1.0F));
            // amplitude falls in [maxHeight/2, maxHeight), and strong raises the cap by half.
            int amplitude = this.randomBetween(maxHeight / 2, maxHeight);
            int startX = this.randomBetween(0, width / 4);
            // A burst starts in the first quarter of the width and ends in the last quarter.
            int endX = this.randomBetween(width * 3 / 4, width);
            // Duration scales with endX: 12 ms per px at endX 350 gives 4200 ms, which strong
            // halves to 2100 ms.
            float travel = this.randomBetween(10, strong ? 14 : 16) * endX;
            if (strong) {
                speedFactor = 0.5F;
            }

            int duration = (int)(travel * speedFactor);
            boolean reused = false;

            for (BurstAnimator ripple : this.ripples) {
                if (!ripple.running) {
                    ripple.init(width, amplitude, y, startX, endX, duration);
                    ripple.start();
                    reused = true;
                    break;
                }
            }

            // With no idle animator, a new one is added only while there are fewer than five, so
            // the second burst can be dropped.
            if (!reused && this.ripples.size() < 5) {
                BurstAnimator ripple = new BurstAnimator();
                ripple.init(width, amplitude, y, startX, endX, duration);
                ripple.start();
                this.ripples.add(ripple);
            }
        }
    }

    public void start() {
        // Later calls do nothing; reload is what rebuilds the fish list.
        if (!this.started) {
            this.started = true;
            this.fish = new ArrayList<>();
            this.spawnFish();
        }
    }

    public int randomBetween(int min, int max) {
        // The result lies in [min, max). When max is not above min it returns min, so an empty or
        // inverted range, such as a collapsed chord, yields min.
        return max <= min ? min : this.random.nextInt(max - min) + min;
    }

    /**
     * Drops every fish and spawns a fresh set from storage. start must have run first so that fish
     * is not null.
     */
    public void reload() {
        this.fish.clear();
        this.loadFishRecords(this.context, true);
        this.spawnFish();
    }

    public void onFishChanged(FishItem record) {
        // The changed record is not used; any change rebuilds the whole tank.
        this.reload();
    }

    public void advanceFishFrames() {
        // Before start the list is null, and this check skips stepping frames.
        if (this.fish != null && this.fish.size() > 0) {
            for (Fish item : this.fish) {
                item.advanceFrame();
            }
        }

    }

    /**
     * Only idle fish get a new path, starting from where they stopped. In portrait, fast narrows
     * the speed roll to 20 to 29; in both modes it multiplies the duration by 0.4. Example: width
     * 60, roll 25 and 200 px give 15 ms/px and 3000 ms, which becomes 1200 ms.
     */
    public void retargetFish(boolean fast) {
        for (Fish item : this.fish) {
            if (!item.animating) {
                int halfTank = this.portraitSize / 2;
                int halfHeight = item.height / 2;
                int endY;
                if (this.landscape) {
                    endY = this.randomBetween(this.landscapeWidth - halfHeight, this.landscapeHeight - item.height);
                } else {
                    endY = this.randomBetween(halfTank - halfHeight, this.portraitSize - item.height);
                }

                int[] range = this.pointOnEdge(endY, item.width);
                int endX = this.randomBetween(range[0], range[1]);
                float ratio = 300.0F / (float)this.distance(item.x, item.y, endX, endY);
                float factor = 1.0F;
                float scale = Math.min(1.0F, ratio);
                float travel = (this.landscape ? (int)(scale * this.randomBetween(10, 70)) : this.randomBetween(20, fast ? 30 : 100) * item.width / 100) * this.pixelDistance(item.x, item.y, endX, endY);
                if (fast) {
                    factor = 0.4F;
                }

                int duration = (int)(travel * factor);
                int restDelay = duration / 10;
                int ticksPerFrame = duration / 1000;
                // As in spawnFish, frames step at least once per tick.
                item.retarget(endX, endY, duration, restDelay, ticksPerFrame < 1 ? 1 : ticksPerFrame);
                item.startMove();
            }
        }

    }
}
