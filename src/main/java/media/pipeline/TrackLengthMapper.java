/*
 * Function that maps a MediaSource to its getLength() value; any other argument fails the cast.
 */
package media.pipeline;

import ke.l_2;
import le.i_2;
import source.MediaSource;

public final class TrackLengthMapper implements l_2 {
    @Override
    public final Object d(Object o) {
        MediaSource source = (MediaSource) o;
        i_2.e(source, "it");
        return source.getLength();
    }
}
