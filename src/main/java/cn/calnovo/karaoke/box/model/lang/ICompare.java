/*
 * Lets an object expose a key and a value to be compared by.
 */
package cn.calnovo.karaoke.box.model.lang;

public interface ICompare {
    String compareKey();

    Object compareValue();
}
