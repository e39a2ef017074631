package unnamed;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

/**
 * Item transformers for the avatar picker.
 */
public final class ItemTransformers {

    private ItemTransformers() {
    }

    /**
     * Builds a transformer that shrinks items as they move away from the centre.
     */
    public static class Builder extends ScaleTransformer.Builder {
    }
}
