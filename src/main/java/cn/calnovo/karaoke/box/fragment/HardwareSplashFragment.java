/*
 * Declares no members; all behaviour comes from SplashFragmentEdition.
 */
package cn.calnovo.karaoke.box.fragment;

public class HardwareSplashFragment extends SplashFragmentEdition {
}
