/*
 * A one-method callback that receives the position of a clicked item.
 */
package com.syverex.bonjourmonamour;

public interface ItemClickListener {

	void onItemClick(int position);
}
