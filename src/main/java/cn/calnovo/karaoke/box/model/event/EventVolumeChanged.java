/*
 * Carries no data; its type alone is the whole signal.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventVolumeChanged {

}
