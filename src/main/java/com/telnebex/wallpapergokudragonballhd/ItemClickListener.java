/*
 * Declares one callback that receives the position of a clicked item.
 */
package com.telnebex.wallpapergokudragonballhd;

public interface ItemClickListener
{
	void onItemClick(int position);
}
