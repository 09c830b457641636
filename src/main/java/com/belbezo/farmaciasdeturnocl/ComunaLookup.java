/*
 * Maps a region position to string-array resources: one method returns the comuna names for a
 * region and another returns the matching ids. getComunaId picks the id at the same index a name
 * has in the names array. Both switches use the same position order, so index i in a region's name
 * array and in its id array must describe the same comuna.
 */
package com.belbezo.farmaciasdeturnocl;

import android.content.Context;

public class ComunaLookup {
	private Context _context;
	
	public ComunaLookup(Context context) {
		this._context = context;
	}
	
	/**
	 * A region outside 0 to 14 yields a null array and so a NullPointerException, and a
	 * comunaIndex past the end of the id array throws ArrayIndexOutOfBoundsException. For example,
	 * region 1 with index 0 returns the first entry of r15_ids.
	 */
	public String getComunaId(int region, int comunaIndex) {
		return this.getIdsForComuna(region)[comunaIndex];
	}
	
	/**
	 * Positions do not follow the numbers in the array names: position 0 maps to r1, 1 to r15 and
	 * 2 to r2, continuing up to 14 mapping to r14. Any other position returns null.
	 */
	public String[] getComunasForRegion(int position) {
		switch (position) {
		case 0:
			return _context.getResources().getStringArray(R.array.r1);
		case 1:
			return _context.getResources().getStringArray(R.array.r15);
		case 2:
			return _context.getResources().getStringArray(R.array.r2);
		case 3:
			return _context.getResources().getStringArray(R.array.r3);
		case 4:
			return _context.getResources().getStringArray(R.array.r4);
		case 5:
			return _context.getResources().getStringArray(R.array.r5);
		case 6:
			return _context.getResources().getStringArray(R.array.r6);
		case 7:
			return _context.getResources().getStringArray(R.array.r7);
		case 8:
			return _context.getResources().getStringArray(R.array.r8);
		case 9:
			return _context.getResources().getStringArray(R.array.r9);
		case 10:
			return _context.getResources().getStringArray(R.array.r10);
		case 11:
			return _context.getResources().getStringArray(R.array.r11);
		case 12:
			return _context.getResources().getStringArray(R.array.r12);
		case 13:
			return _context.getResources().getStringArray(R.array.r13);
		case 14:
			return _context.getResources().getStringArray(R.array.r14);
		default:
			return null;
		}
	}
	
	/**
	 * Uses the same position mapping as getComunasForRegion but returns the id arrays, and also
	 * returns null outside 0 to 14.
	 */
	public String[] getIdsForComuna(int position) {
		switch (position) {
		case 0:
			return _context.getResources().getStringArray(R.array.r1_ids);
		case 1:
			return _context.getResources().getStringArray(R.array.r15_ids);
		case 2:
			return _context.getResources().getStringArray(R.array.r2_ids);
		case 3:
			return _context.getResources().getStringArray(R.array.r3_ids);
		case 4:
			return _context.getResources().getStringArray(R.array.r4_ids);
		case 5:
			return _context.getResources().getStringArray(R.array.r5_ids);
		case 6:
			return _context.getResources().getStringArray(R.array.r6_ids);
		case 7:
			return _context.getResources().getStringArray(R.array.r7_ids);
		case 8:
			return _context.getResources().getStringArray(R.array.r8_ids);
		case 9:
			return _context.getResources().getStringArray(R.array.r9_ids);
		case 10:
			return _context.getResources().getStringArray(R.array.r10_ids);
		case 11:
			return _context.getResources().getStringArray(R.array.r11_ids);
		case 12:
			return _context.getResources().getStringArray(R.array.r12_ids);
		case 13:
			return _context.getResources().getStringArray(R.array.r13_ids);
		case 14:
			return _context.getResources().getStringArray(R.array.r14_ids);
		default:
			return null;
		}
	}
}
