// Stand-in for DiscreteScrollView's DiscreteScrollItemTransformer (com.yarolegovich:discrete-scrollview,
// not served): changes an item's look by its distance from the centre.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {

    /**
     * position is the item's distance from the centre in item widths: 0 centred, -1 one item to the
     * left, 1 one to the right.
     */
    void transformItem(View item, float position);
}
