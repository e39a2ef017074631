/*
 * Lets the user pick one of thirteen named avatars in a snapping carousel and returns the choice
 * as the "avatar_name" extra with RESULT_OK. The carousel starts at the avatar passed in that same
 * extra, or at index 2 when it is absent or unknown. Carousel callbacks keep selectedAvatar in
 * step with the centred item and highlight it. Tapping an item returns that item, the confirm
 * button returns the current selection, and the close button finishes with the default cancelled
 * result.
 */
package com.jaldalix.gpstracker.phonetracker.authentication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.List;

import unnamed.AvatarAdapter;

public class ChooseAvatarActivity extends BaseActivity implements AvatarAdapter.OnItemClickListener,
        DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>, DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {

    /**
     * List order fixes adapter positions; onCurrentItemChanged maps a position back to a name by
     * index into this list.
     */
    private List<String> avatarNames = Arrays.asList("avatar_1", "avatar_2", "avatar_3",
            "avatar_4", "avatar_5", "avatar_6", "avatar_7", "avatar_8", "avatar_9",
            "avatar_10", "avatar_11", "avatar_12", "avatar_13");
    /**
     * This starting value is replaced in setupAvatarPicker by the intent extra.
     */
    private String selectedAvatar = avatarNames.get(0);

    @Override
    protected int getLayoutResId() {
        return R.layout.a4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAvatarPicker();
    }

    private void setupAvatarPicker() {
        // The fallback start is index 2 ("avatar_3"), not 0, used when the extra is missing or not
        // in the list.
        int startPosition = 2;
        try {
            // selectedAvatar takes the extra as given, even when it is null; onCurrentItemChanged()
            // overwrites it from the adapter position whenever it runs.
            selectedAvatar = getIntent().getStringExtra("avatar_name");
            // indexOf returns -1 for a null or unknown name, so the fallback position is kept.
            int position = avatarNames.indexOf(selectedAvatar);
            if (position >= 0) {
                startPosition = position;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DiscreteScrollView avatarPicker = findViewById(R.id.np);
        avatarPicker.setSlideOnFling(true);

        AvatarAdapter avatarAdapter = new AvatarAdapter(this, avatarNames);
        avatarAdapter.setListener(this);
        avatarPicker.setAdapter(avatarAdapter);
        // Both listeners are registered before the scroll to the start position.
        avatarPicker.addOnItemChangedListener(this);
        avatarPicker.addScrollStateChangeListener(this);
        avatarPicker.scrollToPosition(startPosition);
        // Each item-to-item transition is animated over 350 ms.
        avatarPicker.setItemTransitionTimeMillis(350);
        // Items away from the centre shrink down to 70% of full size.
        avatarPicker.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.7f)
                .build());
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // adapterPosition indexes avatarNames, so position 4 selects "avatar_5". The selection
        // updates even when no holder is given.
        selectedAvatar = avatarNames.get(adapterPosition);
        if (viewHolder != null) {
            CircleImageView imageView = viewHolder.itemView.findViewById(R.id.hu);
            imageView.setEnabled(true);
            imageView.setBorderWidth(8);
            imageView.setBorderColor(Color.WHITE);
        }
    }

    @Override
    public void onScrollEnd(RecyclerView.ViewHolder currentHolder, int adapterPosition) {
    }

    /**
     * Removes the border and the enabled state that onCurrentItemChanged() sets.
     */
    @Override
    public void onScrollStart(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        CircleImageView imageView = viewHolder.itemView.findViewById(R.id.hu);
        imageView.setEnabled(false);
        imageView.setBorderWidth(0);
    }

    @Override
    public void onItemClick(String avatarName, int position) {
        // Tapping an item returns it directly, without going through selectedAvatar.
        finishWithAvatar(avatarName);
    }

    private void finishWithAvatar(String avatarName) {
        Intent data = new Intent();
        // Uses the same key the screen reads at startup, so a caller can pass the result back in
        // to reopen at it.
        data.putExtra("avatar_name", avatarName);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition,
                  RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newCurrentHolder) {
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    /**
     * R.id.cb closes and R.id.cw confirms; clicks arrive through ChooseAvatarActivity_ViewBinding.
     */
    @OnClick({R.id.cb,
            R.id.cw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb:
                finish();
                break;
            case R.id.cw:
                finishWithAvatar(selectedAvatar);
                break;
        }
    }
}
