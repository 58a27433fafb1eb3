/*
 * Column mapping that copies only the single ids column between tables.
 */
package cn.calnovo.karaoke.box.migrations.predicate;

public class PredicateMusicIds implements Predicate{

    @Col(name = "ids")
    public String ids;

}
