/*
 * Lists media sources by id and type.
 */
package com.galdetix.api.project.data.room;

import java.util.Collections;
import java.util.List;

public class Sources {

	public static class Source {
		public long id;

		public String type;
	}

	/**
	 * Starts as an immutable empty list, so callers can loop without a null check when the key is
	 * absent; adding to it throws.
	 */
	public List<Source> source = Collections.emptyList();
}
