/*
 * Lets a fragment ask its attached activity whether it is ready.
 */
package cn.calnovo.karaoke.box.fragment.base;

public interface FragmentHost {
   boolean isHostReady();
}
