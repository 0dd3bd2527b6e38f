/*
 * Backs a color-picker grid inside a ColorDialog with a fixed palette of hex color strings. Each
 * cell is a square sized to the grid's column width and filled with its color. Tapping a cell
 * hands that color string to the host activity's method chosen by mode, and only then dismisses
 * the dialog. The activity passed in must be the type that mode expects, or the click fails on a
 * cast.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.Home2Activity;
import com.daldero.loveboxsecret.activity.PersonalActivity;

import app.data.model.GenderIcon;
import app.dialog.ColorDialog;
import app.ui.holder.RowViewRefs;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The GenderIcon element type is never used. Cells come only from the colors list, because
 * getCount and getView ignore the ArrayAdapter's own storage.
 */
public class ColorGridAdapter extends ArrayAdapter<GenderIcon> {
    private List<String> colors = new ArrayList<>();
    private Activity activity;
    /**
     * This dialog is dismissed after a color is applied.
     */
    private ColorDialog dialog;
    /**
     * The mode picks the action on tap: 1 to 3 and 5 call Home2Activity, 4 calls PersonalActivity,
     * and any other value does nothing.
     */
    private int mode = 0;

    /**
     * The order of add calls sets each color's grid position, top-left first and filling across
     * the rows. The list ends up with 117 entries. Every entry uses the #RRGGBB form that
     * Color.parseColor accepts.
     */
    public ColorGridAdapter(Activity context, ColorDialog dialog, int mode, int textViewResourceId) {
        super(context, textViewResourceId);
        this.activity = context;
        this.dialog = dialog;
        this.mode = mode;
        colors.add("#FFCCCC");
        colors.add("#FFE5CC");
        colors.add("#FFFFCC");
        colors.add("#E5FFCC");
        colors.add("#CCFFCC");
        colors.add("#CCFFE5");
        colors.add("#CCFFFF");
        colors.add("#CCE5FF");
        colors.add("#CCCCFF");
        colors.add("#E5CCFF");
        colors.add("#FFCCFF");
        colors.add("#FFCCE5");

        colors.add("#FFFFFF");
        colors.add("#FF9999");
        colors.add("#FFCC99");
        colors.add("#FFFF99");
        colors.add("#CCFF99");
        colors.add("#99FF99");
        colors.add("#99FFCC");
        colors.add("#99FFFF");
        colors.add("#99CCFF");
        colors.add("#9999FF");
        colors.add("#CC99FF");
        colors.add("#FF99FF");
        colors.add("#FF99CC");

        colors.add("#E0E0E0");
        colors.add("#FF6666");
        colors.add("#FFB266");
        colors.add("#FFFF66");
        colors.add("#B2FF66");
        colors.add("#66FF66");
        colors.add("#66FFB2");
        colors.add("#66FFFF");
        colors.add("#66B2FF");
        colors.add("#6666FF");
        colors.add("#B266FF");
        colors.add("#FF66FF");
        colors.add("#FF66B2");

        colors.add("#C0C0C0");
        colors.add("#FF3333");
        colors.add("#FF9933");
        colors.add("#FFFF33");
        colors.add("#99FF33");
        colors.add("#33FF33");
        colors.add("#33FF99");
        colors.add("#33FFFF");
        colors.add("#3399FF");
        colors.add("#3333FF");
        colors.add("#9933FF");
        colors.add("#FF33FF");
        colors.add("#FF3399");

        colors.add("#A0A0A0");
        colors.add("#FF0000");
        colors.add("#FF8000");
        colors.add("#FFFF00");
        colors.add("#80FF00");
        colors.add("#00FF00");
        colors.add("#00FF80");
        colors.add("#00FFFF");
        colors.add("#0080FF");
        colors.add("#0000FF");
        colors.add("#7F00FF");
        colors.add("#FF00FF");
        colors.add("#FF007F");

        colors.add("#808080");
        colors.add("#CC0000");
        colors.add("#CC6600");
        colors.add("#CCCC00");
        colors.add("#66CC00");
        colors.add("#00CC00");
        colors.add("#00CC66");
        colors.add("#00CCCC");
        colors.add("#0066CC");
        colors.add("#0000CC");
        colors.add("#6600CC");
        colors.add("#CC00CC");
        colors.add("#CC0066");

        colors.add("#606060");
        colors.add("#990000");
        colors.add("#994C00");
        colors.add("#999900");
        colors.add("#4C9900");
        colors.add("#009900");
        colors.add("#00994C");
        colors.add("#009999");
        colors.add("#004C99");
        colors.add("#000099");
        colors.add("#4C0099");
        colors.add("#990099");
        colors.add("#99004C");

        colors.add("#404040");
        colors.add("#660000");
        colors.add("#663300");
        colors.add("#666600");
        colors.add("#336600");
        colors.add("#006600");
        colors.add("#006633");
        colors.add("#006666");
        colors.add("#003366");
        colors.add("#000066");
        colors.add("#330066");
        colors.add("#660066");
        colors.add("#660033");


        colors.add("#202020");
        colors.add("#330000");
        colors.add("#331900");
        colors.add("#333300");
        colors.add("#193300");
        colors.add("#003300");
        colors.add("#003319");
        colors.add("#003333");
        colors.add("#001933");
        colors.add("#000033");
        colors.add("#190033");
        colors.add("#330033");
        colors.add("#330019");
        colors.add("#000000");
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The cell size is read from the parent GridView on every call. It is applied only when a cell
     * is first inflated, so recycled cells keep the size they were created with.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final RowViewRefs holder;
        GridView grid = (GridView) parent;
        int width;
        // getColumnWidth needs API 16. Older devices split the grid width evenly instead, for
        // example 600 px over 6 columns gives 100 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            width = grid.getColumnWidth();
        } else {
            width = grid.getWidth() / grid.getNumColumns();
        }

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.dialog_color_item, parent, false);
            holder = new RowViewRefs();
            holder.rowView = view.findViewById(R.id.view);

            // Passing width for both sides makes each swatch a square.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, width);
            holder.rowView.setLayoutParams(layoutParams);

            view.setTag(holder);
        } else {
            holder = (RowViewRefs) view.getTag();
        }

        // The listener is set again on every bind because a recycled cell may now stand for a
        // different position. The closure captures that position.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each case casts the activity, so a mode whose activity type does not match
                // throws ClassCastException when tapped.
                switch (mode) {
                    case 1:
                        ((Home2Activity) activity).saveTextShadow(colors.get(position), 5);
                        break;
                    case 2:
                        ((Home2Activity) activity).saveTextColor(colors.get(position));
                        // The new color is also used by home-screen widgets, so they are redrawn
                        // here.
                        AppUtils.updateAllWidgets(activity.getApplicationContext());
                        break;
                    case 3:
                        ((Home2Activity) activity).applyFlyOverlayColor(colors.get(position), true);
                        AppUtils.updateAllWidgets(activity.getApplicationContext());
                        break;
                    case 4:
                        ((PersonalActivity) activity).setFrame(colors.get(position), 6);
                        AppUtils.updateAllWidgets(activity.getApplicationContext());
                        break;
                    case 5:
                        ((Home2Activity) activity).saveWaterColor(colors.get(position));
                        break;
                    default:
                        // unknown mode: leave the dialog open
                        return;
                }
                // Reached only after a known mode has applied the color. The default case returns
                // early, so the dialog stays open.
                dialog.dismiss();
            }
        });

        // The cell's background shows the color it will apply when tapped.
        holder.rowView.setBackgroundColor(Color.parseColor(colors.get(position)));
        return view;
    }
}
