/*
 * Takes its only behaviour, check, from PermissionChecker2.
 */
package cn.calnovo.karaoke.box.gate.check;

public class DefaultChecker extends PermissionChecker2 {

}
