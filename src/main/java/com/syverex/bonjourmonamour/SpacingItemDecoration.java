/*
 * Converts the dp spacing to pixels once, at construction, and gives every item the same inset on
 * all four sides. Neighbouring items each add their own inset, so the gap between two items is
 * twice the margin at the edge.
 */
package com.syverex.bonjourmonamour;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space of the given dp around each item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	public SpacingItemDecoration(Context context, float spacingDp) {
		// At density 2.0 (xhdpi), 4dp gives 8px; at density 1.5, 1.5dp is 2.25px, which Math.round
		// makes 2.
		spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
