/*
 * Lists saved memories newest first and hosts a slide-in editor for creating or changing one.
 * onCreate loads all entries from RealmStore, sizes the banner-ad pool from their count, and hands
 * the list to MemoryAdapter, which sorts it in place and places banners inside some rows. Tapping
 * a row opens MemoryActivity with request code 2, and its edit result reopens the editor filled
 * from editingMemory. The gallery result (code 1) sets imagePath. On save, the shared fields
 * imagePath, memoryTime and editingMemory decide whether RealmStore inserts a new entry or updates
 * the one being edited, and then the adapter refreshes.
 */
package com.daldero.loveboxsecret.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daldero.loveboxsecret.R;

import ads.AdManager;
import ads.BannerAdHandler;
import app.data.model.Message;
import app.dialog.ConfirmDialog;
import app.ui.holder.MediaViewHolder;
import app.util.AppUtils;
import app.util.PremiumManager;
import app.util.RealmStore;
import app.util.SettingsStore;
import app.util.ViewAnimations;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MemoriesActivity extends AppCompatActivity {

    private MemoryAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ImageView bgImage;
    private ImageButton newMemoryButton;
    private RecyclerView recyclerView;
    private RelativeLayout newMemoryLayout = null;
    private TextView dateText;
    private EditText contentEdit;
    private ImageView emptyImage;
    private LinearLayout dateLayout;
    private ImageView chosenImage;
    private ImageButton closeImageButton;
    private ImageButton createButton;
    private TextView titleText;
    LinearLayout emptyLayout;
    private TextView messageText;
    /**
     * Banner handlers created once in onCreate; memory rows index into this list by ad position,
     * and the final memory row takes the last slot.
     */
    private List<BannerAdHandler> adSlots = new ArrayList<>();

    /**
     * Empty means no image is chosen. Saving is refused in that state, and fillEditor uses it to
     * choose between the placeholder and the preview.
     */
    private String imagePath = "";
    /**
     * Time of the memory in the editor, in epoch milliseconds. It is set to now for a new memory
     * and is changed otherwise only by the date and time pickers or by fillEditor.
     */
    long memoryTime = 0;

    /**
     * Null while creating; otherwise the list item last tapped. On save it decides between insert
     * and update, and fillEditor reads its fields.
     */
    private Message editingMemory = null;

    /**
     * Goes through getItemCount, which is zero only when there are no memories, because a
     * non-empty list also counts its footer row.
     */
    private void updateEmptyView() {
        emptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void hideNewMemory() {
        ViewAnimations.slideUpAndHide(newMemoryLayout);
    }


    /**
     * Premium users get no slots and no transition ad. The loop starts at zero on the first call,
     * so onCreate creates exactly total handlers. In a pool of more than three, each handler after
     * the first has a random chance of being built with 2 instead of 1 as its second argument.
     */
    private void addAdSlots(int total) {
        if(!PremiumManager.getInstance().isPremium()) {

            AdManager.getInstance().showAdOnTransition(this);
            int s = adSlots.size() > 0 ? adSlots.size() - 1 : 0;
            for (int x = s; x < total; x++) {
                BannerAdHandler handler = new BannerAdHandler(this, total > 3 && x > 0 && AppUtils.randomInt(0, 10) > 5 ? 2 : 1);
                adSlots.add(handler);
            }
        }
    }

    private void showNewMemory() {
        ViewAnimations.slideIn(newMemoryLayout);
    }

    /**
     * Reached through the edit result of MemoryActivity. It copies the body, image path and time
     * from editingMemory into the editor and the shared fields; when editingMemory is null it
     * keeps the current imagePath and memoryTime. The preview is shown only for a non-empty path
     * and is loaded at 400 by 400 pixels.
     */
    private void fillEditor() {
        ViewAnimations.slideIn(newMemoryLayout);
        titleText.setText(getResources().getString(R.string.memory_edit));
        if (editingMemory != null) {
            contentEdit.setText(editingMemory.getBody());
            imagePath = editingMemory.getImagePath();
            memoryTime = editingMemory.getTimeMillis();
        }
        dateText.setText(AppUtils.formatDateTime(memoryTime));
        if (imagePath.isEmpty()) {
            emptyImage.setVisibility(View.VISIBLE);
            chosenImage.setVisibility(View.GONE);
            closeImageButton.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.GONE);
            chosenImage.setVisibility(View.VISIBLE);
            closeImageButton.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext())
                    .load(new File(imagePath))
                    .apply(new RequestOptions().override(400, 400))
                    .into(chosenImage);
        }
    }

    /**
     * Acts only on RESULT_OK with a non-null intent. Code 1 is the gallery picker started from the
     * empty-image placeholder, and a non-empty image extra becomes the selected image. Code 2 is
     * MemoryActivity, whose edit button returns RESULT_OK, so the editor opens for the memory that
     * was tapped before it was launched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                if (requestCode == 1) {
                    String image = intent.getStringExtra("image");
                    if (!image.isEmpty()) {
                        imagePath = image;
                        Glide.with(getApplicationContext())
                                .load(new File(image))
                                .apply(new RequestOptions().override(400, 400))
                                .into(chosenImage);
                        chosenImage.setVisibility(View.VISIBLE);
                        closeImageButton.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                    }
                } else if (requestCode == 2) {
                    fillEditor();
                }
            }
        }
    }

    /**
     * Back first closes an open editor without saving. The activity finishes as usual only when
     * the editor is absent or hidden.
     */
    @Override
    public void onBackPressed() {
        if (newMemoryLayout == null || newMemoryLayout.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            hideNewMemory();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memories);
        RealmStore.getInstance().ensureProfile(getApplicationContext());
        Typeface typeface = SettingsStore.getInstance().loadTypeface(getApplicationContext());
        bgImage = findViewById(R.id.imgBg);
        bgImage.setImageBitmap(SettingsStore.getInstance().getBackgroundBitmap(getApplicationContext()));
        newMemoryButton = findViewById(R.id.btnNewMemory);
        newMemoryLayout = findViewById(R.id.memory_new_layout);
        dateText = findViewById(R.id.tvMemoryDate);
        contentEdit = findViewById(R.id.edcontent);
        TextView appNameText = findViewById(R.id.tvAppName);
        TextView introText = findViewById(R.id.tvIntro);
        appNameText.setTypeface(typeface);
        introText.setTypeface(typeface);

        dateLayout = findViewById(R.id.btnLNMemDate);
        emptyImage = findViewById(R.id.imgEmpty);
        chosenImage = findViewById(R.id.imgChosen);
        closeImageButton = findViewById(R.id.btnCloseImage);
        createButton = findViewById(R.id.btnCreate);
        titleText = findViewById(R.id.tvMemoryTitle);
        emptyLayout = findViewById(R.id.layoutNodata);
        messageText = findViewById(R.id.tvMessage);
        this.layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        List<Message> list = RealmStore.getInstance().getAllEntries(getApplicationContext());
        // Worked counts: 0 or 1 memory gives 1 slot (t of -1 truncates to 0 in t / 3, and -1 % 3
        // is -1), 4 memories give 2 slots, and 6 or 7 give 3.
        int t = list.size() - 1;
        // roughly one ad slot for every three memories
        addAdSlots(t / 3  + 1+ (t % 3 > 1 ? 1 : 0));
        adapter = new MemoryAdapter(list);
        recyclerView.setAdapter(adapter);
        // An empty list leaves the no-data layout as inflated; later changes go through
        // updateEmptyView.
        if (list.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        }

        // Resets every editor field to a blank new memory timestamped now, so nothing from an
        // earlier edit carries into the next save.
        newMemoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editingMemory = null;
                Calendar cal = Calendar.getInstance();
                memoryTime = cal.getTimeInMillis();
                dateText.setText(AppUtils.formatDateTime(memoryTime));
                contentEdit.setText("");
                titleText.setText(getResources().getString(R.string.memory_new));
                emptyImage.setVisibility(View.VISIBLE);
                chosenImage.setVisibility(View.GONE);
                closeImageButton.setVisibility(View.GONE);
                imagePath = "";
                showNewMemory();
            }
        });
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MemoriesActivity.this, GalleryActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        chosenImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePath = "";
                closeImageButton.setVisibility(View.GONE);
                chosenImage.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
            }
        });
        // Picks a date and then a time, and seeds both dialogs from memoryTime. The new Calendar
        // starts at the current instant, so only year, month, day, hour and minute are replaced,
        // and seconds and milliseconds come from when the date was set. The month stays
        // zero-based, as both Calendar and DatePicker use it. The time dialog runs in 24-hour
        // mode, and memoryTime changes only when a time is set.
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(memoryTime);

                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);

                DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, day);

                        TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                cal.set(Calendar.HOUR_OF_DAY, hour);
                                cal.set(Calendar.MINUTE, minute);
                                memoryTime = cal.getTimeInMillis();
                                dateText.setText(AppUtils.formatDateTime(memoryTime));
                            }
                        };
                        TimePickerDialog timePickerDialog = new TimePickerDialog(MemoriesActivity.this, timeListener, hour, minute, true);
                        timePickerDialog.show();
                    }
                };
                DatePickerDialog datePickerDialog = new DatePickerDialog(MemoriesActivity.this, dateListener, year, month, day);
                datePickerDialog.show();
            }
        });
        // Content must be non-blank after trimming, although the untrimmed text is stored, and an
        // image is required. The first failing check shows its message and leaves the editor open.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (contentEdit.getText().toString().trim().isEmpty()) {
                    messageText.setText(getResources().getString(R.string.memory_require_content));
                } else if (imagePath.isEmpty()) {
                    messageText.setText(getResources().getString(R.string.memory_require_image));
                } else {
                    messageText.setText("");
                    // When editing, the new values are written onto editingMemory and saved by its
                    // id, and then the adapter copies them and re-sorts.
                    if (editingMemory != null) {
                        editingMemory.setBody(contentEdit.getText().toString());
                        editingMemory.setTimeMillis(memoryTime);
                        editingMemory.setImagePath(imagePath);
                        RealmStore.getInstance().updateEntryFields(getApplicationContext(),
                                editingMemory.getMessageId(),
                                editingMemory.getBody(),
                                editingMemory.getImagePath(),
                                editingMemory.getTimeMillis());
                        adapter.updateItem(editingMemory);
                    } else {
                        // A new entry takes the id returned by insertEntry, so later edits and
                        // deletes of it can find it by that id.
                        Message m = new Message(0, contentEdit.getText().toString(), imagePath, "", 0L, 0L, memoryTime);
                        m.setMessageId(RealmStore.getInstance().insertEntry(getApplicationContext(), m));
                        adapter.addItem(m);
                    }
                    hideNewMemory();
                }

            }
        });
    }





    /**
     * Wraps the activity's list directly, so add, remove and update all change that same list. It
     * keeps the list sorted newest first and adds one footer row after the items whenever there
     * are any.
     */
    class MemoryAdapter extends RecyclerView.Adapter {

        private List<Message> items;

        public MemoryAdapter(List<Message> list) {
            items = list;
            sortItems();
        }

        @Override
        public int getItemCount() {
            // Example: 3 memories give 4 rows, and position 3 is the footer. No memories give no
            // rows, so there is no footer either.
            return items.size() > 0 ? items.size() + 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the footer at position items.size(); every memory row is type 0.
            return items.size() > 0 && items.size() == position ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // The footer row has no memory fields to bind.
            if (position == items.size()) {
                return;
            }
            final MediaViewHolder holder = (MediaViewHolder) viewHolder;
            final Message item = items.get(position);
            holder.subtitleView.setText(item.getPreview());
            holder.titleView.setText(AppUtils.formatDateTime(item.getTimeMillis()));
            holder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editingMemory = item;
                    Intent intent = new Intent(MemoriesActivity.this, MemoryActivity.class);
                    intent.putExtra("id", item.getMessageId());
                    intent.putExtra("image", item.getImagePath());
                    intent.putExtra("content", item.getBody());
                    intent.putExtra("time", item.getTimeMillis());
                    startActivityForResult(intent, 2);
                }
            });
            // Confirming deletes the entry from the store by id before removing it from the list.
            holder.infoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    new ConfirmDialog(MemoriesActivity.this, getResources().getString(R.string.memory_delete), new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            RealmStore.getInstance().deleteEntry(getApplicationContext(), item.getMessageId());
                            adapter.removeItem(item);
                        }
                        @Override
                        public void onCancel() {}
                    }).show();

                    // Consumed, so lifting the finger does not also open the memory.
                    return true;
                }
            });
            String imagePath = AppUtils.resolveImagePath(getApplicationContext(), item.getImagePath());

            Glide.with(getApplicationContext())
                    .load(new File(imagePath))
                    .into(holder.imageView);

            // Ads are placed only for non-premium users after the first launch; otherwise the ad
            // container is left as it is.
            if (!PremiumManager.getInstance().isPremium() && !AdManager.getInstance().isFirstLaunch()) {
                // last equals items.size(), the footer position, so last - 1 is the final memory
                // row.
                int last = getItemCount() - 1;
                // ad after every third item, plus one before the footer
                boolean showAd =  ((position - 1) % 3 == 0) || (((position - 1) % 3) > 1 && position == last - 1);
                ViewGroup container = holder.frameLayout;
                if (showAd) {
                    // The final memory row takes the last slot, and other rows use (position - 1)
                    // / 3, so positions 1 and 4 map to slots 0 and 1. With 7 memories there are 3
                    // slots, and row 6 takes slot 2.
                    int adIndex = position == last - 1 ? adSlots.size() - 1 : (position - 1) / 3;
                    // A row past the slots made at startup shows no ad.
                    if (adIndex >= adSlots.size()) {
                        container.setVisibility(View.GONE);
                        return;
                    }
                    BannerAdHandler adHandler = adSlots.get(adIndex);
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    // A view can have only one parent, so the banner is detached from whichever
                    // recycled row held it before; addView throws if the child is still attached.
                    if (adHandler.getCurrentView().getParent() != null) {
                        ((ViewGroup) adHandler.getCurrentView().getParent()).removeView(adHandler.getCurrentView());
                    }
                    container.addView(adHandler.getCurrentView());
                    // The container stays hidden unless the handler reports its banner as shown.
                    if (adHandler.isShown()) {
                        container.setVisibility(View.VISIBLE);
                    } else {
                        container.setVisibility(View.GONE);
                    }
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Type 0 inflates the memory row and binds its text, image, click area and ad container
         * into the holder. The footer layout only gets the typeface on its date text.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType == 0 ? R.layout.recycler_memory_item_bk : R.layout.recycler_memory_beginning_item, parent, false);
            Typeface typeface = SettingsStore.getInstance().loadTypeface(getApplicationContext());
            MediaViewHolder holder = new MediaViewHolder(view);
            if (viewType == 0) {
                holder.titleView = view.findViewById(R.id.tvDate);
                holder.subtitleView = view.findViewById(R.id.tvContent);
                holder.imageView = view.findViewById(R.id.imgMemory);
                holder.infoLayout = view.findViewById(R.id.memLayout);
                holder.frameLayout = view.findViewById(R.id.adLayout);
                holder.titleView.setTypeface(typeface);
                holder.subtitleView.setTypeface(typeface);
            } else {
                TextView textView = view.findViewById(R.id.tvDate);
                textView.setTypeface(typeface);
            }
            return holder;
        }

        /**
         * Orders by time, newest first, and equal times compare as 0. Lists of 0 or 1 items are
         * left as they are.
         */
        private void sortItems() {
            if (items.size() > 1) {
                Collections.sort(items, new Comparator<Message>() {
                    @Override
                    public int compare(Message message, Message message1) {
                        return (message.getTimeMillis() < message1.getTimeMillis() ? 1 : (message.getTimeMillis() == message1.getTimeMillis() ? 0 : -1));
                    }
                });
            }
        }

        /**
         * Appends and then re-sorts, so the new memory lands at its time-ordered place. The full
         * rebind also recomputes ad placement for every row.
         */
        public void addItem(Message item) {
            items.add(item);
            sortItems();
            notifyDataSetChanged();
            updateEmptyView();
        }

        /**
         * No re-sort is needed after a removal. updateEmptyView shows the no-data layout once the
         * last memory is gone.
         */
        public void removeItem(Message item) {
            items.remove(item);
            notifyDataSetChanged();
            updateEmptyView();
        }

        /**
         * Finds the row by message id, copies the three editable fields onto it and stops at the
         * first match. It then re-sorts because the time may have moved. An id that matches no row
         * changes nothing, but the list is still rebound.
         */
        public void updateItem(Message item) {
            for (Message m : items) {
                if (item.getMessageId() == m.getMessageId()) {
                    m.setImagePath(item.getImagePath());
                    m.setTimeMillis(item.getTimeMillis());
                    m.setBody(item.getBody());
                    break;
                }
            }
            sortItems();
            notifyDataSetChanged();
            updateEmptyView();
        }
    }

}
