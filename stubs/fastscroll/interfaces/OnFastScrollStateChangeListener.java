/* Stand-in for FastScroll (fastscroll.*, not served by the registry): only the members this project calls, written for it. */
package fastscroll.interfaces;

public interface OnFastScrollStateChangeListener {

    /** The user started dragging the scroll thumb. */
    void onFastScrollStart();

    /** The user let go of the scroll thumb. */
    void onFastScrollStop();

    /** Called while the thumb is dragged (true) and once more when it stops (false). */
    void onFastScrolling(boolean isScrolling);
}
