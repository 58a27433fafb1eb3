package tv.danmaku.ijk.media.player.exo;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * One instance per IJK track type, holding the track groups of every renderer of that type merged
 * into one array. Format, inline info and language are always null.
 */
public class IjkExoAudioTrackInfo implements ITrackInfo {

	private int trackType;
	private TrackGroupArray trackGroupArray;

	public IjkExoAudioTrackInfo(int trackType, TrackGroupArray trackGroupArray){
		this.trackType = trackType;
		this.trackGroupArray = trackGroupArray;
	}

	public static IjkExoAudioTrackInfo[] fromMediaPlayer(DefaultTrackSelector trackSelector) {
		// Collect the ExoPlayer track groups into a Map of IJK track type -> all track groups for that track type.
		MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
		// Before tracks have been mapped there is nothing to report, so callers get null rather
		// than an empty array.
		if (mappedTrackInfo == null) return null;

		Map<Integer, TrackGroupArray> typeGroupArrayMap = new HashMap<>();
		// The order of this array fixes the order of the returned array. The value 5 must match
		// the one returned by getExoMediaRendererType.
		final int[] trackTypes = new int[] {
				ITrackInfo.MEDIA_TRACK_TYPE_AUDIO,
				ITrackInfo.MEDIA_TRACK_TYPE_VIDEO,
				ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT,
				5 // IJK metadata track type
		};
		for (int trackType : trackTypes) {
			List<TrackGroup> trackGroupList = new ArrayList<>();
			// Only rendererTrackIndexes is used here, so index 0 is just a placeholder for the
			// lookup.
			ExoPlayerRendererTracksInfo rendererTracksInfo =
					getExoPlayerTracksInfo(trackType, 0, mappedTrackInfo);

			for (int rtIndex : rendererTracksInfo.rendererTrackIndexes) {
				TrackGroupArray rgIndexArr = mappedTrackInfo.getTrackGroups(rtIndex);
				for (int rgIndex = 0; rgIndex < rgIndexArr.length; rgIndex++) {
					trackGroupList.add(rgIndexArr.get(rgIndex));
				}
			}

			// Types with no groups are left out, so a position in the result does not line up with
			// a position in trackTypes.
			if (!trackGroupList.isEmpty()) {
				TrackGroup[] trackGroups = trackGroupList.toArray(new TrackGroup[0]);
				typeGroupArrayMap.put(trackType, new TrackGroupArray(trackGroups));
			}
		}

		// Convert the track group map into an array of IjkExoAudioTrackInfo
		if (typeGroupArrayMap.size() > 0) {
			final IjkExoAudioTrackInfo[] retval = new IjkExoAudioTrackInfo[typeGroupArrayMap.size()];

			int i = 0;
			for (int trackType : trackTypes) {
				if (typeGroupArrayMap.containsKey(trackType)) {
					TrackGroupArray trackGroupArray = typeGroupArrayMap.get(trackType);
					retval[i++] = new IjkExoAudioTrackInfo(trackType, trackGroupArray);
				}
			}

			return retval;
		} else {
			return null;
		}
	}

	// Maps an ExoPlayer renderer type to the matching IJK track type, or -1 if there is none.
	private static int getExoMediaRendererType(int exoRendererType) {
	    switch (exoRendererType) {
            case C.TRACK_TYPE_AUDIO:
                return ITrackInfo.MEDIA_TRACK_TYPE_AUDIO;
            case C.TRACK_TYPE_VIDEO:
                return ITrackInfo.MEDIA_TRACK_TYPE_VIDEO;
            case C.TRACK_TYPE_TEXT:
                return ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT;
            case C.TRACK_TYPE_METADATA:
                return 5; // IJK metadata track type
        }

        return -1;
    }

	/*
	 * Get a list of all ExoPlayer renderer indexes that belong to the same media type as ijkTrackType, as well
	 * as ExoPlayer renderer index and track group index that correspond to ijkIndex, all packaged neatly into
	 * an ExoPlayerRendererTracksInfo object.
	 */
	public static ExoPlayerRendererTracksInfo getExoPlayerTracksInfo(int ijkTrackType, int ijkIndex, MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
	    List<Integer> rendererTrackIndexes = new ArrayList<>();

	    int rendererTrackIndex = -1;
	    int rendererTrackGroupIndex = -1;

		if (mappedTrackInfo != null) {
			// ijkIndex counts across the groups of all matching renderers in renderer order. For
			// example, with two audio renderers holding 2 and 3 groups, ijkIndex 3 skips the first
			// renderer (end 2), then falls in the second (end 5) at group 3 - 2 = 1.
			int groupStartIndex = 0;
			for (int rtIndex = 0; rtIndex < mappedTrackInfo.getRendererCount(); rtIndex++) {
				int rendererType = mappedTrackInfo.getRendererType(rtIndex);
				if (ijkTrackType == getExoMediaRendererType(rendererType)) {
					rendererTrackIndexes.add(rtIndex); // Add the index of all renderers that match the provided IJK media type

					int groupArrLength = mappedTrackInfo.getTrackGroups(rtIndex).length;
					int groupEndIndex = groupStartIndex + groupArrLength;
					if (groupEndIndex > ijkIndex) {
						// If the requested IJK index lies within the scope of this renderer's track groups...
						if (rendererTrackIndex == -1) {
							// set the renderer index and the track group index accordingly
							rendererTrackIndex = rtIndex;
							rendererTrackGroupIndex = ijkIndex - groupStartIndex;
						}
					} else {
						// If it doesn't, increment to the next group start index
						groupStartIndex = groupEndIndex;
					}
				}
			}
		}

		// With no mapping, or with ijkIndex past the last group, the list may be empty and both
		// indexes stay -1.
		return new ExoPlayerRendererTracksInfo(rendererTrackIndexes, rendererTrackIndex, rendererTrackGroupIndex);
	}

	@Override
	public int getTrackType() {
		return trackType;
	}

	public TrackGroupArray getTrackGroupArray() {
		return trackGroupArray;
	}

	@Override
	public IMediaFormat getFormat() {
		return null;
	}

	@Override
	public String getInfoInline() {
		return null;
	}

	@Override
	public String getLanguage() {
		return null;
	}

}
