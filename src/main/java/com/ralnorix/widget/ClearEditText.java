package com.ralnorix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ralnorix.R;

/** EditText that shows a clear icon on the right while it has text; tapping the icon empties it. */
public class ClearEditText extends EditText {
	private Drawable clearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = getResources().getDrawable(R.drawable.clear_icon);
		// Compound drawables need bounds before setCompoundDrawables can draw them.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The super constructor sets the text before clearDrawable is loaded.
		if (clearDrawable != null) {
			updateClearIcon();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable. getTotalPaddingRight includes its width, so the x range
		// covers the icon but not the plain right padding.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()
				&& event.getX() <= getWidth() - getPaddingRight()) {
			// setText fires onTextChanged, which removes the icon.
			setText("");
		}
		// The event still reaches EditText, so its own touch handling runs after the clear.
		return super.onTouchEvent(event);
	}

	private void updateClearIcon() {
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables stay as they were set.
		setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearDrawable : null, drawables[3]);
	}
}
