/*
 * Gson-mapped album record with its own details and its tracks; the JSON nests the tracks as an
 * object holding a "song" array, hence the SongList wrapper.
 */
package com.galdetix.api.project.data.room;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlbumMediaInfo {

	public static class SongList {
		@SerializedName("song")
		public List<Song> songs;
	}

	public static class Song {
		public int id;
		public String artist;
		public String name;
		public String location;
		/**
		 * Track number stays as the text received and is not parsed to a number.
		 */
		@SerializedName("track_no")
		public String trackNumber;
	}

	public int id;
	public String title;
	public String artist;
	public String genre;
	public String description;
	public String location;
	public String img;
	@SerializedName("record_label")
	public String recordLabel;
	@SerializedName("release_date")
	public String releaseDate;
	@SerializedName("device_id")
	public long deviceId;
	@SerializedName("songs")
	public SongList songList;
}
