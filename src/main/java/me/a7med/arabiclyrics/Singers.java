/*
 * Holds one row for either a singer or a song. Each constructor fills a different subset of
 * fields, and any field it does not set stays 0 or null. The five- and four-argument forms
 * describe songs with their singer; the three-argument form describes a singer with a song count.
 */
package me.a7med.arabiclyrics;

/* Row model for singers and songs; passed between the fragments
 * to match a song with its singer name. */

public class Singers 
    {
    /**
     * For song rows, MainActivity passes this id to getlyric to load the lyric text.
     */
    private int id;
    private int singer_id;
    private String singer;
    private String song;
    private String lyrics;
    /**
     * Set only by the three-argument constructor or the setter; SingersAdapter shows it next to
     * the singer's name.
     */
    private int songscount;
    public Singers() {
            super();
    }

    public Singers(final int id, final int singer_id,final String singer,final String song,final String lyrics) {
            super();
            this.id     = id;
            this.singer_id=singer_id;
            this.singer = singer;
            this.song   = song;
            this.lyrics = lyrics;
            
    }
    public Singers(final int id,final int singer_id,final String singer,final String song) {
        super();
        this.id     = id;
        this.singer_id=singer_id;
        this.singer = singer;
        this.song   = song;
        this.lyrics = lyrics;
        
}
    public Singers(final int id, final String singer, final int songscount) {
        super();
        this.id     = id;
        this.singer = singer;
        this.songscount = songscount;
    }
    
    public int getSinger_id() {
		return singer_id;
	}

	public void setSinger_id(int singer_id) {
		this.singer_id = singer_id;
	}

	public int getSongscount() {
		return songscount;
	}

	public void setSongscount(int songscount) {
		this.songscount = songscount;
	}

	public void setId(int id)
    {
            this.id = id;
    }

    public void setSinger(final String singer) 
    {
            this.singer = singer;
    }

    public void setSong(final String song) 
    {
            this.song = song;
    }
    public void setLyrics(final String lyrics) 
    {
            this.lyrics = lyrics;
    }
    public int getId() 
    {
            return id;
    }
    public String getSinger() 
    {
            return singer;
    }
    public String getSong() 
    {
            return song;
    }
    public String getLyrics() 
    {
            return lyrics;
    }
    @Override
    public String toString() {
    	// Returns the singer and count joined by a space, e.g. a name followed by " 12"; for song
    	// rows the count is 0.
    	return singer +" " + songscount;
    }
}
