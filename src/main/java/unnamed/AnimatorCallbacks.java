/*
 * No-argument start and end callbacks for animator builders and groups.
 */
package unnamed;

/**
 * 用于[AnimatorBuilder]/[AnimatorGroup]的回调接口
 */
public class AnimatorCallbacks {

    public interface StartCallback {
        void onStart();
    }

    public interface EndCallback {
        void onEnd();
    }
}
