/*
 * Shows a grid with one preview per border shape named in SettingsStore.shapeNames, each a profile
 * picture framed in that shape. A tap passes the shape name and position to the owning
 * PersonalActivity and dismisses the dialog hosting the grid. Each bind loads the profile image
 * again, uses a built-in picture if that fails, frames it with the profile's border color and
 * width, and has Glide load the result at 200 by 200.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.PersonalActivity;

import app.data.model.BackgroundItem;
import app.data.model.PersonProfile;
import app.dialog.GenderIconDialog;
import app.ui.holder.ImageRowRefs;
import app.util.AppUtils;
import app.util.AvatarLoader;
import app.util.SettingsStore;

public class ShapeAdapter extends ArrayAdapter<BackgroundItem> {

    private Activity activity;
    private GenderIconDialog dialog;
    private boolean female;

    public ShapeAdapter(Activity context, GenderIconDialog dialog, boolean female, int resource) {
        super(context, resource);
        activity = context;
        this.dialog = dialog;
        this.female = female;
    }

    @Override
    public int getCount() {
        // One cell per shape name.
        return SettingsStore.shapeNames.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageRowRefs holder;
        // parent must be a GridView, or this cast throws.
        GridView gridView = (GridView) parent;
        int itemSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                gridView.getColumnWidth() : gridView.getWidth() / gridView.getNumColumns();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gridview_item_shape, parent, false);
            holder = new ImageRowRefs();
            holder.imageView = convertView.findViewById(R.id.image);
            // The square size is set only when a row is first inflated; recycled rows keep theirs.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemSize, itemSize);
            (holder.imageView).setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ImageRowRefs) convertView.getTag();
        }
        (holder.imageView).setOnClickListener(new View.OnClickListener() {
            // Set again on every bind, so a recycled row reports its current position; activity
            // must be a PersonalActivity.
            @Override
            public void onClick(View v) {
                ((PersonalActivity) activity).setBorder(SettingsStore.shapeNames[position], position);
                dialog.dismiss();
            }
        });

        PersonProfile profile;
        // When female is true, the boy profile supplies image and border settings and the fallback
        // is the girl picture; when false, the reverse.
        if (female) {
            profile = SettingsStore.getInstance().getBoyProfile();
        } else {
            profile = SettingsStore.getInstance().getGirlProfile();
        }

        // Loaded again on every bind; nothing here caches it.
        Bitmap bitmap = AppUtils.loadBitmap(activity.getApplicationContext(), profile.getImagePath());
        if (bitmap == null) {
            if (female) {
                bitmap = AppUtils.getBitmapFromResource(activity.getApplicationContext(), R.mipmap.girl);
            } else bitmap = AppUtils.getBitmapFromResource(activity.getApplicationContext(), R.mipmap.boy);
        }

        // The shape is applied before Glide gets the bitmap; override only sets Glide's target
        // size.
        Glide.with(activity.getApplicationContext())
                .load(AvatarLoader.frameBitmap(activity.getApplicationContext(), bitmap,
                        profile.getBorderColor(), profile.getBorderWidth(),
                        SettingsStore.shapeNames[position]))
                .apply(new RequestOptions().override(200, 200)).into(holder.imageView);
        return convertView;
    }
}
