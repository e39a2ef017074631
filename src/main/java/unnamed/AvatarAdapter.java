/*
 * Shows a list of avatar names as circular images in a RecyclerView and reports taps to an
 * optional listener. Each name is turned into a drawable id by AndroidUtils.getDrawableIdentifier
 * when its row is bound, and a tap passes that same name and its position to OnItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldalix.gpstracker.phonetracker.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<String> items;
    private OnItemClickListener listener;

    public AvatarAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public interface OnItemClickListener {

        void onItemClick(String avatar, int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to the typed factory so every holder is an AvatarViewHolder, which the cast in
        // onBindViewHolder depends on.
        return createAvatarViewHolder(parent, viewType);
    }

    public AvatarViewHolder createAvatarViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.by, parent, false);
        return new AvatarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AvatarViewHolder) holder, position);
    }

    public void bindItem(AvatarViewHolder holder, int position) {
        holder.avatar.setImageResource(AndroidUtils.getDrawableIdentifier(context, items.get(position)));
        holder.avatar.setEnabled(false);

        // position is captured at bind time, while listener is read at click time, so a later
        // setListener also applies to rows already bound.
        holder.avatar.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(items.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so the caller must notify the adapter after changing
        // it.
        return items.size();
    }

    static class AvatarViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;

        AvatarViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.hu);
        }
    }
}
