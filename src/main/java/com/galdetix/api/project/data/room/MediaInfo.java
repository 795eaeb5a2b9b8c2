/*
 * Holds one media item under a single "mediainfo" wrapper object. No field is renamed, so each
 * JSON key must spell its field name exactly, case included, which is why the names run together
 * in lower case.
 */
package com.galdetix.api.project.data.room;

import java.util.List;

public class MediaInfo {

	public static class mediaInfo {
		public long medSrcDev;
		public String mediatypeV2;
		public List<String> channel;
		public String cast;
		public String album;
		public String stationid;
		public String queueInfo;
		public int queueid;
		public String name;
		public String tunertype;
		public long deviceid;
		public String genre;
		public String mediatype;
		public String psn;
		public String directors;
		public String category;
		public int source;
		public String img;
		public int streamid;
		public int mediaid;
		public String radiotext;
		public String artist;
		public String title;
	}
	public mediaInfo mediainfo;
}
