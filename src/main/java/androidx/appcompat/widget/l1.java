package androidx.appcompat.widget;

/**
 * Runnable that calls the toolbar's w() each time it runs.
 */
class l1 implements Runnable {
    final Toolbar b;

    l1(Toolbar toolbar) {
        this.b = toolbar;
    }

    @Override
    public void run() {
        this.b.w();
    }
}
