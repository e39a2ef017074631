// Stand-in for MaterialSheetFab's AnimatedFab (the served 1.2.1 needs reveal and arc animation
// libraries that are not served): the FAB a MaterialSheetFab morphs into its sheet.
package com.gordonwong.materialsheetfab;

public interface AnimatedFab {

    /**
     * Shows the FAB.
     */
    void show();

    /**
     * Shows the FAB, moved by the given translation.
     */
    void show(float translationX, float translationY);

    /**
     * Hides the FAB.
     */
    void hide();
}
