/*
 * Draws an oval button whose fill switches between two ShapeDrawables by pressed state. The fill
 * colors come from setColorNormal and setColorPressed. Once attached to a ListView, it tracks the
 * first visible row and that row's top edge on each scroll event, hiding itself when the content
 * moves down and showing itself when it moves up.
 */
package jp.or.sybelia.lovelivememo.floatingbutton;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

/**
 * A round button that floats over a list: it hides while the list scrolls down and shows again
 * when it scrolls up.
 */
public class FloatingActionButton extends ImageButton {

	private final ShapeDrawable normal = new ShapeDrawable(new OvalShape());
	private final ShapeDrawable pressed = new ShapeDrawable(new OvalShape());

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[]{android.R.attr.state_pressed}, pressed);
		// The empty state set matches every state, so it must be added after the pressed entry;
		// otherwise it would always win.
		background.addState(new int[0], normal);
		setBackground(background);
	}

	public void setColorNormal(int color) {
		normal.getPaint().setColor(color);
		// invalidate redraws the button with the new paint color right away.
		invalidate();
	}

	public void setColorPressed(int color) {
		pressed.getPaint().setColor(color);
		invalidate();
	}

	/**
	 * Replaces any scroll listener the list already had, since a ListView holds only one.
	 */
	public void attachToListView(ListView listView) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastFirst;
			private int lastTop;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
				View top = view.getChildAt(0);
				// An empty list has no child, so its top is taken as 0.
				int topY = top == null ? 0 : top.getTop();
				if (first != lastFirst || topY != lastTop) {
					// Down means a later first row, or the same first row moved up. For example,
					// first row 3 at top -40 after row 3 at -10 hides the button.
					boolean down = first > lastFirst || (first == lastFirst && topY < lastTop);
					setVisibility(down ? INVISIBLE : VISIBLE);
					lastFirst = first;
					lastTop = topY;
				}
			}
		});
	}
}
