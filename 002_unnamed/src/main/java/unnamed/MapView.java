package unnamed;

/**
 * The screen that map widgets are drawn on; a widget asks it to redraw.
 */
public interface MapView {
	void updateView();
}
