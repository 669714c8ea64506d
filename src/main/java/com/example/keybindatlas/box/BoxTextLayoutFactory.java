package com.example.keybindatlas.box;

import com.example.keybindatlas.layout.KeyAssignmentInfo;

/**
 * Builds a key's box from its assignments.
 */
public final class BoxTextLayoutFactory {
	private BoxTextLayoutFactory() {
	}

	/**
	 * A ghost row gets restore; any other assignment gets move and unbind; a row without one gets
	 * none.
	 */
	public static int editControlCount(KeyAssignmentInfo assignment) {
		if (assignment == null)
			return 0;
		return assignment.isGhost() ? 1 : 2;
	}
}
