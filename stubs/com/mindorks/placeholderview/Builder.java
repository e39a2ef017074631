// Stand-in for mindorks PlaceHolderView's Builder (the library is not served): sets up the
// PlaceHolderView's RecyclerView in a chain.
package com.mindorks.placeholderview;

import android.support.v7.widget.RecyclerView;

public class Builder {
    private final PlaceHolderView placeHolderView;

    Builder(PlaceHolderView placeHolderView) {
        this.placeHolderView = placeHolderView;
    }

    public Builder setHasFixedSize(boolean hasFixedSize) {
        placeHolderView.setHasFixedSize(hasFixedSize);
        return this;
    }

    public Builder setItemViewCacheSize(int size) {
        placeHolderView.setItemViewCacheSize(size);
        return this;
    }

    public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        placeHolderView.setLayoutManager(layoutManager);
        return this;
    }
}
