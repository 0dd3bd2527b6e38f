/*
 * Describes one fish: a type, a rank, a size and a point value that depends only on rank, plus an
 * id, a name and a value when built from stored fields. The short constructor derives the sprite
 * from the type, while the long one takes the image id directly. Both constructors apply the same
 * rank-to-points table.
 */
package app.data.model;

import com.daldero.loveboxsecret.R;

public class FishItem {
    private int imageId;
    /**
     * 30, 50, 70 or 100 for ranks 1 to 4; any other rank leaves it at 0.
     */
    private int points;
    private boolean active;
    private int fishId;
    private int rank;
    private int size;
    private String name;
    private int value;
    private int fishType;

    /**
     * The fish type (1 to 6) is resolved to a sprite. Values outside that range leave imageId at
     * 0.
     */
    public FishItem(int fishType, int rank, int size) {
        // A fish built by this constructor starts with fishId 0, a null name and value 0 until the
        // setters change them.
        this.active = true;
        this.fishType = fishType;
        this.rank = rank;
        this.size = size;

        // map type to image resource
        switch (fishType) {
            case 1:
                this.imageId = R.mipmap.fish_2;
                break;
            case 2:
                this.imageId = R.mipmap.fish_yellow_2;
                break;
            case 3:
                this.imageId = R.mipmap.fish_3_2;
                break;
            case 4:
                this.imageId = R.mipmap.fish_4_2;
                break;
            case 5:
                this.imageId = R.mipmap.fish_5_2;
                break;
            case 6:
                this.imageId = R.mipmap.fish_6_2;
        }

        // compute points by rank
        switch (rank) {
            case 1:
                this.points = 30;
                break;
            case 2:
                this.points = 50;
                break;
            case 3:
                this.points = 70;
                break;
            case 4:
                this.points = 100;
        }
    }

    /**
     * The int active argument is not read: a fish built here starts active, and only setActive
     * changes that.
     */
    public FishItem(int fishId, int fishType, int imageId, String name, int rank, int size, int active, int value) {
        this.active = true;
        this.fishId = fishId;
        this.fishType = fishType;
        this.imageId = imageId;
        this.name = name;
        this.rank = rank;
        this.size = size;
        this.value = value;
        // Uses the same table as the other constructor, so for example rank 3 gives 70 points.
        if (rank == 1) {
            this.points = 30;
        } else if (rank == 2) {
            this.points = 50;
        } else if (rank == 3) {
            this.points = 70;
        } else if (rank == 4) {
            this.points = 100;
        }
    }

    public int getFishType() {
        return this.fishType;
    }

    public int getSize() {
        return this.size;
    }

    public int getImageId() {
        return this.imageId;
    }

    public String getName() {
        return this.name;
    }

    public int getPoints() {
        return this.points;
    }

    public int getRank() {
        return this.rank;
    }

    public int getValue() {
        return this.value;
    }

    public int getFishId() {
        return this.fishId;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setFishId(int fishId) {
        this.fishId = fishId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
