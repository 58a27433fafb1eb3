/*
 * Marker interface bounding the column-mapping classes that the migration copy methods accept.
 */
package cn.calnovo.karaoke.box.migrations.predicate;

public interface Predicate {
}
