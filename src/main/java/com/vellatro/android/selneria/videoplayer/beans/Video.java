/*
 * Parcelable so episode lists can travel in Intents or Bundles. writeToParcel and createFromParcel
 * must keep the same order: title, then url.
 */
package com.vellatro.android.selneria.videoplayer.beans;

import android.os.Parcel;
import android.os.Parcelable;

/** One episode of a list the player plays: its title and its stream URL. */
public class Video implements Parcelable {
	private String title;
	private String url;

	public Video(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(url);
	}

	public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
		@Override
		public Video createFromParcel(Parcel in) {
			// Arguments are evaluated left to right, so the first string read becomes the title,
			// matching the write order.
			return new Video(in.readString(), in.readString());
		}

		@Override
		public Video[] newArray(int size) {
			return new Video[size];
		}
	};
}
