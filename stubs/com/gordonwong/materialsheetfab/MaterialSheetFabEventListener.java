// Stand-in for MaterialSheetFab's MaterialSheetFabEventListener (the served 1.2.1 needs unserved
// animation libraries): told when the sheet starts and ends showing or hiding.
package com.gordonwong.materialsheetfab;

public abstract class MaterialSheetFabEventListener {

    /**
     * The sheet starts to show.
     */
    public void onShowSheet() {
    }

    /**
     * The sheet is fully shown.
     */
    public void onSheetShown() {
    }

    /**
     * The sheet starts to hide.
     */
    public void onHideSheet() {
    }

    /**
     * The sheet is fully hidden.
     */
    public void onSheetHidden() {
    }
}
