package androidx.appcompat.widget;

/**
 * Runnable that shows the toolbar's overflow menu each time it runs.
 */
class l1 implements Runnable {
    final Toolbar b;

    l1(Toolbar toolbar) {
        this.b = toolbar;
    }

    @Override
    public void run() {
        this.b.showOverflowMenu();
    }
}
