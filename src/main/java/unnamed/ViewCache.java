package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * Used to optimize listviews by caching views that are inflated several times.
 */
public class ViewCache {
    /**
     * Finds a view inside the view tree and cache it.
     *
     * @param view         The parent view.
     * @param id The resource id to search for.
     * @param <T>          The type of the view in the tree.
     *
     * @return The view.
     */
    public static <T extends View> T findCachedView(View view, int id) {
        //Acquiring the views tree.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();

        //If it's null.
        if (viewHolder == null) {
            // The view's tag holds the cache. Any other tag object on this view fails the cast
            // above.
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }

        //Getting the view from the tree.
        View search = viewHolder.get(id);

        //If the view is null.
        if (search == null) {
            // A missing id caches null, so it is searched again on every call.
            search = view.findViewById(id);
            viewHolder.put(id, search);
        }

        //Returning the view.
        return (T) search;
    }
}
