/*
 * Scans the device's file roots for mp3 files in music/ and sounds/ folders, reads their title,
 * album and artist metadata, and builds sorted artist, album and track tables linked by index
 * arrays; it also drives one MMAPI Player for playback. Collection takes two scans:
 * collectTrackCount first only counts files, then collectTracks re-walks the folders, reads
 * metadata and appends entries in discovery order. The entries are then backed up, sorted, and
 * every reference array is remapped from old to sorted positions. The getTracks* queries return
 * pipe-separated names and replace playlist with the matching urls, which playTrack then indexes
 * into.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.MetaDataControl;
import javax.microedition.media.control.VolumeControl;

public class PlayerInterface implements PlayerListener {
    /**
     * Capacity limits for the tables allocated in collectTracks; MAX_ARTIST_ALBUMS and
     * MAX_ALBUM_TRACKS size each per-artist or per-album reference row when it is first used.
     */
    private static final int MAX_ARTISTS = 1000;
    private static final int MAX_ALBUMS = 1000;
    private static final int MAX_TRACKS = 1000;
    private static final int MAX_ARTIST_ALBUMS = 50;
    private static final int MAX_ALBUM_TRACKS = 50;

    private Player player;
    private boolean isPlaylistInitialised;
    /**
     * Only written and read through setTrackSleeping and getTrackSleeping; nothing else in this
     * class consults it.
     */
    private boolean isTrackSleeping;
	private boolean isTrackPlaying;
	/**
	 * Incremented for each mp3 found by the counting scan, then decremented by the full scan for
	 * each file whose metadata cannot be read, so it ends as the valid-track count when both scans
	 * see the same files.
	 */
	private int initialTrackCount;
	/**
	 * Selects collectTrack's mode: false means only count files, true means read metadata and
	 * store the track.
	 */
	private boolean isTrackCountComplete;
    int trackCount;

/*
All track data is stored in:

trackInfo[i] - i-th track information
currentTrackData -  cache to store info temporarily

Sorted arrays:

artists[i] - i-th artist
albums[i] - i-th album
trackNames[i] - i-th track name

Arrays with reference between all objects:

artistAlbums[i][j] - reference to an album which is on a position j in i-th artist`s albums.
albumTracks[i][j] - reference to a track which is on a position j in i-th album`s tracks.

trackUrls[i] - url of the track named trackNames[i]
*/

    String[][] trackInfo;	//Contains all track`s data per track
    /**
     * Layout is [0] url, [1] track name, [2] album, [3] artist; a new array is made per file, so
     * each trackInfo row keeps its own array.
     */
    private String[] currentTrackData;		//Stored temporarily
    /**
     * Set by getMetaDataForMp3File and read right after it by collectTrack.
     */
    private boolean isTrackValid;

    private String[] artists;
    private int artistCount;
    private String[] albums;
    private int albumCount;

    private int[][] artistAlbums;
    private int[] artistAlbumsCount;
    private int[][] albumTracks;
    private int[] albumTracksCount;
    /**
     * Per-artist rows of track indexes, kept the same way as albumTracks.
     */
    private int[][] artistTracks;
    private int[] artistTracksCount;

    private String[] trackNames;
    private String[] trackUrls;

    private String[] playlist; //urls in the order of the last returned track list

	/**
	 * Attached to playback players, while this object itself listens only to the metadata players
	 * made in getMetaDataForMp3File.
	 */
	private PlayerListener normalPlaybackPlayerListener = new NormalPlaybackPlayerListener(this);

	/**
	 * A non-null currentUrl means url mode, which overrides currentTrack in getUrlForPlaying and
	 * playNextTrack.
	 */
	private int currentTrack;
	private String currentUrl;

    public PlayerInterface() {
        isPlaylistInitialised=false;
        isTrackPlaying=false;
		isTrackCountComplete = false;
		initialTrackCount = 0;
    }

	/**
	 * Runs the scan while isTrackCountComplete is still false, so collectTrack only counts files;
	 * setting the flag afterwards makes the next scan read metadata.
	 */
	public void collectTrackCount() {
		collectInFileSystem();
		isTrackCountComplete = true;
	}

	/**
	 * Must follow collectTrackCount: with isTrackCountComplete still false this scan would only
	 * count, and all tables would stay empty.
	 */
	public void collectTracks() {
		int maxTracks = MAX_TRACKS;

		trackCount = 0;
		// trackInfo survives repeated calls once allocated, while every other table is replaced.
		if (trackInfo == null)
			trackInfo = new String[maxTracks][];

		artists = new String[MAX_TRACKS];
		artistCount = 0;
		albums = new String[MAX_ALBUMS];
		albumCount = 0;

		//Reference arrays:
		artistAlbums = new int[MAX_ARTISTS][];
		artistAlbumsCount = new int[MAX_ARTISTS];
		albumTracks = new int[MAX_ALBUMS][];
		albumTracksCount = new int[MAX_ALBUMS];
		artistTracks = new int[MAX_TRACKS][];
		artistTracksCount = new int[MAX_TRACKS];

		//Playlists:
		trackNames = new String[MAX_TRACKS];		//Same order as albumTracks and artistTracks
		trackUrls = new String[MAX_TRACKS];			//Sorted names order

		//Fill with data:
		collectInFileSystem();

		// Backups must be taken before sorting, since adjustPointers compares each name's old
		// position with its sorted one.
		backupDataPoints();
		sortArrays();
		adjustPointers();

		// The backups are needed only while adjustPointers runs.
		removeBackups();
	}

	String[] originalArtists;
	String[] originalAlbums;
	String[] originalTrackNames;
	String[] originalTrackUrls;

	private void backupDataPoints() {
		originalArtists = backupArray(artists, artistCount);
		originalAlbums = backupArray(albums, albumCount);
		originalTrackNames = backupArray(trackNames, trackCount);
		originalTrackUrls = backupArray(trackUrls, trackCount);
	}

	private void removeBackups() {
		originalArtists = null;
		originalAlbums = null;
		originalTrackNames = null;
		originalTrackUrls = null;
	}

	/**
	 * Copies only the first size entries, so the result has no trailing nulls.
	 */
	private String[] backupArray(String [] a, int size) {
		String[] result = new String[size];
		for (int i = 0; i < size; i++)
			result[i] = a[i];
		return result;
	}

	private void sortArrays() {
		sort(artists, artistCount);
		sort(albums, albumCount);

		sort(trackNames, trackCount);
	}

	/**
	 * Builds old-to-sorted index maps, moves each reference row to its owner's new position and
	 * rewrites the entries; e.g. albums ["B","A"] sort to ["A","B"], giving newAlbumIndexes [1,0],
	 * so an artist row holding 0 ("B") is rewritten to 1.
	 */
	private void adjustPointers() {
		int[] newAlbumIndexes = buildCorrespondence(originalAlbums, albums, albumCount);
		int[] newArtistIndexes = buildCorrespondence(originalArtists, artists, artistCount);
		int[] newTrackIndexes = buildCorrespondence(originalTrackNames, trackNames, trackCount);

		//Artist albums matching:
		int[][] newArtistAlbums = new int[artistCount][];
		int[] newArtistAlbumsCount = new int[artistCount];

		// Row i belonged to the artist originally at position i, so it moves to that artist's
		// sorted position.
		for (int i = 0; i < artistCount; i++) {
			newArtistAlbums[newArtistIndexes[i]] = artistAlbums[i];
			newArtistAlbumsCount[newArtistIndexes[i]] = artistAlbumsCount[i];
		}
		artistAlbums = newArtistAlbums;
		artistAlbumsCount = newArtistAlbumsCount;

		//Artist albums correction and sort:
		for (int i = 0; i < artistCount; i++) {
			// Entries still hold original album positions and are mapped to sorted ones before the
			// row is sorted.
			for (int j = 0; j < artistAlbumsCount[i]; j++)
				artistAlbums[i][j] = newAlbumIndexes[artistAlbums[i][j]];
			quickSort(artistAlbums[i], 0, artistAlbumsCount[i]-1);
		}

		//Album tracks and artist tracks matching, correction and sort:
		albumTracksCount = adjustTrackReferences(albumTracks, albumTracksCount, newAlbumIndexes, albumCount, newTrackIndexes);
		artistTracksCount = adjustTrackReferences(artistTracks, artistTracksCount, newArtistIndexes, artistCount, newTrackIndexes);

		//Track urls matching:

		for (int i = 0; i < trackCount; i++) {
			trackUrls[newTrackIndexes[i]] = originalTrackUrls[i];
		}
	}

	/**
	 * Moves row i of albumTracks or artistTracks to newIndexes[i], where its owner landed after
	 * sorting, turns its entries into sorted track indexes and sorts it. Returns the moved counts.
	 */
	private int[] adjustTrackReferences(int[][] tracks, int[] tracksCount, int[] newIndexes, int size, int[] newTrackIndexes) {
		// Rows are copied out first because moving them in place would overwrite rows not yet
		// moved.
		int[][] oldTracks = new int[size][];
		int[] newTracksCount = new int[size];

		for (int i = 0; i < size; i++) {
			oldTracks[i] = tracks[i];
			newTracksCount[newIndexes[i]] = tracksCount[i];
		}
		for (int i = 0; i < size; i++)
			tracks[newIndexes[i]] = oldTracks[i];

		for (int i = 0; i < size; i++) {
			for (int j = 0; j < newTracksCount[i]; j++)
				tracks[i][j] = newTrackIndexes[tracks[i][j]];
			quickSort(tracks[i], 0, newTracksCount[i]-1);
		}
		return newTracksCount;
	}

	/**
	 * result[i] is the sorted position of original[i]; no two entries get the same position.
	 */
	private int[] buildCorrespondence(String [] original, String[] sorted, int size) {
		int[] result = new int[size];
		for (int i = 0; i < size; i++) {
			int index = indexOfStringInSortedArray(original[i], sorted, size);
			// Equal names (two tracks with one title) take the run of equal sorted slots in turn.
			while (index > 0 && sorted[index-1].equals(original[i]))
				index--;
			// Skips slots already given to earlier equal names; e.g. two "Intro" tracks sorted
			// into slots 3 and 4: the first gets 3, the second finds 3 taken and gets 4.
			while (indexOf(result, i, index) != -1)
				index++;
			result[i] = index;
		}
		return result;
	}

	/**
	 * The first size entries of array must be in ascending order.
	 */
	private int indexOfStringInSortedArray(String s, String[] array, int size) {
		//Assume array is sorted;

		return binarySearch(s, array, 0, size-1);
	}

	/**
	 * Recursive search over a[l..r]; returns the position of an element equal to s, or -1.
	 */
	private int binarySearch(String s, String[] a, int l, int r) {
		if (l >= r) {
			if (s.equals(a[l]))
				return l;
			else
				return -1;
		}

		int m = (l + r) / 2;
		int cmp = s.compareTo(a[m]);

		if (cmp == 0)
			return m;
		if (cmp < 0)
			return binarySearch(s, a, l, m-1);
		if (cmp > 0)
			return binarySearch(s, a, l + 1, r);
		return -1;
	}

	private void sort(String[] a, int size) {
		quickSort(a, 0, size - 1);
	}

	private void collectInFileSystem() {
		Enumeration roots = FileSystemRegistry.listRoots();
		while (roots.hasMoreElements()) {
			String root = (String) roots.nextElement();
			String[] soundsDirs = new String[]{"music/", "sounds/"};
			for (int i = 0; i < soundsDirs.length; i++) {
				String dirName = new StringBuffer("file:///").append(
					root).append(soundsDirs[i]).toString();
				collectChildFiles(dirName);
			}
		}
	}

	/**
	 * Folder names end in "/" and are walked recursively; only names ending in ".mp3"
	 * (case-sensitive) are passed on. A missing folder returns early, and the finally block still
	 * closes the connection. An IOException stops only this folder's walk.
	 */
	private void collectChildFiles(String dirUrl) {
		FileConnection dir = null;
		Enumeration children;

		try {
			dir = (FileConnection) Connector.open(dirUrl);
			if (!dir.exists())
				return;

			children = dir.list();
			while (children.hasMoreElements()) {
				String childName = (String)children.nextElement();
				// Child names are relative to dirUrl, and folder names already end in "/", so
				// plain concatenation gives a valid url.
				String childUrl = new StringBuffer(dirUrl).append(childName).toString();
				if (childName.endsWith("/")) {
					collectChildFiles(childUrl);
				} else if (childName.endsWith(".mp3"))
					collectTrack(childUrl);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (dir != null) {
				try {
					dir.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * With the count scan done it reads metadata and stores valid tracks; otherwise it only counts
	 * the file.
	 */
	private void collectTrack(String url) {
		if (isTrackCountComplete) {
			getMetaDataForMp3File(url);	//Fills in currentTrackData
			if (isTrackValid)
				addCurrentTrackDataToStructures();
			else
				initialTrackCount--;
		} else {
			initialTrackCount++;
		}
	}

	/**
	 * All indexes here are discovery positions, which adjustPointers remaps after sorting; each
	 * artist's track row gets MAX_TRACKS slots.
	 */
	private void addCurrentTrackDataToStructures() {
		int trackIndex = addTrack(currentTrackData[0], currentTrackData[1]);
		// adjustPointers never moves trackInfo, so its rows stay in discovery order.
		trackInfo[trackIndex] = currentTrackData;

		int artistIndex = addArtist(currentTrackData[3]);
		int albumIndex = addAlbum(currentTrackData[2]);

		//Adding reference artistAlbum
		addArtistsAlbum(artistIndex, albumIndex);

		//Adding references albumTrack and artistTrack
		addTrackReference(albumTracks, albumTracksCount, albumIndex, trackIndex, MAX_ALBUM_TRACKS);
		addTrackReference(artistTracks, artistTracksCount, artistIndex, trackIndex, MAX_TRACKS);
	}

	/**
	 * Linear search with equals, so the first length entries must be non-null.
	 */
	private int indexOf(String[] array, int length, String element) {
		for (int i = 0; i < length; i++) {
			if (array[i].equals(element))
				return i;
		}
		return -1;
	}

	private int indexOf(int[] array, int length, int element) {
		for (int i = 0; i < length; i++) {
			if (array[i] == element)
				return i;
		}
		return -1;
	}

	/**
	 * Returns the new slot (always size) or -1 when the duplicate check finds s already present;
	 * because the index equals size, insertAtIndex shifts nothing.
	 */
	private int addStringToArrayEnd(String s, String[] a, int size, boolean duplicate) {
		int index;
		if (duplicate) {
			index = indexOf(a, size, s);
			if (index != -1)
				return -1;
		}
		insertAtIndex(size, s, a, size);
		return size;
	}

	/**
	 * Shifts a[index..size-1] one slot right; a.length must exceed size.
	 */
	private void insertAtIndex(int index, String s, String[] a, int size) {
		int i;
		for (i = size; i > index; i--)
			a[i] = a[i-1];
		a[index] = s;
	}


	/**
	 * Returns the artist's position whether it was just added or already present.
	 */
	private int addArtist(String name) {
		int index = addStringToArrayEnd(name, artists, artistCount, true);
		if (index != -1)
			artistCount++;
		return indexOf(artists, artistCount, name);
	}

	private int addAlbum(String name) {
		int index = addStringToArrayEnd(name, albums, albumCount, true);
		if (index != -1)
			albumCount++;
		return indexOf(albums, albumCount, name);
	}

	/**
	 * Track names may repeat, so there is no duplicate check; the url goes to the same index,
	 * keeping trackNames[i] paired with trackUrls[i].
	 */
	private int addTrack(String url, String name) {
		int index = addStringToArrayEnd(name, trackNames, trackCount, false);
		insertAtIndex(index, url, trackUrls, trackCount);
		trackCount++;
		return index;
	}

	/**
	 * Each album is recorded once per artist, and the row is created with MAX_ARTIST_ALBUMS slots.
	 */
	private void addArtistsAlbum(int artistIndex, int albumIndex) {
		//Lazy loading
		if (artistAlbums[artistIndex] == null) {
			artistAlbums[artistIndex] = new int[MAX_ARTIST_ALBUMS];
			artistAlbumsCount[artistIndex] = 0;
		}

		int[] hisAlbums = artistAlbums[artistIndex];

		if (indexOf(hisAlbums, artistAlbumsCount[artistIndex], albumIndex) == -1) {
			hisAlbums[artistAlbumsCount[artistIndex]] = albumIndex;
			artistAlbumsCount[artistIndex]++;
		}

	}

	/**
	 * Adds the track to row index of albumTracks or artistTracks; each row gets maxTracks slots on
	 * first use.
	 */
	private void addTrackReference(int[][] tracks, int[] tracksCount, int index, int trackIndex, int maxTracks) {
		//Lazy loading
		if (tracks[index] == null) {
			tracks[index] = new int[maxTracks];
			tracksCount[index] = 0;
		}

		int[] itsTracks = tracks[index];

		// A track already in the row is skipped; a full row is doubled, e.g. from 50 to 100 slots.
		if (indexOf(itsTracks, tracksCount[index], trackIndex) == -1) {
			if (tracksCount[index] == itsTracks.length) {
				int[] grown = new int[itsTracks.length * 2];
				System.arraycopy(itsTracks, 0, grown, 0, itsTracks.length);
				itsTracks = grown;
				tracks[index] = grown;
			}
			itsTracks[tracksCount[index]] = trackIndex;
			tracksCount[index]++;
		}

	}

	/**
	 * Fills the url and defaults, which the metadata keys may later overwrite.
	 */
	private void initCurrentTrackData(String url) {
		//Track name defaults to the part of the url after the last slash
		int lastFolderSymbolIndex = url.lastIndexOf('/') + 1;

		//Initializing track data:
		currentTrackData = new String[4];
		currentTrackData[0] = url;
		currentTrackData[1] = Theme.removeFirstChars(url, lastFolderSymbolIndex);	//trackName
		currentTrackData[2] = "unknown";
		currentTrackData[3] = "unknown";
	}

	//Only collects name, artist, album and url
	private void getMetaDataForMp3File(String url) {
		initCurrentTrackData(url);
		MetaDataControl mc;
		Player p = null;

		try {
			p = Manager.createPlayer(url);
			p.addPlayerListener(this);
			p.realize();
			mc = (MetaDataControl) (((Controllable) p).getControl("MetaDataControl"));
			if (mc == null) {
				currentTrackData[0] = "cannot get metadata";
				isTrackValid = false;
				return;
			}

			String[] keys = mc.getKeys();

			// Title and album take the last non-empty value found; the artist keeps the first
			// non-empty value among "artist" and "author".
			for (int i = 0; i < keys.length; i++) {
				String key = keys[i];
				String	value = mc.getKeyValue(key);
				value = (value == null) ? "" : value.trim();

				if (key.equals("title")) {
					if (!value.equals(""))
						currentTrackData[1] = value;
				}
				else if (key.equals("album")) {
					if (!value.equals(""))
						currentTrackData[2] = value;
				}
				else if (key.equals("artist") || key.equals("author")) {
					if (currentTrackData[3].equals("unknown") && !value.equals(""))
					currentTrackData[3] = value;
				}
			}
			isTrackValid = true;
			p.close();
		} catch (IOException e) {
			e.printStackTrace();
			isTrackValid = false;
		} catch (javax.microedition.media.MediaException e) {
			e.printStackTrace();
			isTrackValid = false;
		} finally {
			if (p != null)
				p.close();
		}
	}

	/**
	 * Reacts only to STARTED: it mutes the player, copies metadata into currentTrackData by the
	 * same key rules as getMetaDataForMp3File, then stops the player.
	 */
	public void playerUpdate(Player player, String event, Object eventData) {
		if (event.equals(PlayerListener.STARTED)) {
			// mute the player
			VolumeControl vc = (VolumeControl)(((Controllable)player).getControl(
				"VolumeControl"));
			if (vc != null) vc.setMute(true);

			MetaDataControl mc = (MetaDataControl)(((Controllable)player).getControl(
				"MetaDataControl"));
			if (mc == null) {
				currentTrackData[0] = "cannot get metadata";
				return;
			}

			String[] keys = mc.getKeys();

			for (int i = 0; i < keys.length; i++) {
				String key = keys[i];
				String	value = mc.getKeyValue(key);
				value = (value == null) ? "" : value.trim();

				if (key.equals("title")) {
					if (!value.equals(""))
						currentTrackData[1] = value;
				}
				else if (key.equals("album")) {
					if (!value.equals(""))
						currentTrackData[2] = value;
				}
				else if (key.equals("artist") || key.equals("author")) {
					if (currentTrackData[3].equals("unknown") && !value.equals(""))
					currentTrackData[3] = value;
				}
			}

			try {
				player.stop();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * number indexes the playlist built by the last getTracks* call; clearing currentUrl switches
	 * back to playlist mode. Returns "" on success or an error message.
	 */
	public String playTrack(int number) {
		if (playlist == null || playlist.length <= number) {
			return "Number is wrong";
		} else {
            currentUrl=null;
            currentTrack=number;
			return startPlaying();
		}
	}

	/**
	 * Url mode: playNextTrack will replay this url instead of advancing.
	 */
	public String playURL(String url) {
        currentUrl = url;
		return startPlaying();
	}

    private String getUrlForPlaying() {
        if (isPlayingUrl()) {
            return currentUrl;
        }else {
            return playlist[currentTrack];
        }
    }

	/**
	 * Deallocates the previous player before creating the new one and closes it only after
	 * creation succeeds; urls ending in ".mid" are read as class resources. Returns "" or a
	 * message naming the url and the exception.
	 */
	private String startPlaying() {
		try {
            Player previous = player;
            if (previous!=null) {
                previous.deallocate();
            }

            String url=getUrlForPlaying();

			if (url.endsWith(".mid")) {	//midi files are read from resources
				InputStream is =
					this.getClass().getResourceAsStream(
					url);
				player = Manager.createPlayer(is, "audio/midi");
			} else {
				player = Manager.createPlayer(url);
			}
			if (previous!=null) {
				previous.close();
			}
			player.addPlayerListener(normalPlaybackPlayerListener);
			player.realize();
			player.prefetch();
			player.start();
            isPlaylistInitialised = true;
            isTrackPlaying=true;
			return "";
		} catch (IOException e) {
			return new StringBuffer("Cannot read file ").
				append(getUrlForPlaying()).append(" : ").
				append(e.toString()).toString();
		} catch (MediaException e) {
			return new StringBuffer("Cannot play ").
				append(getUrlForPlaying()).append(" : ").
				append(e.toString()).toString();
        } catch (OutOfMemoryError e) {
			return e.toString();
		} catch (Exception e) {
			return e.toString();
		}
	}
	/**
	 * Runs the metadata read for one url and returns the newly created currentTrackData.
	 */
	public String[] getInfo(String url) {
		getMetaDataForMp3File(url);
		return currentTrackData;
	}

	/**
	 * Rewinds to the start and clears both playback flags.
	 */
	public String stop() {
		try {
			player.stop();
			player.setMediaTime(0);
            isPlaylistInitialised=false;
            isTrackPlaying=false;
			return "";
		} catch (MediaException e) {
			e.printStackTrace();
			return "Cannot stop";
		}
	}

	/**
	 * Toggles according to the player's real state rather than isTrackPlaying.
	 */
	public String pause() {
		try {
            if (isPlaying()) {
                player.stop();
                isTrackPlaying=false;
            }else {
                player.start();
                isTrackPlaying=true;
            }
			return "";
		} catch (MediaException e) {
			e.printStackTrace();
			return "Cannot pause";
		}
	}

    private boolean isPlaying() {
        if (player.getState()==Player.STARTED) {
            return true;
        }else {
            return false;
        }
    }

    public boolean getIsPlaylistInitialised() {
        return isPlaylistInitialised;
    }

    public boolean getIsTrackPlaying() {
        return isTrackPlaying;
    }

    public String getArtists() {
		return getArtists(0, artistCount);
    }
	/**
	 * n is the smaller of the remaining entries and count; e.g. artistCount 10, startIndex 8,
	 * count 5 gives n = 2.
	 */
	public String getArtists(int startIndex, int count) {
        int n =Math.min(artistCount - startIndex, count);
        String[] returnedArtists = new String[n];

        for (int i = 0; i < n; i++)
            returnedArtists[i] = artists[i+startIndex];

        quickSort(returnedArtists, 0, n-1);

		return toReturnedList(returnedArtists);
    }

	/**
	 * Joins entries with "|", e.g. ["A","B"] gives "A|B"; 10000 is only the buffer's starting
	 * capacity.
	 */
	private String toReturnedList(String[] a) {
		int maxLength = 10000;
		StringBuffer result = new StringBuffer(maxLength);
		for (int i = 0; i < a.length; i++) {
			if (result.length() > 0)
				result.append("|");
			result.append(a[i]);
		}
		return result.toString();
	}

	public int getArtistCount() {
		return artistCount;
	}

	public String getAlbums() {
		return getAlbums(0, albumCount);
	}
	/**
	 * An unknown artist falls back to the list of all albums.
	 */
	public String getAlbums(String artist) {
		int artistIndex = getArtistIndex(artist);
		if (artistIndex == -1)
			return getAlbums();	//Artist not found: all albums
		else
			return getAlbums(artist, 0, artistAlbumsCount[artistIndex]);
	}
	public String getAlbums(int startIndex, int count) {
		int n = Math.min(albumCount - startIndex, count);
        String[] returned = new String[n];

        for (int i = 0; i < n; i++)
            returned[i] = albums[i+startIndex];

        quickSort(returned, 0, n-1);

		return toReturnedList(returned);
	}
	/**
	 * Resolves the artist's album indexes into names before sorting them.
	 */
	public String getAlbums(String artist, int startIndex, int count) {
		int artistIndex = getArtistIndex(artist);
		if (artistIndex == -1)
			return getAlbums();

		int n = Math.min(artistAlbumsCount[artistIndex] - startIndex, count);
        String[] returned = new String[n];

        for (int i = 0; i < n; i++)
            returned[i] = albums[artistAlbums[artistIndex][i+startIndex]];

        quickSort(returned, 0, n-1);

		return toReturnedList(returned);
	}

	public int getAlbumCount() {
        return albumCount;
    }
	/**
	 * Returns 0 for an unknown artist.
	 */
	public int getAlbumCount(String artist) {
		int artistIndex = getArtistIndex(artist);
		if (artistIndex == -1)
			return 0;
		return artistAlbumsCount[artistIndex];
	}
	private int getArtistIndex(String artist) {
		return indexOf(artists, artistCount, artist);
	}
	private int getAlbumIndex(String album) {
		return indexOf(albums, albumCount, album);
	}

	public int getTrackCount() {
		return trackCount;
	}
	public String getTracks() {
		return getTracks(0, trackCount);
	}

	/**
	 * Also replaces playlist so that playlist[i] is the url of returned[i]; sortArrayAndPlaylist
	 * keeps this pairing while sorting.
	 */
	public String getTracks(int startIndex, int count) {
		int n = Math.min(trackCount-startIndex, count);
		String[] returned = new String[n];
		playlist = new String[n];

		for (int i = 0; i < n; i++) {
			returned[i] = trackNames[i + startIndex];
			playlist[i] = trackUrls[i + startIndex];
		}

		sortArrayAndPlaylist(returned, n);

		String returnedList = toReturnedList(returned);
		return returnedList;
	}

	/**
	 * Passing MAX_TRACKS as count returns the whole row, since n is capped by the album's track
	 * count.
	 */
	public String getTracksByAlbum(String album) {
		return getTracksByAlbum(album, 0, MAX_TRACKS);
	}

	public String getTracksByAlbum(String album, int startIndex, int count) {
		int albumIndex = getAlbumIndex(album);
		if (albumIndex == -1)
			return getTracks();	//Just all tracks

		int n = Math.min(albumTracksCount[albumIndex]-startIndex, count);

		String[] returned = new String[n];
		playlist = new String[n];

		for (int i = 0; i < n; i++) {
			returned[i] = trackNames[albumTracks[albumIndex][i+startIndex]];
			playlist[i] = trackUrls[albumTracks[albumIndex][i+startIndex]];
		}

		sortArrayAndPlaylist(returned, n);

		return toReturnedList(returned);
	}

	public String getTracksByArtist(String artist) {
		return getTracksByArtist(artist, 0, MAX_TRACKS);
	}

	public String getTracksByArtist(String artist, int startIndex, int count) {
		int artistIndex = getArtistIndex(artist);

		if (artistIndex == -1)
			return getTracks();

		// Slices the artist's track row; names and urls are read through the same track index.
		int n = Math.min(artistTracksCount[artistIndex] - startIndex, count);

		String[] returned = new String[n];
		playlist = new String[n];

		for (int i = 0; i < n; i++) {
			returned[i] = trackNames[artistTracks[artistIndex][i+startIndex]];
			playlist[i] = trackUrls[artistTracks[artistIndex][i + startIndex]];
		}

		sortArrayAndPlaylist(returned, n);

		return toReturnedList(returned);
	}

	/**
	 * Relies on playlist having the same length and order as first.
	 */
	private void sortArrayAndPlaylist(String[] first, int n) {
		quickSortWithCustomSwap(first, 0, n-1);
	}
	
	/**
	 * Length of the list built by the most recent getTracks* call.
	 */
	public int getPlaylistLength() {
		return playlist.length;
	}

	public String getPlaylistUrls() {
        return toReturnedList(playlist);
	}

	public boolean getIsTrackCountComplete() {
		return isTrackCountComplete;
	}

	public int getInitialTrackCount() {
		return initialTrackCount;
	}

	/**
	 * In url mode it replays the same url; otherwise it advances currentTrack and plays it, or
	 * clears isPlaylistInitialised once past the end.
	 */
	public void playNextTrack() {
		player.deallocate();
		if (isPlayingUrl()) {
			startPlaying();
		} else {
			currentTrack++;
			if (currentTrack < playlist.length)
				startPlaying();
			else
				isPlaylistInitialised = false;
		}
	}

    //Helper functions:
    private boolean isPlayingUrl() {
        if (currentUrl!=null) {
            return true;
        }else {
            return false;
        }
    }

	/**
	 * In-place partition around the element at m; when a swap moves the pivot, m follows it, so
	 * after the loop v[m] is in its final place and both sides are sorted recursively. Equal
	 * strings count as in order.
	 */
	private void quickSort(String[] v, int l, int r) {
		if (l >= r)
			return;
		int l1 = l;
		int r1 = r;
		int m = (r+l)/2;

		while (l < r) {
			for (; isRightOrder(v[l], v[m])&& l < m; l++) {
			}
			for (; r > m && isRightOrder(v[m], v[r]); r--) {
			}

			String tmp;
			tmp = v[l]; v[l] = v[r]; v[r] = tmp;
			// The swap carried the pivot to the other end, so m is moved to keep pointing at it.
			if (l == m)
				m = r;
			else if (r == m)
				m = l;
		}

		quickSort(v, l1, m-1);
		quickSort(v, m+1, r1);
	}

	/**
	 * Same scheme as the String version, with a strict < comparison.
	 */
	private void quickSort(int[] v, int l, int r) {
		if (l >= r)
			return;
		int l1 = l;
		int r1 = r;
		int m = (r+l)/2;

		while (l < r) {
			for (; isRightOrder(v[l], v[m])&& l < m; l++) {
			}
			for (; r > m && isRightOrder(v[m], v[r]); r--) {
			}

			int tmp;
			tmp = v[l]; v[l] = v[r]; v[r] = tmp;
			if (l == m) { m = r; }
			else if (r == m) m = l;
		}

		quickSort(v, l1, m-1);
		quickSort(v, m+1, r1);
	}

	private boolean isRightOrder(String s1, String s2) {
		if (s1.compareTo(s2) <= 0)
			return true;
		return false;
	}
	private boolean isRightOrder(int a, int b) {
		if (a < b)
			return true;
		return false;
	}

	//Sorts v and applies every swap to playlist too
	private void quickSortWithCustomSwap(String[] v, int l, int r) {
		if (l >= r)
			return;
		int l1 = l;
		int r1 = r;
		int m = (r+l)/2;

		while (l < r) {
			for (; isRightOrder(v[l], v[m])&& l < m; l++) {
			}
			for (; r > m && isRightOrder(v[m], v[r]); r--) {
			}

			String tmp;
			tmp = v[l]; v[l] = v[r]; v[r] = tmp;
			// Mirrors the name swap in playlist so urls stay aligned with their names.
			customSwap(l, r);
			if (l == m) { m = r; }
			else if (r == m) m = l;
		}

		quickSortWithCustomSwap(v, l1, m-1);
		quickSortWithCustomSwap(v, m+1, r1);
	}

	private void customSwap(int l, int r) {
		String tmp;
        tmp = playlist[l]; playlist[l] = playlist[r]; playlist[r] = tmp;
	}

    /**
     * Stores the flag only; this class does not act on it.
     */
    public void setTrackSleeping(boolean sleeping) {
        isTrackSleeping = sleeping;
    }

    public boolean getTrackSleeping() {
        return isTrackSleeping;
    }
}
