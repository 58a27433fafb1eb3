/*
 * Maps a requested file name to the local path to download into; an empty result is rejected.
 */
package download.core;

public abstract interface PathResolver
{
    public abstract String resolvePath(String fileName);
}
