/*
 * Mutable description of one track: its remote URL, local path, id, name and tags, plus play state
 * and progress. It does not override equals, so lists compare items by reference, while
 * DownloadMusicManager removes finished jobs by musicId.
 */
package com.pritevik.storylocker.entity;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.util.PLayState;

public class MusicItem {
    private String url;
    private String localPath;
    private String musicId;
    private String name;
    private String album;
    private String artist;
    private int index = 0;
    /**
     * State starts as PLayState.State.NULL, and progress starts at 0.0 until set.
     */
    private PLayState.State state = PLayState.State.NULL;
    private float progress = 0.0f;

    public PLayState.State getState() {
        return state;
    }

    public void setState(PLayState.State state) {
        this.state = state;
    }

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private int imgId;
    private int typeId;

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public String toString() {
        // Logs the id and name each time the item is turned into a string, then returns Object's
        // default text rather than those fields.
        DebugLogUtil.d("MUSIC", "ID=" + this.musicId + ", Name" + this.name);
        return super.toString();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setMusicName(String name) {
        setName(name);
    }

    /**
     * Stores the singer in album, so getAlbum returns it; artist is left untouched.
     */
    public void setSinger(String singer) {
        setAlbum(singer);
    }

    public void setMusicUrl(String url) {
        setUrl(url);
    }

    /**
     * The only setter for localPath; there is no setLocalPath.
     */
    public void setMusicLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
