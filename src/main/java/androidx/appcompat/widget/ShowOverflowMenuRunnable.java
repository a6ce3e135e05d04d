package androidx.appcompat.widget;

/**
 * Runnable that shows the toolbar's overflow menu each time it runs.
 */
class ShowOverflowMenuRunnable implements Runnable {
    final Toolbar toolbar;

    ShowOverflowMenuRunnable(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        // Each run shows the menu again; nothing here ever hides it.
        this.toolbar.showOverflowMenu();
    }
}
