package app.common.base;

import com.daldero.loveboxsecret.R;

/**
 * The custom views' attribute sets, as declared in res/values/attrs.xml.
 */
public final class Styleable {
    /** 0 max, 1 min, 2 progress, 3 strokeWidth, 4 color. */
    public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
    /** 0 speed, 1 effect type. */
    public static final int[] GhostFxView = R.styleable.GhostFxView;

    private Styleable() {
    }
}
